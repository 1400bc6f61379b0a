/*
 * Posts a text message as JSON to the mail endpoint on the IntentService worker thread and reports
 * the result by broadcast. onHandleIntent wraps the intent's text in an object with an empty
 * recipient and hands it to sendMessage. sendMessage sends it with the current auth token, reads
 * either the response body or the error body, and broadcasts the response code, that body and the
 * original text. An I/O failure broadcasts status 2 with no message. Other exceptions are only
 * logged, so no broadcast is sent for them.
 */
package com.rennerix.ecommerce.dalimo.services;

import android.app.IntentService;
import android.content.Intent;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ServiceSendMessage extends IntentService {

    public ServiceSendMessage() {
        super("ServiceSendMessage");
    }


    private void sendMessage(JSONObject jsonObject, String text) {
        HttpsURLConnection connection = null;
        try {

            URL url = new URL("https://api.shop.example/api/v1/mail");
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // The token is read from AuthManager's current auth data on every send.
            connection.setRequestProperty("X-Auth-Token", AuthManager.getInstance().getAuthData().getToken());
            connection.addRequestProperty("Content-Type", "application/json");
            // setDoOutput has to be set before connect so that a request body can be written.
            connection.setDoOutput(true);

            connection.connect();

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // The JSON text is encoded explicitly as UTF-8 bytes.
            out.write(jsonObject.toString().getBytes("UTF-8"));
            out.close();

            // getResponseCode blocks until the server's status line has been read.
            int respCode = connection.getResponseCode();

            InputStream in;

            // On an error code (400 and up), the error body is read instead, so the broadcast
            // message carries the server's error text.
            if (respCode >= 400) {
                in = connection.getErrorStream();
            } else {
                in = connection.getInputStream();
            }

            StringBuffer sb = new StringBuffer();
            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String message = sb.toString();

            Intent intent = new Intent("SERVICE_BROADCATS_SEND_MESSAGE");
            // This extra holds the real HTTP code, such as 200 or 404, while the failure path
            // sends 2.
            intent.putExtra("RESPONSE_STATUS_SEND_MESSAGE", connection.getResponseCode());
            intent.putExtra("RESPONSE_MESSAGE_SEND_MESSAGE", message);
            intent.putExtra("TEXT MESSAGE TO ADD TO MESSAGES LIST", text);
            sendBroadcast(intent);
        } catch (IOException e) {
            // An unknown host or any other failure to send or read reports status 2.
            AppUtils.logError("==> ServiceSendMessage", e.getMessage());

            Intent intent = new Intent("SERVICE_BROADCATS_SEND_MESSAGE");
            intent.putExtra("RESPONSE_STATUS_SEND_MESSAGE", 2);
            sendBroadcast(intent);
        } catch (Exception e) {

            AppUtils.logError("==> ServiceSendMessage", e.getMessage());
        } finally {
            // connection stays null when building the URL or opening the connection fails, hence
            // the check.
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String text = intent.getStringExtra("com.rennerix.mall.mall");
        JSONObject jRoot = new JSONObject();
        try {
            jRoot.put("text", text);
            // The recipient is always sent as an empty string.
            jRoot.put("to", "");

            sendMessage(jRoot, text);
        } catch (JSONException e) {

            AppUtils.logError("==> ServiceSendMessage", e.getMessage());
        }
    }
}
