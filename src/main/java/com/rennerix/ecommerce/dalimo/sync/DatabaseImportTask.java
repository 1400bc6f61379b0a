/*
 * Background job that downloads the category list and the city's product list as JSON and writes
 * them into SQLite in one transaction. doInBackground first fetches and parses both lists,
 * returning false with lastError set on any failure. Only after that does it optionally wipe the
 * reference tables and insert rows. onPostExecute calls the listener on the main thread whatever
 * the outcome and does not pass the Boolean on, so the listener tells failure apart through
 * getLastError.
 */
package com.rennerix.ecommerce.dalimo.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.listeners.ImportListener;
import com.rennerix.ecommerce.dalimo.sync.http.FileDownloader;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.data.sqlite.CategoryMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsBarcodeMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsCategoryMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsCityMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsDao;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsFiltersMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.MeasureDao;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Загружает справочники (категории и товары города) и заменяет ими данные в базе.
 * Запрашивает GET categories и GET products?city_id={city}; результат получает listener.
 */
public class DatabaseImportTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "!->DatabaseImportTask";

    private ImportListener listener;
    /**
     * When true, seven goods and category tables are emptied inside the same transaction, so a
     * failed insert also undoes the wipe. When false, rows are added to what is already there.
     */
    private boolean replaceAll;
    /**
     * Empty until a step fails, then the failing exception's toString.
     */
    private String lastError = "";

    public DatabaseImportTask(boolean replaceAll) {
        this.replaceAll = replaceAll;
    }

    /**
     * onPostExecute reads this field, so a listener set any time before the task finishes still
     * gets the callback. With no listener the outcome is dropped.
     */
    public void setListener(ImportListener listener) {
        this.listener = listener;
    }

    public String getLastError() {
        return lastError;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Context context = App.getContext();
        String path = "https://api.shop.example/api/v1/";
        // The saved city text is parsed into a byte, with "1" when no city was saved. That one
        // value goes into the request URL and into every city column written below.
        byte city = AppUtils.parseByte(PreferenceStore.getString(context, "com.rennerix.mall.mall.basket.preference-city", "1"));
        JSONArray categories;
        JSONArray products;
        try {
            // Both lists are downloaded before the database is touched.
            FileDownloader downloader = new FileDownloader();
            categories = new JSONObject(new String(downloader.fetchAuthorized(path + "categories"), "UTF-8")).getJSONArray("data");
            products = new JSONObject(new String(downloader.fetchAuthorized(path + "products?city_id=" + city), "UTF-8")).getJSONArray("data");
        } catch (Exception e) {
            AppUtils.logError(TAG, e.toString());
            lastError = e.toString();
            return false;
        }

        // Reached only after both downloads parsed, so a network or JSON failure leaves the
        // database untouched.
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            if (replaceAll) {
                CategoryMapper.deleteAll(db);
                GoodsDao.deleteAll(db);
                GoodsCityMapper.deleteAll(db);
                MeasureDao.deleteAll(db);
                GoodsBarcodeMapper.deleteAll(db);
                GoodsCategoryMapper.deleteAll(db);
                GoodsFiltersMapper.deleteAll(db);
            }
            // getInt on id throws for a missing or non-numeric id and aborts the whole import. The
            // opt calls instead fall back to empty text and parent 0.
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                CategoryMapper.insert(db, c.getInt("id"), c.optString("name"), c.optString("title"),
                        c.optString("description"), c.optInt("parent_id"));
            }
            // One timestamp for the batch, so every goods row from this run carries the same time.
            long now = System.currentTimeMillis();
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                long id = p.getLong("id");
                String code = p.getString("origin_id");
                JSONObject info = p.getJSONObject("information");
                // "price" is an object with value and discount; the discount is the price to pay.
                float cost = (float) p.getJSONObject("price").getDouble("discount");
                short isWeight = (short) info.optInt("is_weight");
                GoodsDao.insert(db, code, p.optString("title"), p.optString("image"), info.optString("country"),
                        info.optString("producer"), cost, isWeight, (float) info.optDouble("weight", 0),
                        (byte) info.optInt("type", 1), info.optString("trademark"), info.optString("description"), now);
                GoodsCityMapper.insert(db, id, city, code);

                // measures, barcodes, categories and filters are required: a missing one throws,
                // and the rollback discards every row of this run, not just this product's.
                JSONArray measures = p.getJSONArray("measures");
                for (int k = 0; k < measures.length(); k++) {
                    JSONObject m = measures.getJSONObject(k);
                    MeasureDao.insert(db, m.getString("name"), (float) m.optDouble("multiplier", 1), code, city);
                }

                JSONArray barcodes = p.getJSONArray("barcodes");
                for (int k = 0; k < barcodes.length(); k++) {
                    JSONObject b = barcodes.getJSONObject(k);
                    GoodsBarcodeMapper.insert(db, code, b.getString("value"), b.optString("type"));
                }
                JSONArray links = p.getJSONArray("categories");
                for (int k = 0; k < links.length(); k++) {
                    GoodsCategoryMapper.insert(db, code, links.getInt(k));
                }
                JSONObject f = p.getJSONObject("filters");
                GoodsFiltersMapper.insert(db, String.valueOf(id), (short) f.getInt("is_hit"), (short) f.getInt("is_new"),
                        (short) f.getInt("company_chosen"), (short) f.getInt("user_chosen"));
            }
            // Only this call lets endTransaction commit. Without it, everything since
            // beginTransaction is rolled back, the deletes included.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppUtils.logError(TAG, e.toString());
            lastError = e.toString();
            return false;
        } finally {
            // Runs on every exit path, so the transaction ends and the database is released even
            // when returning false.
            db.endTransaction();
            DatabaseManager.releaseDatabase();
        }

        // The last-update time is written only after a committed import.
        PreferenceStore.saveString(context, "com.rennerix.goodsok - last succes update DB", Formatter.formatDateTime(System.currentTimeMillis()));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onImportFinished(this);
    }
}
