/*
 * Loads the dialog's items off the main thread by running GoodsQueries.getProducers with the query
 * on a readable database from DatabaseManager. Every start forces a fresh load and every stop
 * cancels it. The result goes back through the loader callbacks, and is null when the query is
 * null or the lookup throws.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.loader.content.AsyncTaskLoader;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;

import java.util.ArrayList;

public class ProducerLoader extends AsyncTaskLoader<ArrayList<FlaggedItem>> {

    private static final String TAG = "ProducerLoader";

    private String query;
    private String[] args;

    public ProducerLoader(Context context, String query, String[] args) {
        super(context);
        this.query = query;
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // No cached result is kept, so the query runs again each time loading starts.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public ArrayList<FlaggedItem> loadInBackground() {
        ArrayList<FlaggedItem> result = null;

        // With a null query no database work happens and null is returned.
        if (query != null) {
            SQLiteOpenHelper databaseHelper = DatabaseManager.getInstance(getContext());
            try {
                SQLiteDatabase database = databaseHelper.getReadableDatabase();

                result = GoodsQueries.getProducers(database, query);

            } catch (Exception ex) {
                // Errors are only logged, and result stays null, which the dialog shows as empty
                // and error.
                AppUtils.logError(TAG, ex.toString());
            } finally {
                // Runs after every attempt, whether or not it succeeded.
                DatabaseManager.releaseDatabase();
            }
        }

        return result;
    }


}
