/*
 * Shows one level of the category catalog, with a breadcrumb path above it, a search box with
 * history and a barcode button. onCreate picks the category, consignee and path, either from
 * navigation arguments or, when there are none, from the database starting at Category.ROOT.
 * onViewCreated builds the views and adapter, onStart caches the host activity as the search
 * listener, and onResume shows the category. Crumb buttons route back here through onClick, while
 * row clicks and search actions go to helper listener classes that read the package-visible fields
 * directly.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import androidx.navigation.Navigation;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.listeners.SearchListener;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.CategoryMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.SearchHistoryDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;

import java.util.ArrayList;

public class CategoryListFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CategoryListFragment";
    private CategoryAdapter categoryAdapter;
    /**
     * Path of categories shown as buttons above the list. The row click listener copies and
     * extends it, and onClick cuts it at the clicked crumb.
     */
    ArrayList<Category> breadCrumbs;
    Category currentCategory;
    AutoCompleteTextView searchText;
    /**
     * Null until onStart; every user of it checks for null first.
     */
    SearchListener searchListener;
    Consignee consignee;
    private RecyclerView recyclerView;
    private EmptyViewHolder stateView;
    private LinearLayout navigationLayout;
    private LinearLayout barcodeSearchLayout;
    private ImageButton startSearchButton;

    /**
     * Fills the dropdown with up to 100 distinct past search requests, newest first. The database
     * is released right after the query. With no history no adapter is set, so the box stays a
     * plain text field.
     */
    private void setupSearchHistory(AutoCompleteTextView searchText) {
        if (searchText != null) {
            searchText.setOnEditorActionListener(new SearchEditorActionListener(this, searchText));
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
            final ArrayList<String> history = SearchHistoryDao.queryDistinctRequests(db, null, null, "SearchRequestDateTime DESC", 100);
            DatabaseManager.releaseDatabase();
            if (history.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown_item, history);
                searchText.setAdapter(adapter);
            }
        }
    }

    private void setupViews(final View view) {
        navigationLayout = view.findViewById(R.id.catalog_fragment_navigation);
        // With no category the breadcrumb bar starts hidden; renderBreadCrumbs makes it visible
        // again once there is a path.
        if (currentCategory == null) {
            navigationLayout.setVisibility(View.GONE);
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        recyclerView = view.findViewById(R.id.catalog_fragment_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        ItemClickSupport itemClickSupport = ItemClickSupport.get(recyclerView);
        itemClickSupport.setOnItemClickListener(new CategoryItemClickListener(this));
        // onCreate runs before onViewCreated and has already set currentCategory, so the adapter
        // starts in tree mode with its header.
        categoryAdapter = new CategoryAdapter(currentCategory);
        recyclerView.setAdapter(categoryAdapter);

        stateView = new EmptyViewHolder(view);
        stateView.setRetryListener(new ResetClickListener(this));
        searchText = view.findViewById(R.id.search_text_view);
        setupSearchHistory(searchText);
        startSearchButton = view.findViewById(R.id.start_search_btn);
        // The search button and barcode layout are looked up by id and wired up only when found.
        if (startSearchButton != null) {
            startSearchButton.setOnClickListener(new SearchClickListener(this));
        }
        barcodeSearchLayout = view.findViewById(R.id.start_search_barcode);
        if (barcodeSearchLayout != null) {
            barcodeSearchLayout.setOnClickListener(new BarcodeClickListener(this));
        }
    }


    /**
     * Stores the category and path, then redraws the crumbs and swaps the adapter's root, in that
     * order, before hiding the loading state.
     */
    private void showCategory(Category category, ArrayList<Category> breadCrumbs) {
        if (category == null) {
            return;
        }
        currentCategory = category;
        this.breadCrumbs = breadCrumbs;
        // A category with a title makes the activity show its name, replacing the catalog title
        // set in onStart.
        if (currentCategory.getTitle() != null) {
            ((MainActivity) getActivity()).showTitle(currentCategory.getName());
        }
        renderBreadCrumbs();
        categoryAdapter.setRootCategory(currentCategory);
        // Showing a category always hides the loading state again.
        setLoading(false);
    }

    void setLoading(boolean loading) {
        if (stateView != null) {
            // stateView is null until setupViews runs. Only the first flag follows loading; the
            // other two are always passed false.
            stateView.setVisibilities(loading, false, false);
        }
    }

    /**
     * Clears and rebuilds the crumb buttons on every call, one per non-null category, with this
     * fragment as their click listener so taps land in onClick. A null path leaves the bar as it
     * was.
     */
    private void renderBreadCrumbs() {
        if (breadCrumbs != null) {
            navigationLayout.setVisibility(View.VISIBLE);
            navigationLayout.removeAllViews();
            for (Category category : breadCrumbs) {
                if (category != null) {
                    navigationLayout.addView(AppUtils.createButton(getLayoutInflater(), category.getName(), this));
                }
            }
        }
    }

    final void refresh() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading is shown first and then hidden by showCategory, so it stays up only while
        // currentCategory is null.
        setLoading(true);
        showCategory(currentCategory, breadCrumbs);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).showTitle(getString(R.string.catalog));
        // The host returned by getActivity() must implement SearchListener, or this cast throws.
        searchListener = (SearchListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A successful scan puts the scanned contents into the search box and starts a barcode
        // search with them. Result codes other than OK and CANCELED are ignored.
        if (resultCode == android.app.Activity.RESULT_OK) {
            com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                if (searchText != null) {
                    searchText.setText(result.getContents());
                }
                if (searchListener != null) {
                    searchListener.onBarcodeSearch(result.getContents(), 1);
                }
                AppUtils.logError(TAG, "format: " + result.getFormatName());
            }
        } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
            AppUtils.logError(TAG, "Barcode search was canceled");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        Bundle bundle = getArguments();
        // No arguments means the top of the catalog. That is Category.ROOT with an empty path,
        // with the current consignee and the root's children both read from the database, which is
        // released only after both reads.
        if (bundle == null) {
            currentCategory = Category.ROOT;
            breadCrumbs = new ArrayList<>();
            SQLiteOpenHelper dbHelper = DatabaseManager.getInstance();
            consignee = ConsigneeMapper.getCurrent(dbHelper.getReadableDatabase());
            ArrayList<Category> categories = CategoryMapper.getByParent(dbHelper.getReadableDatabase(), currentCategory.getID());
            DatabaseManager.releaseDatabase();
            currentCategory.addChildList(categories);
        } else {
            // fromBundle throws if Category, Consignee or BreadCrumbs is missing, or if Category
            // or Consignee is null.
            CategoryListFragmentArgs args = CategoryListFragmentArgs.fromBundle(bundle);
            currentCategory = args.getCategory();
            consignee = args.getConsignee();
            // Copied into a fresh ArrayList; the item click listener extends a copy of it for the
            // next screen.
            breadCrumbs = new ArrayList<Category>();
            Category[] list = args.getBreadCrumbs();
            // A null crumb array is allowed and gives an empty path.
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    breadCrumbs.add(list[i]);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Crumb buttons are matched by their text, so if two crumbs share a name the first one
        // wins. For a path [A, B, C], tapping B navigates to B with the path [A, B].
        if (view instanceof TextView) {
            String cat = ((TextView) view).getText().toString();
            // Filled up to the clicked crumb; only that part of the path is passed on.
            Category[] list = new Category[breadCrumbs.size()];
            if (breadCrumbs != null && breadCrumbs.size() > 0) {
                for (int i = 0; i < breadCrumbs.size(); i++) {
                    Category c = breadCrumbs.get(i);
                    list[i] = c;
                    if (cat.equals(c.getName())) {
                        ConsigneeNavigationDirections.ActionGlobalToCategoryListFragment action = CatalogListFragmentDirections.actionToCategoryList(c, consignee, java.util.Arrays.copyOf(list, i + 1));
                        // Navigation goes through the activity's nav host rather than through the
                        // clicked view.
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(action);
                        return;
                    }
                }
            }
        }
    }
}
