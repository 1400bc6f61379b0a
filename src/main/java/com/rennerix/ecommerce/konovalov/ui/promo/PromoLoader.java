/*
 * Runs PromoApi.loadPromos on a background thread for one fixed URL and delivers the list to the
 * loader callbacks. Any exception is logged and delivered as null.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import android.content.Context;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;

import java.util.ArrayList;

public class PromoLoader extends androidx.loader.content.AsyncTaskLoader<ArrayList<Promo>> {
    private static final String TAG = "PromoLoader";

    private final String url;

    public PromoLoader(Context context, String url){
        super(context);

        this.url = url;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // Forces a fresh run on every start, though once PromoApi's cache is set, later runs
        // return that first list.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public ArrayList<Promo> loadInBackground() {
        ArrayList<Promo> result = null;
        try {
            result = PromoApi.loadPromos(url);
        } catch (Exception e){
            AppUtils.logError(TAG, "Failed to fetch promo data: " + e.toString());
        }

        return result;
    }
}
