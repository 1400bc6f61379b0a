/*
 * Loads the goods of one promotion on a background thread. PromoApi fills the promo's goods ids,
 * and then those goods are read from the local database by id. Each start forces a fresh load, and
 * stopping cancels it. Any exception yields a null result instead of failing the loader.
 */
package com.rennerix.ecommerce.konovalov.ui.promo.details;

import android.content.Context;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;
import com.rennerix.ecommerce.konovalov.ui.promo.PromoApi;

import java.util.ArrayList;

public class PromoLoader extends androidx.loader.content.AsyncTaskLoader<ArrayList<Goods>> {
    private static final String TAG = "PromoLoader";
    private ArrayList<Goods> goods;
    private MallDatabaseHelper databaseHelper;
    private Promo promo;

    public PromoLoader(Context context, Promo value) {
        super(context);
        promo = value;
        // The helper comes from DatabaseManager, and loadInBackground calls
        // DatabaseManager.releaseDatabase after each attempt.
        databaseHelper = DatabaseManager.getInstance(context);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // No result is cached, so every return to the started state runs a new background load.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public ArrayList<Goods> loadInBackground() {
        ArrayList<Goods> result = null;

        try {
            // Must run before getGoodsIdsList, which reads the ids from the same promo instance
            // that the fragment later gets back through getPromo.
            PromoApi.fillGoodsIds(promo);
            goods = GoodsQueries.getGoodsByIds(databaseHelper.getReadableDatabase(), promo.getGoodsIdsList());
            result = goods;
        } catch (Exception e) {
            AppUtils.logError(TAG, "Failed to fetch promo data: " + e.toString());
            result = null;
        }
        finally {
            // Runs whether the lookup succeeded or threw.
            DatabaseManager.releaseDatabase();
        }

        return result;
    }

    public Promo getPromo() {
        return promo;
    }

}
