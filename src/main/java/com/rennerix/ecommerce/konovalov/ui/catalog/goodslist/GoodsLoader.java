/*
 * Runs a goods SQL query with its arguments on a background thread and returns the matching goods
 * as a list. Each start forces a new load and each stop cancels a running one.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.loader.content.AsyncTaskLoader;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.util.ArrayList;

public class GoodsLoader extends AsyncTaskLoader<ArrayList<Goods>> {

    private static final String TAG = "GoodsLoader";

    private String query;
    private String[] args;

    public GoodsLoader(Context context, String query, String[] args) {
        super(context);
        this.query = query;
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // Queries again on every start, even when an earlier result exists.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public ArrayList<Goods> loadInBackground() {

        // Stays null when query is null or the query fails; a failure is only logged, so callers
        // must handle a null list.
        ArrayList<Goods> goods = null;

        if (query != null) {
            SQLiteOpenHelper dbManager = DatabaseManager.getInstance(getContext());

            try {
                SQLiteDatabase db = dbManager.getReadableDatabase();
                goods = GoodsDao.query(db, query, args);
            } catch (Exception e) {
                AppUtils.logError(TAG, e.toString());
            }
        }

        return goods;
    }
}
