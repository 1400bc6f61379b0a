/*
 * Shows the goods found by one search request in a child GoodsListFragment, with the search field,
 * button and barcode entry repeated above the list. onCreate reads the consignee, request type and
 * request value from the navigation arguments. It then builds an SQL query with
 * GoodsQueries.buildSearchQuery for type 0 or buildBarcodeQuery for type 1, or for type 2 runs a
 * preset filter through GoodsSearchTask. onViewCreated fills the history suggestions and installs
 * a new child list built with that query. A type-2 result arrives in onTaskFinished and is pushed
 * into the list. The writable database handle opened in onViewCreated is released in onDestroy.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.listeners.Marker;
import com.rennerix.ecommerce.dalimo.listeners.SearchListener;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.SearchHistoryDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListFragment;

import java.util.ArrayList;

public class SearchResultFragment extends Fragment
        implements Marker, GoodsSearchTask.SearchTaskListener {

    private static final String TAG = SearchResultFragment.class.getSimpleName();

    Consignee consignee;
    /**
     * Holds the raw argument at first. For type 2, onCreate parses it as a filter mode number and
     * then replaces it with that filter's display title, which onViewCreated puts into the search
     * field.
     */
    String requestValue;
    SearchListener searchCallback;

    /**
     * Taken from the args' mode. 0, 1 and 2 select a request path in onCreate, and any other value
     * only shows an error toast.
     */
    private byte requestType;
    /**
     * Stays null for type 2 and for unknown types, so in those cases the child list is created
     * with a null query.
     */
    private String sqlQuery;
    /**
     * Opened writable in onViewCreated; onDestroy releases it.
     */
    private SQLiteDatabase database;
    private GoodsListFragment goodsListFragment;
    private ProgressBar progressBar;

    /*The search text*/
    AutoCompleteTextView searchText;
    private ImageButton searchButton;
    private LinearLayout barcodeButton;

    private void setProgressVisible(boolean visible) {
        if(progressBar != null) {
            progressBar.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the database handle taken in onViewCreated.
        DatabaseManager.releaseDatabase();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, both the child list and this fragment turn off their options menus.
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (fragment != null) {
            fragment.setHasOptionsMenu(false);
        }

        setHasOptionsMenu(false);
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
                .inflate(R.layout.fragment_search_result,
                        container,
                        false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator
                    .parseActivityResult(requestCode, resultCode, intent);

            if (scanResult != null) {
                if (searchText != null) {
                    searchText.setText(scanResult.getContents());
                }

                // we have received a type & code to start search request
                if (searchCallback != null) {
                    searchCallback.onBarcodeSearch(scanResult.getContents(), 1);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            AppUtils.logError(TAG, "Barcode search was canceled");
        }
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchText = view.findViewById(R.id.search_text_view);
        searchButton = view.findViewById(R.id.start_search_btn);
        barcodeButton = view.findViewById(R.id.start_search_barcode);

        // For type 2 this shows the filter's title rather than the mode number, because onCreate
        // already replaced requestValue.
        searchText.setText(requestValue);
        database = DatabaseManager.getInstance(getActivity()).getWritableDatabase();

        // Unlike SearchFragment, history is read here with a null order argument.
        ArrayList<String> list = SearchHistoryDao.queryDistinctRequests(
                database,
                null,
                null,
                null,
                100);

        // Unlike SearchFragment, an empty history still gets an adapter; only a null list is
        // skipped.
        if (list != null) {
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.dropdown_item, list);
            searchText.setAdapter(adapter);
        }

        // A new child is built on every view creation. add is used when the container is empty and
        // replace when an earlier or restored child is present, so one list remains.
        goodsListFragment = GoodsListFragment.newInstance(false, (byte) 1, sqlQuery, null);
        FragmentTransaction fragmentTransaction = null;

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, goodsListFragment);
        }
        else {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, goodsListFragment);
        }

        fragmentTransaction.commit();

        // The layout must contain start_search_btn; only the barcode entry is optional.
        searchButton.setOnClickListener(new SearchTextClickListener(this));

        if (barcodeButton != null) {
            ResultToCaptureClickListener clickListener =
                    new ResultToCaptureClickListener(this);

            barcodeButton.setOnClickListener(clickListener);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        if (getArguments() != null) {
            SearchResultFragmentArgs fragmentArgs = SearchResultFragmentArgs.fromBundle(getArguments());

            consignee = fragmentArgs.getConsignee();
            requestType = (byte)fragmentArgs.getMode();
            requestValue = fragmentArgs.getSQLQuery();
        }

        // The progress bar is fetched in onCreate, before any view exists, and the cast requires a
        // MainActivity host.
        progressBar = ((MainActivity)getActivity()).getProgressBar();
        // Only type 2 waits for GoodsSearchTask; onTaskFinished hides the progress bar again.
        setProgressVisible(requestType == 2);
        searchCallback = (SearchListener) getActivity();
        // mode stays 0 for every type except 2.
        int mode = 0;

        switch (requestType) {
            case 0:
            {
                sqlQuery = GoodsQueries.buildSearchQuery(
                        requestValue,
                        consignee.cityFK());
            }
            break;

            case 1:
            {
                sqlQuery = GoodsQueries.buildBarcodeQuery(
                        requestValue,
                        consignee.cityFK());
            }
            break;

            case 2:
            {
                // parseInt throws NumberFormatException for non-numeric text. Modes 1 to 4 each
                // map to a filter title, for example "4" becomes the company choice title. Any
                // other number keeps the raw text and still runs the task.
                mode = Integer.parseInt(requestValue);

                switch(mode) {
                    case 4:
                    {
                        requestValue = getString(R.string.search_company_choice);
                    }
                    break;

                    case 3:
                    {
                        requestValue = getString(R.string.search_user_choice);
                    }
                    break;

                    case 2:
                    {
                        requestValue = getString(R.string.search_hit);
                    }
                    break;

                    case 1: {
                        requestValue = getString(R.string.search_newbee);
                    }
                }

                // The task runs with the consignee's city, and this fragment receives it in
                // onTaskFinished on the main thread.
                GoodsSearchTask goodsSearchTask = new GoodsSearchTask(consignee.cityFK());
                goodsSearchTask.setListener(this);
                goodsSearchTask.execute(mode);
            }
            break;

            default:
                AppUtils.showToastMessage(getString(R.string.error_unknown_request));
            break;
        }
    }

    @Override
    public void onTaskFinished(GoodsSearchTask task) {
            boolean success = false;

        try {
            // onPostExecute has already run, so get() returns the stored Boolean at once. An
            // exception leaves success false.
            success = task.get();
        } catch (Exception e) {
            AppUtils.logError(TAG, e.getMessage());
        }

        if (success) {
            ArrayList<Goods> goods = task.getGoods();

            if (goods.size() > 0) {
                if (goodsListFragment != null) {
                    goodsListFragment.showGoods(goods);
                }
            }
            else {
                // An empty result shows the same "nothing found" toast as a failed task.
                AppUtils.showToastMessage(getString(R.string.nothing_find));
            }

        }
        else {
            AppUtils.showToastMessage(getString(R.string.nothing_find));
        }

        // Runs on every path and ends the progress that onCreate showed for type 2.
        setProgressVisible(false);
    }

    /**
     * Sets whether the search button is enabled and pushes a goods list into the child list. The
     * view must exist, because searchButton is used directly.
     */
    public void showResults(ArrayList<Goods> goods, boolean enabled) {
        searchButton.setEnabled(enabled);

        if (goodsListFragment != null) {
            goodsListFragment.showGoods(goods);
        }
    }

    /**
     * Public, so listener classes can hide the keyboard; the fragment must be attached to an
     * activity.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(
                getActivity().getWindow().getDecorView().getWindowToken(),
                0);
    }
}
