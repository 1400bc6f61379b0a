/*
 * Shows one promotion's title, description and image above a nested goods list, and fills that
 * list with the goods belonging to the promotion. onCreate takes the Promo from the navigation
 * arguments or from the saved state, then starts loader 0, whose PromoLoader fetches the
 * promotion's goods in the background. onViewCreated attaches or reuses the child
 * GoodsListFragment, draws the promo and shows the host activity's progress bar. onLoadFinished
 * hands the goods to the child list and hides the bar. promo and goods live in fields so that
 * onSaveInstanceState can write them into the bundle.
 */
package com.rennerix.ecommerce.konovalov.ui.promo.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.RequestBuilder;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;
import com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.GoodsListFragment;

import java.util.ArrayList;

public class PromoDetailFragment extends Fragment
    implements androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<Goods>> {
    /**
     * Drawable resource id used as the first load source for the promo image. It is set in each
     * onCreate and is static, so all instances share it.
     */
    private static int defaultImageRes;
    /**
     * The host MainActivity's shared progress bar, not a view of this fragment. It stays null
     * until onViewCreated fetches it.
     */
    private ProgressBar progressBar;
    private ArrayList<Goods> goods;
    private Promo promo;
    private GoodsListFragment goodsListFragment;

    /**
     * Only the first flag is read: true shows the bar, and false makes it invisible while it keeps
     * its layout space. Nothing happens while progressBar is still null.
     */
    private void showProgress(boolean isLoadingVisible, boolean isRefreshing, boolean visibleGrid) {
        if(progressBar != null) {
            progressBar.setVisibility(isLoadingVisible? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo_detail, container, false);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<ArrayList<Goods>> loader) {
        showProgress(false, false, false);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<ArrayList<Goods>> loader, ArrayList<Goods> data) {
        // data is null when PromoLoader caught an exception, and that null is passed to the child
        // list unchanged. promo is read back from the loader, which holds the Promo it was created
        // with.
        goods = data;
        promo = ((PromoLoader)loader).getPromo();

        // The child is null until onViewCreated runs. Goods stored before then are shown later
        // only if onViewCreated finds an existing child fragment.
        if (goodsListFragment != null)
            goodsListFragment.showGoods(goods);

        showProgress(false, false, false);
    }

    private void showPromo(View view, Promo promo) {
        if (promo != null) {
            TextView tv = view.findViewById(R.id.detail_stock_activity_title);

            if (tv != null) {
                tv.setText(promo.getTitle());
            }

            tv = view.findViewById(R.id.detail_stock_activity_description);

            if (tv != null) {
                tv.setText(promo.getDesc());
            }

            ImageView imageView = view.findViewById(R.id.detail_promo_image);

            if (imageView != null) {
                com.bumptech.glide.Glide.with(this).load(promo.getImageUrl()).into(imageView);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fragmentManager = getChildFragmentManager();
        // A child that the fragment manager restored after recreation is reused, so no second list
        // is added to the same container.
        goodsListFragment = (GoodsListFragment) fragmentManager.findFragmentById(R.id.fragment_container);

        if (goodsListFragment == null) {
            goodsListFragment = GoodsListFragment.newInstance(false, (byte) 2, null, null);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, goodsListFragment);
            fragmentTransaction.commit();
        }
        else if (goodsListFragment != null && goods != null) {
            // Only a reused child gets the goods here; a freshly added child is filled when
            // onLoadFinished runs.
            goodsListFragment.showGoods(goods);
        }

        // promo is null when the fragment started without arguments, and showPromo then leaves the
        // views untouched.
        showPromo(view, promo);

        // The cast throws ClassCastException if the host is not MainActivity. The bar stays
        // visible until onLoadFinished or onLoaderReset hides it.
        progressBar = ((MainActivity)getActivity()).getProgressBar();
        showProgress(true, false, false);

        if (promo != null) {
            ImageView imageView = view.findViewById(R.id.detail_promo_image);
            // The image view is loaded again here, this time through a builder configured with
            // AppConfig.imageOptions, and into starts the request.
            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(Integer.valueOf(defaultImageRes));
            requestBuilder.load(promo.getImageUrl());

            requestBuilder.apply(AppConfig.imageOptions);
            requestBuilder.into(imageView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned in onCreate before any view exists, so onViewCreated always sees it set.
        defaultImageRes = R.drawable.product_image_default;

        // Only a fresh start reads the navigation arguments. On recreation, promo and goods come
        // back from the saved bundle instead. Loader 0 runs in both cases and hides the progress
        // bar that onViewCreated shows.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                // fromBundle throws if the "Promo" key is missing or null, so a non-null arguments
                // bundle must carry a Promo.
                PromoDetailFragmentArgs args = PromoDetailFragmentArgs.fromBundle(getArguments());
                promo = args.getPromo();
            }
        }
        else {
            promo = savedInstanceState.getParcelable(Promo.EXTRA);
            goods = savedInstanceState.getParcelableArrayList(Goods.EXTRA);
        }
        // initLoader creates loader 0 through onCreateLoader only if none exists yet. An existing
        // loader is reused with the Promo it captured.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // goods is still null if the load has not finished. A null list is stored and comes back
        // as null in onCreate.
        outState.putParcelable(Promo.EXTRA, promo);
        outState.putParcelableArrayList(Goods.EXTRA, goods);
        super.onSaveInstanceState(outState);
    }

    @Override
    public androidx.loader.content.Loader<ArrayList<Goods>> onCreateLoader(int i, Bundle bundle) {
        // Captures promo as it is when the loader is created, so promo must already be set in
        // onCreate before initLoader runs. The id and bundle are ignored.
        return new PromoLoader(getActivity(), promo);
    }
}
