/*
 * Fetches the price of one goods item for one client on a background thread, records the result on
 * that item, then runs a callback on the activity's UI thread. The constructor starts the thread
 * itself, so building an instance is the whole call. An active response sets the price, timestamp
 * and enabled flag on the item and writes the price to the database. An inactive response, or any
 * exception, only stamps the time and disables the item.
 */
package com.rennerix.ecommerce.dalimo.price;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.dalimo.sync.http.FileDownloader;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import org.json.JSONObject;

public class PriceLoaderThread extends Thread {

    private Goods item;
    private long idClient;
    private SQLiteDatabase database;
    private Runnable callback;
    private Activity activity;

    public PriceLoaderThread(Goods goods, long clientId,
                             SQLiteDatabase db,
                             Runnable callback,
                             Activity activity) {
        this.item = goods;
        this.idClient = clientId;
        this.database = db;
        this.callback = callback;
        this.activity = activity;
        // start() runs from the constructor, so every field has to be assigned before it, because
        // the thread can begin reading them at once.
        start();
    }

    @Override
    public void run() {
        try {
            // The base URL is joined with the goods id and the client id. For example, id 42 and
            // client 7 give products/42/client/7/price.
            String url = String.format("%sproducts/%d/client/%d/price",
                    "https://api.shop.example/api/v1/", item.getId(), idClient);
            FileDownloader downloader = new FileDownloader();
            String json = downloader.fetchString(url);

            JSONObject jsonObject = new JSONObject(json);

            // getBoolean throws when "active" is missing or not a boolean, which lands in the
            // outer catch and disables the item.
            if (jsonObject.getBoolean("active")) {
                float price = 0;
                JSONObject obPrice = null;

                // "price" is either a plain number or an object with value and discount
                try {
                    // If the value is neither a number nor an object, getJSONObject in the inner
                    // catch throws to the outer catch.
                    price = (float) jsonObject.getDouble("price");
                } catch (Exception e) {
                    obPrice = jsonObject.getJSONObject("price");
                }

                if (obPrice != null) {
                    price = (float) obPrice.getDouble("value");
                    price = (float) obPrice.getDouble("discount");
                }

                item.price(price);
                item.lastUpdate(System.currentTimeMillis());
                item.isEnabled(true);
                GoodsDao.updatePriceAt(database, item.getCode(), price, System.currentTimeMillis());

            } else {
                item.lastUpdate(System.currentTimeMillis());
                item.isEnabled(false);
            }

        } catch (Exception e) {
            AppUtils.logError("=>LoadPriceThread", e.toString());
            item.lastUpdate(System.currentTimeMillis());
            item.isEnabled(false);
        }
        interrupt();

        // The callback runs in every outcome, after the item has been updated.
        activity.runOnUiThread(callback);
    }
}
