/*
 * Shared base for tasks that call the JSON API. request builds the URL from a relative command and
 * sends the bearer token from AuthManager. It reads the whole response body into one string. On
 * any exception it prints the stack trace and returns the literal text "null", which subclasses
 * such as ClientsTask compare against to detect failure.
 */
package com.rennerix.ecommerce.dalimo.sync;

import android.os.AsyncTask;

import com.rennerix.ecommerce.konovalov.auth.AuthManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class ApiTask extends AsyncTask<Void,Void,Boolean> {
    public String request(String cmd, String method) {
        String command = "https://api.shop.example/api/v1/" + cmd;
        String result = "";
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(command);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            StringBuffer buffer = new StringBuffer();
            InputStream stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String tmp;
            // Lines are appended without their line breaks, so a multi-line body comes back joined
            // into one line; JSON parsing is unaffected by this.
            while ((tmp = reader.readLine()) != null) {
                buffer.append(tmp);
            }
            result = buffer.toString();
            stream.close();
        }
        catch (Exception e){
            e.printStackTrace();
            result = "null";
        }
        finally {
            connection.disconnect();
        }
        return result;
    }

}
