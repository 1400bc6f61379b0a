/*
 * Fetches promotions from a JSON HTTP API and turns them into Promo objects. loadPromos reads the
 * list endpoint's "data" array into new Promo instances and keeps the result in a static field.
 * fillGoodsIds reads one promotion's "products" array into that promo's goods id list. Both go
 * through fetchJson, which returns null instead of throwing when the request or parsing fails.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoApi {

    private static final String TAG = "PromoApi";

    /**
     * Shared by every caller in the process; once set, loadPromos returns it whatever url is
     * passed.
     */
    private static ArrayList<Promo> cachedPromos;

    public static Promo fillGoodsIds(Promo promo) throws JSONException {
        // Clearing first means repeated calls replace the id list instead of appending to it.
        promo.getGoodsIdsList().clear();

        String PROMO_API_URL = "https://api.shop.example/api/v1/";

        // For example, a promo with id 42 gives the base address followed by "promotions/42".
        String url = String.format("%spromotions/%s", PROMO_API_URL, promo.getId());

        PromoApi api = new PromoApi();
        JSONObject json = api.fetchJson(url);
        JSONObject data = json.getJSONObject("data");
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            String currentId = products.getJSONObject(i).getString("id");
            promo.addGoodsId(currentId);
        }
        promo.getGoodsIdsList().trimToSize();

        return promo;
    }

    public static ArrayList<Promo> loadPromos(String url) throws JSONException {
        // the loaded promos are cached
        if(cachedPromos != null)
            return cachedPromos;

        ArrayList<Promo> promos = new ArrayList<>();

        PromoApi api = new PromoApi();
        // If fetchJson failed it returned null, so the next line throws; PromoLoader catches that
        // and delivers null.
        JSONObject json = api.fetchJson(url);
        JSONArray data = json.getJSONArray("data");
        if(data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject promo = data.getJSONObject(i);

                promos.add(new Promo(
                        promo.getString("id"),
                        promo.getString("title"),
                        promo.getString("text"),
                        promo.getString("cover")
                ));
            }
        }

        // The cache is stored only after a full parse, so a JSONException partway through leaves
        // it unset and the next call fetches again.
        cachedPromos = promos;
        return cachedPromos;
    }

    protected JSONObject fetchJson(String url){
        JSONObject mainObject = null;
        BufferedInputStream inputStream = null;

        URLConnection connection;
        try {
            URL conn = new URL(url);
            connection = conn.openConnection();
            inputStream = new BufferedInputStream(connection.getInputStream());
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"), 8192);
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            // readLine drops line terminators, so the lines are joined with no separator before
            // parsing.
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr);
            mainObject = new JSONObject(responseStrBuilder.toString());
        } catch (Exception e) {
            AppUtils.logError(TAG, "Failed to parse the json for promos list: " + e.toString());
        } finally {
            try {
                if(inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                // ignore
            }
        }

        return mainObject;
    }
}
