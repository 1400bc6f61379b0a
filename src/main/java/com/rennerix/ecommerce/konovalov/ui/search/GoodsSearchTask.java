/*
 * Runs one goods query by flag and city on an AsyncTask worker thread and keeps the resulting
 * list. The caller sets a listener and then executes the task with one integer mode. onPostExecute
 * calls the listener on the main thread, where getGoods returns the list.
 */
package com.rennerix.ecommerce.konovalov.ui.search;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.util.ArrayList;

public class GoodsSearchTask extends AsyncTask<Integer, Void, Boolean> {
    private ArrayList<Goods> goods;
    private byte cityId;
    private SearchTaskListener listener;

    public interface SearchTaskListener {
        void onTaskFinished(GoodsSearchTask task);
    }

    public GoodsSearchTask(byte cityId) {
        this.cityId = cityId;
        // Starts as an empty list, so getGoods does not return null before the task has run.
        goods = new ArrayList<>();
    }

    @Override
    protected Boolean doInBackground(Integer... args) {
        // Only the first argument is read, and executing with no arguments throws
        // ArrayIndexOutOfBoundsException. The int is narrowed to a byte for the query.
        int mode = args[0];
        SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
        goods = GoodsQueries.getGoodsByFlag(database, (byte)mode, cityId);
        DatabaseManager.releaseDatabase();

        // Returns true once the query returns. Exceptions are not caught here.
        return true;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public void setListener(SearchTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (listener != null)
            listener.onTaskFinished(this);
    }
}
