package com.rennerix.ecommerce.konovalov.ui.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.h;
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

/**
 * Lists the promotions for the city saved in preferences and opens a promo's detail screen when an
 * item is tapped.
 */
public class PromoBrowserFragment extends h implements a.l.a.a_2.a_3<ArrayList<Promo>> {

    PromoAdapter adapter;
    RecyclerView recyclerView;

    private ProgressBar progressBar;

    EmptyViewHolder loadingView;


    @Override
    public a.l.b.b_2<ArrayList<Promo>> onCreateLoader(int id, Bundle args) {
        // Create new loader for the given URL
        String city = PreferenceStore.getString(e(),
                "com.rennerix.mall.mall.basket.preference-city", "1");
        String PROMO_API_URL = "https://api.shop.example/api/v1/";
        String PROMO_ANDROID_PARAMS = "sort=-is_stm,-id";
        // With city "3" this gives PROMO_API_URL + "promotions?city_id=3&sort=-is_stm,-id".
        String url = String.format("%spromotions?city_id=%s&%s", PROMO_API_URL, city, PROMO_ANDROID_PARAMS);
        return new PromoLoader(e(), url);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.promos_list_fragment, container, false);
    }

    @Override
    public void a(a.l.b.b_2<ArrayList<Promo>> loader, ArrayList<Promo> promos) {
        // Update UI with the loaded data (or just pass it to the adapter )
        adapter.setPromos(promos);
        // A null result from a failed load and an empty list both set the empty and error flags
        // together, so the two cases look the same.
        setLoading(false, (promos == null || promos.isEmpty()), (promos == null || promos.isEmpty()));
    }

    @Override
    public void a(a.l.b.b_2<ArrayList<Promo>> loader) {
        // Invalidate the data
        adapter.setPromos((ArrayList<Promo>) null);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        f(false);

        progressBar = ((MainActivity) e()).getProgressBar();

        // Prepare the loader.
        t().a(0, null, this);
    }

    @Override
    public void X() {
        super.X();

        ((MainActivity) e()).showTitle(b(R.string.promo));
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // loadingView must exist before setLoading runs, or the first loading state is skipped by
        // the null check.
        loadingView = new EmptyViewHolder(view);
        loadingView.setRetryListener(new ReloadClickListener(this));
        setLoading(true, false, false);

        recyclerView = H().findViewById(R.id.list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(e());
        layoutManager.i(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(l(), DividerItemDecoration.VERTICAL);
        recyclerView.a(dividerItemDecoration);

        // The adapter starts with no list, so it reports zero items until a load completes.
        adapter = new PromoAdapter(l());

        recyclerView.setAdapter(adapter);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Both views are null-checked because either one may not be set yet when this runs.
     */
    private void setLoading(boolean isLoading, boolean isEmpty, boolean isError) {
        if (progressBar != null)
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        if (loadingView != null)
            loadingView.setVisibilities(isLoading, isEmpty, isError);
    }
}
