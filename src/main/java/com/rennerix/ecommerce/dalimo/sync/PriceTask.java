/*
 * Asks the server for the current prices of the items in a basket and writes them back to both the
 * basket items and the goods table. doInBackground builds one query from the item ids and
 * downloads a JSON array. For each returned id it updates the matching item's price, recalculates
 * the item and calls notifyChanged. The task returns true only when a non-empty body parsed as an
 * array, and onPostExecute passes the task to the listener either way.
 */
package com.rennerix.ecommerce.dalimo.sync;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennerix.ecommerce.dalimo.listeners.DataListener;
import com.rennerix.ecommerce.dalimo.sync.http.FileDownloader;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Basket;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceTask extends AsyncTask<Void,Void,Boolean> {
    private Basket cart;
    private DataListener listener;
    private String url;
    SQLiteDatabase database;

    public PriceTask(SQLiteDatabase database, Basket cart) {
        this.url = "";
        this.database = database;
        this.cart = cart;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Формируем параметры запроса из идентификаторов товаров корзины
        String query = "";
        for (BasketItem item: cart.getItems()) {
            // Each id becomes "id[]=<id>&". For example, ids 5 and 9 give "id[]=5&id[]=9&", and
            // dropping the last character yields "id[]=5&id[]=9".
            query += "id[]=" + item.getId() + "&";
        }
        query = query.substring(0, query.length()-1);
        // The value of getClientId() fills the path segment after "clients/".
        url = "https://api.shop.example/api/v1/clients/" + cart.getClientId() + "/prices?" + query;
        String result = ""; boolean success = false;
        try {
            FileDownloader downloader = new FileDownloader();
            result = new String(downloader.fetchBytes(url));
        }
        catch (IOException e)
        {
            // A failed download leaves result empty, so parsing is skipped and false is returned.
            AppUtils.logError("!->GetPriceAsync", "Failed connection to server: " + e.toString());
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object;
                // The body must be a bare JSON array here, not wrapped in "data" as in the other
                // tasks.
                JSONArray array = new JSONArray(result);
                for (int i=0; i<array.length(); i++) {
                    object = array.getJSONObject(i);
                    String id = object.getString("id");
                    float price = AppUtils.parseFloat(object.getString("price"));
                    // Обновляем цену в корзине
                    for (int k=0; k<cart.getItemCount(); k++) {
                        String item_id = Long.toString(cart.getItems().get(k).getId());
                        // Matching compares text, ignoring case, against the item's long id. The
                        // break stops at the first match, so a second basket item with the same id
                        // is not updated, and returned ids not in the basket are ignored.
                        if (item_id.equalsIgnoreCase(id)) {
                            // The cost and the basket totals follow the new price, and it is saved.
                            BasketItem item = cart.getItems().get(k);
                            // The goods table is matched on the goods code, not the server id.
                            GoodsDao.updatePrice(database, item.getCode(), price);
                            // Cost and amount are captured before setPrice and recalculate, so
                            // notifyChanged receives the values from before the change.
                            float oldCost = item.getCost(), oldAmount = item.getAmount();
                            cart.getItems().get(k).setPrice(price);
                            item.recalculate();
                            item.notifyChanged(oldCost, oldAmount, item);
                            break;
                        }
                    }
                }
                success = true;
            }
            catch (JSONException ex) {
                AppUtils.logError("!->GetPriceAsync", "Failed parser JSON: " + ex.toString());
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null)
            listener.onDataLoaded(this);
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }
}
