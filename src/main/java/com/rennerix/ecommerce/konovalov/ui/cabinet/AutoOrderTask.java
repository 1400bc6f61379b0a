/*
 * Fetches a consignee's catalog entries from the shop API on a background thread and turns each
 * entry into a basket item built from the local goods table. doInBackground sends an authorized
 * GET request and passes the body to parseOrders. parseOrders fills orderItems, and on a JSON
 * error it also sets errorMessage. onPostExecute then calls the listener on the main thread, and
 * the listener reads the results through the getters. The listener must be set before the task
 * finishes, or the call is skipped.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoOrderTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "AutoOrderTask";

    /**
     * Used for goods lookups during parsing, which runs on the background thread.
     */
    private SQLiteDatabase database;
    private Consignee consignee;
    private Callback listener;

    /**
     * Filled only by parseOrders; read it through getOrderItems after onComplete, not while the
     * task is running.
     */
    private ArrayList<BasketItem> orderItems;
    private String errorMessage;

    public interface Callback {
        void onComplete(AutoOrderTask task);
    }

    public AutoOrderTask(SQLiteDatabase database, Consignee consignee) {
        this.database = database;
        this.consignee = consignee;

        orderItems = new ArrayList<>();
        // Starts empty so getErrorMessage never returns null; only a JSON error in parseOrders
        // replaces it.
        errorMessage = "";
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (listener != null)
            listener.onComplete(this);
    }

    public void setListener(Callback listener){
        this.listener = listener;
    }

    public String getErrorMessage(){
        return errorMessage;
    }

    public ArrayList<BasketItem> getOrderItems(){
        return orderItems;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String path = "https://api.shop.example/api/v1/";

        Request.Builder builder = new Request.Builder();
        builder.addHeader("Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());

        builder.url(String.format(Locale.ENGLISH,"%sclients/%d/catalogs", path, consignee.id()));
        boolean result = false;

        OkHttpClient client = new OkHttpClient();
        try {
            // Runs the call synchronously, which is allowed here because doInBackground runs off
            // the main thread.
            String json = client.newCall(builder.build()).execute().body().string();
            result = parseOrders(json);
        } catch (Exception e) {
            // Network and other non-JSON exceptions are only logged, so errorMessage stays empty
            // and false is returned. An empty message together with a false result marks this
            // case.
            String msg = "Failed to fetch autoorder: " + e.toString();
            AppUtils.logError(TAG, msg);
        }
        return result;
    }

    /**
     * Expects an array of objects, each with "count" and a "product" holding "id" and
     * "price.discount". Entries whose id is not in the local goods table are skipped. On a JSON
     * error, such as an error answer that is no array, the message is kept and false is returned.
     */
    private boolean parseOrders(String json){
        try {
            JSONObject object;
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i ++) {
                object = array.getJSONObject(i);

                object = object.getJSONObject("product");

                JSONObject appliedPrice = object.getJSONObject("price");
                // count sits on the outer entry, next to product, so it is read from the array
                // element rather than from the product object.
                float count = (float) array.getJSONObject(i).getDouble("count");

                int id = object.getInt("id");
                Goods g = GoodsQueries.findGoods(database, id);
                if (g != null) {
                    BasketItem basketItem = OrderMapper.toOrderItem(g);
                    if (basketItem != null) {
                        basketItem.setPrice((float) appliedPrice.getDouble("discount"));

                        // Selects the measure whose factor equals the ordered count. For count 6
                        // and factors 1 and 6, index 1 is chosen. If no factor matches,
                        // selectMeasure is not called.
                        for(byte j=0; j < basketItem.getMeasureList().size(); j++){
                            Measure measure = basketItem.getMeasureList().get(j);
                            if(measure.getFactor() == count){
                                basketItem.selectMeasure(j);
                                break;
                            }
                        }

                        // Called after both the price and the measure are set, so it works on
                        // both.
                        basketItem.recalculate();
                        orderItems.add(basketItem);
                    }

                }
            }
        }catch (JSONException e) {
            // Items parsed before the failing entry stay in orderItems even though false is
            // returned.
            errorMessage = e.getMessage();
            AppUtils.logError(TAG, errorMessage);
            return false;
        }
        return true;
    }
}
