/*
 * The search start screen, with a text field offering query history, a search button, a barcode
 * scan entry and a fixed list of preset filters. Searches go to the host activity through
 * SearchListener: text searches come from the button and editor listeners, and barcode searches
 * start when a scan result arrives in onActivityResult. onCreate sets up the consignee and loads
 * the filter icons, and onViewCreated builds the filter rows from those icons, so onCreate must
 * run first. The listener classes receive this fragment and use its package-private fields such as
 * searchText and searchCallback.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.listeners.SearchListener;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.adapter.SearchResultsAdapter;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.SearchHistoryDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Set in onCreate. Without arguments its city is replaced by the city stored in preferences.
     */
    Consignee consignee;

    /**
     * The host activity, cast in onCreate, so the host must implement SearchListener.
     */
    SearchListener searchCallback;

    /**
     * Package-private so that listeners such as SearchButtonClickListener can read the typed text.
     */
    AutoCompleteTextView searchText;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private Drawable hitIcon;
    private Drawable newbeeIcon;
    private Drawable userChoiceIcon;
    private Drawable companyChoiceIcon;

    /**
     * One row of the filter list. In createFilterItems, type 0 marks the header row, which has no
     * icon, and type 1 marks a filter row.
     */
    public class SearchItem {
        private byte type;
        private Drawable icon;
        private String title;

        public SearchItem(Drawable drawable, String text, byte t) {
            icon = drawable;
            title = text;
            type = t;
        }

        public byte getType() {
            return type;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).showTitle(getString(R.string.search));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        return inflater
                .inflate(R.layout.fragment_search,
                        container,
                        false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // IntentIntegrator decodes the zxing scan result and returns null when the request
            // code is not its own, so unrelated results are ignored.
            com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator
                    .parseActivityResult(requestCode, resultCode, intent);

            if (scanResult != null) {
                if (searchText != null) {
                    // The scanned code is put into the field and sent as a barcode search with
                    // second argument 1, the same value the text search button passes.
                    searchText.setText(scanResult.getContents());
                }

                // we have received a type & code to start search request
                if (searchCallback != null) {
                    searchCallback.onBarcodeSearch(scanResult.getContents(), 1);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling only logs the event; no search is started.
            AppUtils.logError(TAG, "Barcode search was canceled");
        }
    }

    @Override
    public void onViewCreated(
        View view,
        Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchText = view.findViewById(R.id.search_text_view);
        // setupSearchText and setupRecyclerView do nothing when their view is missing from the
        // layout.
        setupSearchText(searchText);

        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView);

        ImageButton searchButton = view.findViewById(R.id.start_search_btn);

        if (searchButton != null) {
            SearchButtonClickListener clickListener = new SearchButtonClickListener(this);
            searchButton.setOnClickListener(clickListener);
        }

        LinearLayout barcodeSearch = view.findViewById(R.id.start_search_barcode);

        if (barcodeSearch != null) {
            ToCaptureClickListener clickListener = new ToCaptureClickListener(this);
            barcodeSearch.setOnClickListener(clickListener);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        // Throws ClassCastException if the host does not implement SearchListener.
        searchCallback = (SearchListener) getActivity();

        // Without arguments, consignee is the current one from the database, with its city
        // replaced by the stored preference.
        if (getArguments() == null) {
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getReadableDatabase();
            consignee = ConsigneeMapper.getCurrent(sqLiteDatabase);
            DatabaseManager.releaseDatabase();
            // An unset preference falls back to "1", so cityId becomes 1.
            String cityIdString = PreferenceStore.getString(
                    getActivity(),
                    "com.rennerix.mall.mall.basket.preference-city",
                    "1");

            byte cityId = AppUtils.parseByte(cityIdString);
            consignee.cityFK(cityId);
        }
        else {
            // Arguments are parsed with SearchResultFragmentArgs, the class SearchResultFragment
            // also uses, and only the consignee is taken from them.
            consignee = SearchResultFragmentArgs.fromBundle(getArguments()).getConsignee();
        }

        // These icons must be loaded before onViewCreated, because createFilterItems reads them
        // when setupRecyclerView runs.
        userChoiceIcon = getResources().getDrawable(R.drawable.filter_user_select);
        hitIcon = getResources().getDrawable(R.drawable.filter_hit);
        newbeeIcon = getResources().getDrawable(R.drawable.filter_newbee);
        companyChoiceIcon = getResources().getDrawable(R.drawable.filter_dalimo_select);
    }

    private void setupSearchText(AutoCompleteTextView autoCompleteTextView) {
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setOnFocusChangeListener(new SearchFocusListener(this));

            autoCompleteTextView
                .setOnEditorActionListener(new SearchEditorActionListener(this, autoCompleteTextView));

            // History is read on every view creation and holds at most 100 distinct past requests,
            // newest first.
            SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
            ArrayList<String> list = SearchHistoryDao
                .queryDistinctRequests(
                        database,
                        null,
                        null,
                        "SearchRequestDateTime DESC",
                        100);
            DatabaseManager.releaseDatabase();

            // the drop down list is set only if there are
            // data in the history table

            if (list.size() > 0) {
                ArrayAdapter adapter = new ArrayAdapter(
                    getActivity(),
                    R.layout.dropdown_item,
                    list);

                autoCompleteTextView.setAdapter(adapter);
            }
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            // Filter row clicks are handled by ItemClickListener through ItemClickSupport.
            adapter = new SearchResultsAdapter(createFilterItems());
            recyclerView.setAdapter(adapter);

            ItemClickSupport.get(recyclerView).setOnItemClickListener(
                new ItemClickListener(this));
        }
    }

    /**
     * Builds five rows: a header without an icon, then four type-1 filters in the order newbee,
     * hit, user choice and company choice. The list order sets the adapter positions, so
     * reordering changes the position each filter has.
     */
    private ArrayList<SearchItem> createFilterItems() {
        ArrayList<SearchItem> searchItems = new ArrayList<>();

        searchItems.add(
            new SearchItem(
                    null,
                    getString(R.string.search_category_header),
                    (byte)0));

        searchItems.add(
                new SearchItem(
                        newbeeIcon,
                        getString(R.string.search_newbee),
                        (byte)1));

        searchItems.add(
                new SearchItem(
                    hitIcon,
                    getString(R.string.search_hit),
                    (byte)1));

        searchItems.add(
                new SearchItem(
                    userChoiceIcon,
                    getString(R.string.search_user_choice),
                    (byte)1));

        searchItems.add(
                new SearchItem(
                        companyChoiceIcon,
                        getString(R.string.search_company_choice),
                        (byte)1));

        return searchItems;
    }

    /**
     * Uses the window's decor view token, so the keyboard hides whichever view has focus. The
     * fragment must be attached, because getActivity is dereferenced.
     */
    final void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(
                getActivity().getWindow().getDecorView().getWindowToken(),
                0);
    }

}
