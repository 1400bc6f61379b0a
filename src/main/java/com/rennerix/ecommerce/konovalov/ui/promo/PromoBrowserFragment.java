/*
 * Shows the promotion list for the city saved in preferences. onCreate starts loader 0, and
 * onCreateLoader builds the list URL and returns a PromoLoader for it. onViewCreated sets up the
 * RecyclerView, the adapter, the click handler and the loading view. onLoadFinished hands the
 * result to the adapter and switches the loading view to content, empty or error. The activity's
 * shared progress bar and the EmptyViewHolder are toggled together through setLoading.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;

import java.util.ArrayList;

public class PromoBrowserFragment extends Fragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<Promo>> {

    /**
     * Package-private so ItemClickListener can reach them; both are set only in onViewCreated.
     */
    PromoAdapter adapter;
    RecyclerView recyclerView;

    private ProgressBar progressBar;

    /**
     * Package-private so ReloadClickListener can switch it back to the loading state directly.
     */
    EmptyViewHolder loadingView;


    @Override
    public androidx.loader.content.Loader<ArrayList<Promo>> onCreateLoader(int id, Bundle args) {
        // Create new loader for the given URL
        String city = PreferenceStore.getString(getActivity(),
                "com.rennerix.mall.mall.basket.preference-city", "1");
        String PROMO_API_URL = "https://api.shop.example/api/v1/";
        String PROMO_ANDROID_PARAMS = "sort=-is_stm,-id";
        // With the default city "1", the address ends in "promotions?city_id=1&sort=-is_stm,-id".
        String url = String.format("%spromotions?city_id=%s&%s", PROMO_API_URL, city, PROMO_ANDROID_PARAMS);
        return new PromoLoader(getActivity(), url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.promos_list_fragment, container, false);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<ArrayList<Promo>> loader, ArrayList<Promo> promos) {
        // Update UI with the loaded data (or just pass it to the adapter )
        adapter.setPromos(promos);
        // A null result, which PromoLoader returns on any failure, and an empty list are treated
        // alike, so isEmpty and isError are passed as true together.
        setLoading(false, (promos == null || promos.isEmpty()), (promos == null || promos.isEmpty()));
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<ArrayList<Promo>> loader) {
        // Invalidate the data
        adapter.setPromos(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        // Assumes the host is MainActivity; the progress bar belongs to the activity, not to this
        // fragment's layout.
        progressBar = ((MainActivity) getActivity()).getProgressBar();

        // Prepare the loader.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).showTitle(getString(R.string.promo));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = new EmptyViewHolder(view);
        loadingView.setRetryListener(new ReloadClickListener(this));
        // Stays in the loading state until onLoadFinished delivers a result.
        setLoading(true, false, false);

        recyclerView = getView().findViewById(R.id.list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new PromoAdapter(getContext());

        recyclerView.setAdapter(adapter);

        ItemClickSupport.get(recyclerView).setOnItemClickListener(new ItemClickListener(this));
    }

    private void setLoading(boolean isLoading, boolean isEmpty, boolean isError) {
        // Either field may still be null when this is called before onCreate or onViewCreated has
        // set it, so each is checked before use.
        if (progressBar != null)
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        if (loadingView != null)
            loadingView.setVisibilities(isLoading, isEmpty, isError);
    }
}
