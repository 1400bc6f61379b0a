/*
 * Loads a consignee's saved order patterns for a loader-managed screen. Each load fetches the
 * pattern list from the endpoint with the stored bearer token, replaces the stored patterns with
 * that list, then reads the stored set back and refreshes each item's price with one request per
 * item. The list is always read back from the database, so a failed fetch still returns the
 * patterns saved by an earlier load. The database handle is taken once in the constructor and
 * released both after reading and when loading stops.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import okhttp3.Request;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.OrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatternsLoader extends androidx.loader.content.AsyncTaskLoader<ArrayList<Pattern>> {

    private static final String TAG = "PatternsLoader";

    private final String endpointUrl;
    private Consignee consignee;
    private SQLiteDatabase database;

    public PatternsLoader(Context context, String endpointUrl, Consignee consignee) {
        super(context);

        this.endpointUrl = endpointUrl;
        this.consignee = consignee;
        database = DatabaseManager.getInstance().getWritableDatabase();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // Every start forces a fresh load and no result is kept between starts, so returning to
        // the screen repeats all the network requests.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();

        // Stopping cancels any running load and gives back the database handle taken in the
        // constructor.
        DatabaseManager.releaseDatabase();
    }

    /**
     * Returns the price only when the answer's active flag is true. An inactive item, or an answer
     * missing active or price, yields 0, and the caller still writes that 0 to the item.
     */
    private float parsePrice(JSONObject obj) {
        float price = 0.0f;
        try {
            boolean active = obj.getBoolean("active");

            if (active) {
                price = (float) (obj.getDouble("price"));
            }
        } catch (Exception ex) {

            AppUtils.logError(TAG, ex.toString());
        }

        return price;
    }

    /**
     * The pattern tables are cleared once the data array is read and before the new list is
     * written, so the stored set follows the last response and an error answer keeps it. Patterns
     * that fail to parse or have no items are skipped. A failed save only sets a flag, which is
     * logged once after the loop.
     */
    private void parseResponse(JSONObject jsonObj, SQLiteDatabase database) throws JSONException {
        JSONArray data = jsonObj.getJSONArray("data");

        PatternRepository.clearTables(this.database);

        boolean errorExists = false;
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonPattern = data.getJSONObject(i);
            Pattern pattern = PatternRepository.parsePattern(jsonPattern);

            JSONArray jsonItems = jsonPattern.getJSONArray("items");
            ArrayList<OrderItem> items = PatternRepository.parseGoodsItems(jsonItems);

            // A pattern is stored only when it parsed and has at least one item, so an empty
            // pattern is dropped rather than saved.
            if (pattern != null && items.size() > 0) {
                if (!PatternRepository.savePattern(database, pattern, items, consignee.id())) {
                    errorExists = true;
                }
            }
        }

        if (errorExists) {
            AppUtils.logError(TAG, "PatternsFragment.parseResponse. Ошибка при обработке ответа от сервера");
        }
    }

    @Override
    public ArrayList<Pattern> loadInBackground() {
        Request.Builder requestBuilder = new Request.Builder();

        // The token is read once, and the same builder is reused for every price request below, so
        // those requests carry the same Authorization header.
        String authHeader = "Bearer " + AuthManager.getInstance().getAuthData().getToken();

        requestBuilder.addHeader("Authorization", authHeader);
        requestBuilder.url(endpointUrl);

        String responseStr;
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

        JSONObject resultObj;
        try {
            okhttp3.Response response = client.newCall(requestBuilder.build()).execute();

            responseStr = response.body().string();
            resultObj = new JSONObject(responseStr);
            // Any failure here, such as a network error, a non-JSON body or a missing data array,
            // is only logged. The tables are cleared only after the data array is read, so the old
            // stored patterns survive and are loaded below.
            parseResponse(resultObj, database);
        } catch (Exception ex) {

            AppUtils.logError(TAG, "Failed to fetch patterns list: " + ex.toString());
        }

        // The database now holds either the fresh response or the set stored by an earlier load.
        ArrayList<Pattern> patterns = PatternRepository.loadPatterns(database, consignee.id());
        DatabaseManager.releaseDatabase();

        if (patterns != null) {
            for (int i = 0; i < patterns.size(); i++) {
                Pattern pattern = patterns.get(i);
                for (int j = 0; j < pattern.getItems().size(); j++) {
                    final BasketItem bItem = pattern.getItems().get(j);
                    // For item id 15 and consignee 7, the URL ends with
                    // products/15/client/7/price. Each request runs synchronously on this
                    // background thread.
                    final String priceUrl = String.format("%sproducts/%d/client/%d/price",
                            "https://api.shop.example/api/v1/", bItem.getId(), consignee.id());

                    requestBuilder.url(priceUrl);
                    okhttp3.Call priceCall = client.newCall(requestBuilder.build());

                    JSONObject obj = null;
                    // If a price request fails or is answered with an HTTP error, that item keeps
                    // its stored price and the loop moves on to the next item.
                    try {
                        okhttp3.Response priceResponse = priceCall.execute();
                        if (!priceResponse.isSuccessful()) throw new java.io.IOException(priceResponse.body().string());

                        obj = new JSONObject(priceResponse.body().string());
                        bItem.setPrice(parsePrice(obj));
                        // The item's derived values are recomputed after the price changes. No
                        // save call follows, so the new prices live only on the returned objects.
                        bItem.recalculate();
                    } catch (Exception ex) {

                        AppUtils.logError(TAG, consignee.toString() + ": " + ex.toString());
                    }
                }
            }
        }

        return patterns;
    }
}
