/*
 * Downloads a URL over HTTPS with GET and returns the whole response body as bytes held in memory.
 * fetchAuthorized adds a Bearer token read from AuthManager on every call, fetchBytes sends no
 * credentials, and fetchString decodes the result of fetchBytes into text. Each call opens and
 * disconnects its own connection, so nothing is kept between calls.
 */
package com.rennerix.ecommerce.dalimo.sync.http;

import com.rennerix.ecommerce.konovalov.auth.AuthManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader {

    public byte[] fetchAuthorized(String address) throws IOException {
        URL url = new URL(address);
        HttpsURLConnection connection = null;
        try {
            // The address must use https: for an http URL this cast fails with ClassCastException.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "binary/data");
            connection.setRequestProperty( "Authorization", "Bearer " + AuthManager.getInstance().getAuthData().getToken());

            // For status codes of 400 and up getInputStream itself throws IOException, so the
            // check below builds its message only for other non-200 codes, such as 204.
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int bufferLength;
            byte[] buffer = new byte[1024];
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // read returns -1 at end of stream, ending the loop; a 3000-byte body is copied in
                // chunks of 1024, 1024 and 952.
                while ((bufferLength = is.read(buffer)) > 0) {
                    out.write(buffer, 0, bufferLength);
                }
            } else {
                throw new IOException(connection.getResponseMessage() + ": with " +
                        address);
            }
            out.close();
            return out.toByteArray();

        } finally {
            // Runs on success and on every exception, including the non-200 IOException.
            if (connection != null) connection.disconnect();
        }
    }



    public byte[] fetchBytes(String address) throws IOException {
        URL url = new URL(address);
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "binary/data");

            InputStream is = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int bufferLength;
            byte[] buffer = new byte[1024];
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                while ((bufferLength = is.read(buffer)) > 0) {
                    out.write(buffer, 0, bufferLength);
                }
            } else {
                throw new IOException(connection.getResponseMessage() + ": with " +
                        address);
            }
            out.close();
            return out.toByteArray();

        } finally {
            if (connection != null) connection.disconnect();
        }
    }


    public String fetchString(String url_) throws IOException {
        // Decodes with the platform default charset, which on Android is UTF-8.
        return new String( fetchBytes(url_));
    }
}
