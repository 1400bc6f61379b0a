/*
 * Background task that fetches one order's details from the server and fills the order's item list
 * with matching goods from the local database. doInBackground sends an authorized GET for the
 * order id and, when a JSON body arrives, calls addGoodsToOrder. onPostExecute then notifies the
 * listener, which reads the outcome through get() and getOrder(). The result is true once a JSON
 * reply is parsed and addGoodsToOrder returns, even if the item list in it was malformed.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory.ordergoods;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.OrderItemDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Загрузчик товаров в заказе.
 */
public class OrderGoodsLoadTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "OrderGoodsLoadTask";

    private OrderGoodsLoadListener listener;
    private Order order;
    private Consignee consignee;

    public OrderGoodsLoadTask(Order order, Consignee consignee) {
        this.order = order;
        this.consignee = consignee;
    }

    public Order getOrder() {
        return order;
    }

    public Order addGoodsToOrder(JSONObject jOrder, SQLiteDatabase dbGoods, Consignee cur_consignee, Order order) {
        // Stored items for this order are deleted first, even if the reply then fails to parse.
        OrderItemDao.deleteByOrder(dbGoods, order.id());
        try {
            // "data" is read as a string and parsed again, so it may arrive either as a JSON
            // object or as its string form.
            JSONObject obj = new JSONObject(jOrder.getString("data"));
            JSONArray goods = obj.getJSONArray("items");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject jGoods = goods.getJSONObject(i);
                String product_origin_id = jGoods.getJSONObject("product").getString("origin_id");
                AppUtils.parseInt(jGoods.getJSONObject("count").getString("value"));
                AppUtils.parseFloat(jGoods.getJSONObject("price").getString("value"));
                // Goods are matched by the product's origin_id within the consignee's city. The
                // first match is appended, and items with no local match are dropped. A null
                // consignee throws here, outside the JSONException catch, and doInBackground then
                // reports failure.
                ArrayList<Goods> productRows = GoodsQueries.getGoodsByCode(dbGoods, product_origin_id, cur_consignee.cityFK());
                Goods mGood = null;
                if (productRows != null && productRows.size() > 0) {
                    mGood = productRows.get(0);
                }
                if (mGood != null) {
                    this.order.getItems().add(mGood);
                }
            }
        } catch (JSONException ex) {
            AppUtils.logError(TAG, ex.toString());
        }
        return order;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        SQLiteOpenHelper mDbManager = DatabaseManager.getInstance();

        boolean result = false;

        try {
            // A null order throws here and is caught below, so the task reports false.
            String url = String.format("%sorders/%d", "https://api.store.example/api/v1/", order.id());
            Request.Builder builder = new Request.Builder();
            builder.addHeader("Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());
            builder.url(url);
            OkHttpClient httpClient = new OkHttpClient();

            JSONObject orderObj = null;
            try {
                Response response = httpClient.newCall(builder.build()).execute();
                orderObj = new JSONObject(response.body().string());
            } catch (Exception e) {
                AppUtils.logError(TAG, "Failed to fetch goods in order: " + e.toString());
            }

            if (orderObj != null) {
                SQLiteDatabase db = mDbManager.getWritableDatabase();
                order = addGoodsToOrder(orderObj, db, consignee, order);
                result = true;
            }

        } catch (Exception ex)  {
            AppUtils.logError(TAG, ex.toString());
        }
        finally {
            // Released after every run, whether it succeeded or not.
            DatabaseManager.releaseDatabase();
        }

        return result;
    }

    public void setListener(OrderGoodsLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onOrderGoodsLoaded(this);
        }
    }

    public interface OrderGoodsLoadListener {
        /**
         * Called when the task has finished, whether or not loading succeeded.
         *
         * @param loader {@link OrderGoodsLoadTask}.
         */
        void onOrderGoodsLoaded(OrderGoodsLoadTask loader);
    }

}
