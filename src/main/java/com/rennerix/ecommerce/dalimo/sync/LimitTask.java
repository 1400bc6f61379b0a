/*
 * Fetches one client's record by its id, reads the arrears and three limits (general, frozen and
 * perishable) from it, and then reports to the listener. Each field is assigned as soon as its
 * value is parsed. A failure part way through therefore keeps the values already read and the
 * constructor defaults for the rest.
 */
package com.rennerix.ecommerce.dalimo.sync;

import android.os.AsyncTask;

import com.rennerix.ecommerce.dalimo.listeners.events.LimitListener;
import com.rennerix.ecommerce.dalimo.sync.http.FileDownloader;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitTask extends AsyncTask<Void,Void,Boolean> {

    private LimitListener listener;
    private Consignee consignee;
    private float arrears;
    private int generalLimit, frozenLimit, perishableLimit;

    public LimitTask(Consignee consignee) {
        // These defaults of 2500, 2500 and 1250, with zero arrears, are what the getters return
        // when the request or the parsing fails early.
        this.generalLimit = 2500;
        this.frozenLimit = 2500;
        this.perishableLimit = 1250;
        this.arrears = 0.00f;
        this.consignee = consignee;
    }

    public float getArrears() { return this.arrears; }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = true;
        try {
            String command = "https://api.shop.example/api/v1/clients/" + consignee.id();
            FileDownloader downloader = new FileDownloader();
            // The bytes are decoded with the platform default charset.
            String json = new String( downloader.fetchBytes(command) );
            JSONObject wrapper = new JSONObject(json);
            JSONObject data = new JSONObject(wrapper.getString("data"));
            // The value is read as a double and narrowed to float.
            arrears = (float)data.getDouble("arrears");
            wrapper = new JSONObject(json);
            data = new JSONObject(wrapper.getString("data"));
            // "limits" must be an object nested inside "data"; it is read as a string and parsed
            // again.
            JSONObject limits = new JSONObject(data.getString("limits"));
            generalLimit = limits.getInt("general");
            frozenLimit = limits.getInt("frozen");
            perishableLimit = limits.getInt("perishable");
        }
        catch (IOException e) {
            AppUtils.logError("!->LimitAsync", e.toString());
            result = false;
        }
        catch (JSONException ex) {
            AppUtils.logError("!->LimitAsync", ex.toString());
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The Boolean is not passed on; the listener reads the results through the getters.
        super.onPostExecute(result);
        if (listener !=null)
            listener.onLimitsLoaded(this);
    }

    public void setListener(LimitListener listener) {
        this.listener = listener;
    }

    public int getFrozenLimit() {
        return frozenLimit;
    }

    public int getGeneralLimit() {
        return generalLimit;
    }

    public int getPerishableLimit() {
        return perishableLimit;
    }
}
