/*
 * Handles one promotion request per intent on the IntentService worker thread. It downloads the
 * promotion for the given product id, collects the product ids from the response and broadcasts
 * the outcome. onHandleIntent resets the shared fields and calls fetchPromotion, which stores the
 * raw body in responseBody. Only when that succeeds does it call parseResponse, which fills
 * products, bonuses and status. sendResult then reads those fields. The broadcast always carries
 * the request's id and url and the status string, and it adds the two lists only when parsing
 * returned true.
 */
package com.rennerix.ecommerce.dalimo.services;

import android.app.IntentService;
import android.content.Intent;

import com.rennerix.ecommerce.dalimo.util.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAddStockProduct extends IntentService {

    private String responseBody;
    private String productId;
    private ArrayList<String> bonuses;
    private ArrayList<String> products;
    private String status;
    private String url;

    public ServiceAddStockProduct() {
        // The name only labels the service's worker thread.
        super("Добавить товар с акции");
    }

    /**
     * On failure the list extras are left out, so receivers find them absent rather than empty. In
     * that case status keeps the empty string set in onHandleIntent.
     */
    private void sendResult(boolean success) {
        Intent intent = new Intent("com.rennerix.goodsok - BROADCAST ACTION STOCK PRODUCT");
        intent.putExtra("com.rennerix.goodsok - PARAM STATUS STOCK PRODUCT", success);
        intent.putExtra("com.rennerix.goodsok - PARAM ID STOCK PRODUCT", productId);
        intent.putExtra("com.rennerix.goodsok - PARAM URL STOCK PRODUCT", url);
        intent.putExtra("com.rennerix.goodsok - PARAM STATUS COUND STOCK PRODUCT", status);

        if (success) {
            intent.putStringArrayListExtra("com.rennerix.goodsok - PARAM BONUSES LIST STOCK PRODUCT", bonuses);
            intent.putStringArrayListExtra("com.rennerix.goodsok - PARAM PRODUCT LIST STOCK PRODUCT", products);
        }

        sendBroadcast(intent);
    }

    private boolean parseResponse() {
        try {
            JSONObject jRoot = new JSONObject(responseBody);
            // Each nested level is read with getString and parsed again as JSON.
            JSONObject jData = new JSONObject(jRoot.getString("data"));
            JsonParser parser = new JsonParser(new JSONArray(jData.getString("products")));
            products = new ArrayList<>();
            // Each array element contributes its id field, in array order.
            for (int i = 0; i < parser.length(); i++) {
                products.add(parser.getStringField(i, "id"));
            }
            // On success bonuses is always empty and status is always "MORE".
            bonuses = new ArrayList<>();

            status = "MORE";
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean fetchPromotion(String idProduct) {
        HttpsURLConnection connection = null;
        try {
            // The product id from the intent is appended directly to the promotions path.
            URL url = new URL("https://api.shop.example/api/v1/promotions/" + idProduct);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Content-Type", "application/json");

            InputStream in = connection.getInputStream();

            StringBuffer sb = new StringBuffer();
            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            // Lines are joined without separators, so line breaks in the body are dropped.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            responseBody = sb.toString();

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            connection.disconnect();
        }

        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        productId = intent.getStringExtra("com.rennerix.goodsok - EXTRA STOCK ID");
        url = intent.getStringExtra("com.rennerix.goodsok - EXTRA STOCK URL");
        // Fields persist between intents on the same service instance, so the body and status are
        // reset before each request.
        responseBody = "";
        status = "";

        boolean result = false;
        if (fetchPromotion(productId)) {
            result = parseResponse();
        }

        sendResult(result);
    }

}
