/*
 * Fetches the current consignee's orders for a fixed date range from the server, caches them in
 * the local database and returns them as read back from that database. loadInBackground looks up
 * the current consignee and sends an authorized GET with the consignee id and both formatted
 * dates. A JSON reply without "errors" goes to saveOrders, which replaces the stored orders. The
 * result always comes from OrderDao.queryByConsignee, so a failed request still yields the rows
 * cached before. The database is released after every load and when loading stops.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.OrderDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Загружает нужные заказы в указанном диапазоне дат.
 */
public class OrderListLoader extends androidx.loader.content.AsyncTaskLoader<ArrayList<Order>> {

    private static final String TAG = "OrderListLoader";

    private long startDate;
    private long endDate;

    /**
     * The date range is fixed for the lifetime of the loader and is sent through
     * Formatter.formatLongDate as start_at and end_at.
     */
    public OrderListLoader(Context context, long startDate, long endDate) {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    // Loading starts as soon as the loader is started.
    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Every start forces a fresh load, and no earlier result is kept for redelivery, so
        // returning to the screen repeats the network request.
        forceLoad();
    }

    // On reset the database is released.
    @Override
    protected void onStopLoading() {
        cancelLoad();
        DatabaseManager.releaseDatabase();
    }

    private boolean saveOrders(JSONObject object, SQLiteDatabase db, int consigneeId) {
        JSONArray arr;
        try {
            // A missing or non-array "data" throws here, before deleteAll, so the stored orders
            // survive and the method returns false.
            arr = object.getJSONArray("data");
            // Stored rows are cleared before inserting, so the table follows the latest reply. A
            // JSONException from a later element returns false and leaves only the orders inserted
            // so far.
            OrderDao.deleteAll(db);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject orderData = arr.getJSONObject(i);
                try {
                    Order order =
                            new Order(orderData.getInt("id"),
                                    Formatter.parseDate(orderData.getJSONObject("created_at").getString("date"), "yyyy-MM-dd HH:mm:ss"),
                                    orderData.getString("status"),
                                    AppUtils.parseFloat(orderData.getJSONObject("sum").getString("value")),
                                    0f);
                    OrderDao.insertOrder(db, order, consigneeId);
                } catch (Exception ex) {
                    AppUtils.logError(TAG, ex.toString());
                }
            }
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    // Background load: fetches the orders, stores them and reads them back from the database.
    @Override
    public ArrayList<Order> loadInBackground() {
        ArrayList<Order> rows = new ArrayList<>();
        SQLiteOpenHelper mDbManager = DatabaseManager.getInstance();

        try {
            Consignee cur_consignee = ConsigneeMapper.getCurrent(mDbManager.getReadableDatabase());

            // Without a current consignee no request is made and the empty list is returned.
            if (cur_consignee != null) {
                String url = String.format("%sclients/%d/orders?start_at=%s&end_at=%s",
                        "https://api.store.example/api/v1/",
                        cur_consignee.id(),
                        Formatter.formatLongDate(startDate),
                        Formatter.formatLongDate(endDate));
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());

                builder.url(url);
                OkHttpClient httpClient = new OkHttpClient();

                try {
                    Response response = httpClient.newCall(builder.build()).execute();
                    JSONObject responseData = new JSONObject(response.body().string());
                    // A reply carrying "errors" is only logged, and the cached rows are left as
                    // they were.
                    if (responseData.has("errors")) {
                        AppUtils.logError(TAG, responseData.getString("errors"));
                    } else {
                        saveOrders(responseData, mDbManager.getWritableDatabase(), cur_consignee.id());
                    }

                } catch (Exception e) {
                    AppUtils.logError(TAG, "Failed to fetch orders list: " + e.toString());
                }
                // Runs after any outcome of the request above, including an exception.
                rows = OrderDao.queryByConsignee(mDbManager.getReadableDatabase(), cur_consignee.id());
            }
        } finally {
            DatabaseManager.releaseDatabase();
        }

        return rows;
    }
}
