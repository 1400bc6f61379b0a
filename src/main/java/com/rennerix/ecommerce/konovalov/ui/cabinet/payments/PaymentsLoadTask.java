/*
 * Fetches mutual settlement records for one client and period in the background and parses them
 * into PaymentItem objects. doInBackground sends a POST, retries once with a refreshed token on an
 * empty answer, then parses the body. On the main thread, onPostExecute hands the whole task to
 * the listener, which reads the result, getPayments and getErrorMessage. errorMessage starts empty
 * and is filled in by the step that fails.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.payments;

import android.os.AsyncTask;

import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.dalimo.util.JsonParser;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.PaymentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsLoadTask extends AsyncTask<Void, Void, Boolean> {

    long startDate;
    long endDate;
    Consignee consignee;
    private PaymentsLoadListener listener;
    private String errorMessage = "";
    private ArrayList<PaymentItem> payments;

    public PaymentsLoadTask(long startDate, long endDate, Consignee consignee) {
        super();

        this.consignee = consignee;
        this.startDate = startDate;
        this.endDate = endDate;

        payments = new ArrayList<>();
    }

    private boolean parseResponse(String response) { // парсит ответ сервера
        // A body containing "Not data" anywhere is a failure here, while doInBackground only
        // catches a body that is exactly that text.
        if (response == null || response.length() == 0) return false;
        if (response.contains("Not data")) {
            errorMessage = "Данных нет";
            return false;
        }
        JsonParser documentsParser;
        try {
            JSONObject obj = new JSONObject(response);
            // The items field holds a JSON array as text. Each of its elements is again text
            // holding an array of documents, and each document's document field is JSON text with
            // a name and a date.
            documentsParser = new JsonParser(new JSONArray(obj.getString("items")));

            for (int i = 0; i < documentsParser.length(); i++) {
                JsonParser jsonParser = new JsonParser(new JSONArray(documentsParser.getString(i)));

                for (int j = 0; j < jsonParser.length(); j++) {
                    PaymentItem item = new PaymentItem();

                    item.setDocument(new JSONObject(jsonParser.getStringField(j, "document")).getString("name"));
                    item.setDate(new JSONObject(jsonParser.getStringField(j, "document")).getString("date"));
                    item.setTotal(jsonParser.getStringField(j, "total"));
                    item.setArrival(jsonParser.getStringField(j, "arrival"));
                    item.setExpenditure(jsonParser.getStringField(j, "expenditure"));

                    // Items are added as they parse, so a failure part way leaves the earlier
                    // items in payments while the result is false.
                    payments.add(item);
                }
            }
        } catch (JSONException ex) {
            AppUtils.logError("!->LoadPaymentsTask", ex.toString());
            // A parse failure on a body that mentions end_at is reported as the whole-month
            // restriction on the period.
            if (response.contains("end_at")) {
                errorMessage = "Взаиморасчеты можно смотреть только за целый месяц";
            } else {
                errorMessage = "Ошибка обработки ответа от сервера: " + ex.toString();
            }

            return false;
        }

        return true;
    }

    private String requestPayments() {
        String responseData = "";

        try {
            JSONObject jsonRequest = new JSONObject();

            JSONArray clients = new JSONArray();
            // client_id is sent as an array holding the id as a string, and both dates are sent in
            // formatLongDate's form.
            clients.put(Integer.toString(consignee.id()));

            jsonRequest.put("client_id", clients);
            jsonRequest.put("start_at", Formatter.formatLongDate(startDate));
            jsonRequest.put("end_at", Formatter.formatLongDate(endDate));

            responseData = AppUtils.sendRequest("https://api.shop.example/api/v1/services/mutualSettlements", "POST", jsonRequest,
                    AuthManager.getInstance().getAuthData().getToken());

            if (responseData.length() == 0) {
                // Пустой ответ: обновляем токен и повторяем запрос
                AuthManager.getInstance().refreshToken();
                responseData = AppUtils.sendRequest("https://api.shop.example/api/v1/services/mutualSettlements", "POST", jsonRequest,
                        AuthManager.getInstance().getAuthData().getToken());
            }
        } catch (Exception ex) {
            AppUtils.logError("!->LoadPaymentsTask", ex.toString());
            errorMessage = "ошибка подключения к серверу";
        }

        return responseData;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String dataResponse = requestPayments();
        // An empty string means no answer. A body that is exactly "Not data" leaves result true
        // with no payments, so the fragment's size check sends it to its error branch.
        boolean result = dataResponse.length() > 0;

        if (result) {
            if (!dataResponse.equals("Not data")) {
                result = parseResponse(dataResponse);
            } else {
                errorMessage = "Нет данных";
            }
        } else if (errorMessage.length() == 0) {
            errorMessage = "Ошибка загрузки расчётов";
        }

        return result;
    }

    public String getErrorMessage() {
        return  errorMessage;
    }

    public void setListener(PaymentsLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (listener != null) listener.onPaymentsLoaded(this);
    }

    public ArrayList<PaymentItem> getPayments()  {
        return payments;
    }

    public interface PaymentsLoadListener {
        void onPaymentsLoaded(PaymentsLoadTask task);
    }
}
