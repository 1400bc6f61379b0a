/*
 * Requests the client list through ApiTask.request, with the bearer token. It builds one Consignee
 * per parsed entry and collects them in consignees, which the listener reads after onPostExecute.
 * A "null" string from request, whether from a failed call or a literal server body, ends the task
 * with false.
 */
package com.rennerix.ecommerce.dalimo.sync;

import com.rennerix.ecommerce.dalimo.listeners.ClientsListener;
import com.rennerix.ecommerce.dalimo.util.JsonParser;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fetches the client list and turns each entry into a Consignee of the city given to the
 * constructor.
 */
public class ClientsTask extends ApiTask {
    private ArrayList<Consignee> consignees;
    private String status;
    /**
     * Every consignee gets this same value; the city is never read from the response.
     */
    private Byte city;
    private ClientsListener listener;

    public ClientsTask(Byte city) {
        status = "";
        consignees = new ArrayList<>();
        this.city = city;
    }

    @Override
    protected Boolean doInBackground(Void ... v) {
        String response = request("clients", "GET");
        if (response.equals("null")) {
            return false;
        }
        else
            return parseClients(response);
    }

    public ArrayList<Consignee> getConsignees() { return this.consignees; }

    public void setListener(ClientsListener listener){
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onClientsLoaded(this);
    }

    public boolean parseClients(String data) {
        boolean result = false;
        try {
            JSONObject object = new JSONObject(data);
            JsonParser parser = new JsonParser(object, "data");
            for (int i=0; i<parser.length(); i++) {
                try {
                    // Missing fields fall back to defaults: an absent id gives -1, the name
                    // becomes the text "name", and the address becomes a fixed placeholder. An
                    // entry that throws anyway is skipped, and the remaining entries still load.
                    int id = AppUtils.parseInt(parser.getStringOrDefault(i, "id","-1"));
                    String address = parser.getStringOrDefault(i, "address", "<Не указан>");
                    String name = parser.getStringOrDefault(i, "name", "name");
                    consignees.add(new Consignee(id, name, city, address, false));
                }
                catch (Exception e)
                {
                    continue;
                }
            }
            consignees.trimToSize();
            // True only when at least one consignee was parsed, so an empty list from the server
            // also reports failure.
            if (consignees.size() > 0)
                result = true;
        }
        catch (Exception e) {
            AppUtils.logError("==> GetClientAsync", e.toString());
            result = false;
        }
        return result;
    }

}
