/*
 * Downloads the child categories of one parent category and replaces that parent's stored rows in
 * SQLite with them. doInBackground fetches the body over HTTPS, then in one transaction deletes
 * the old children, inserts the new ones through storeCategories, and loads them into the Category
 * object. onPostExecute hands the task itself to the listener, which reads the outcome through
 * getCategory and getError. setListener must be called before the task finishes, or no callback is
 * made.
 */
package com.rennerix.ecommerce.dalimo.sync;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.rennerix.ecommerce.dalimo.listeners.CategoriesListener;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.data.sqlite.CategoryMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rennerix.ecommerce.dalimo.util.JsonParser;

public class CategoriesTask extends AsyncTask<Void,Void,Boolean> {
    /**
     * The parent whose id selects both the request and the rows; storeCategories adds the loaded
     * children to this object, so the caller's instance is changed in place.
     */
    private Category category;
    /**
     * Set only on a JSON parse failure; a network failure leaves it null and is only logged.
     */
    private String error;
    private CategoriesListener listener;
    private SQLiteDatabase database;

    public CategoriesTask(SQLiteDatabase database, Category category) {
        this.database = database;
        this.category = category;
    }

    @Override
    protected Boolean doInBackground(Void ... v) {
        // Unlike ApiTask.request, this request sends no Authorization header.
        String address = String.format("https://api.shop.example/api/v1/categories?parent_id=%d",category.getID());
        StringBuffer buffer = new StringBuffer();
        boolean result = true;
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(address);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Content-Type", "application/json");
            connection.connect();
            InputStream stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String tmp;
            while ((tmp = reader.readLine())!=null) {
                buffer.append(tmp);
            }
            stream.close();
        }
        catch (Exception e) {
            AppUtils.logError("!->GetCategoriesTask", e.toString());
            result = false;
        }
        finally {
            // connection is still null when building the URL or opening the connection throws,
            // hence the check.
            if (connection != null)
                connection.disconnect();
        }
        if (result) {
            // The delete runs only after a full download and before inserting, so the new rows
            // replace the old ones for this parent. Both run in one transaction, kept only when the
            // body was stored whole, so a body that fails to parse leaves the old rows in place.
            database.beginTransaction();
            try {
                CategoryMapper.deleteByParent(database, category.getID());
                result = storeCategories(buffer.toString());
                if (result)
                    database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return result;
    }

    public Category getCategory() { return this.category; }
    public String getError() { return this.error; }

    public void setListener(CategoriesListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The Boolean result is not passed on; the listener receives only the task.
        super.onPostExecute(aBoolean);
        if (listener != null)
            listener.onCategoriesLoaded(this);
    }
    private boolean storeCategories(String json){
        boolean result = true;
        try {
            JSONObject object = new JSONObject(json);
            // The "data" value is read as a string and parsed again, so the payload must hold the
            // array under that key.
            JSONArray array = new JSONArray(object.getString("data"));
            JsonParser parser = new JsonParser(array);
            for (int i=0; i<parser.length(); i++) {
                // Cancelling stops the inserts and returns false, so the delete and the rows
                // inserted so far are rolled back.
                if (isCancelled()) {
                    result = false;
                    break;
                }
                int id = AppUtils.parseInt(parser.getStringField(i,"id"));
                String name = parser.getStringField(i,"name");
                String title = parser.getStringField(i,"title");
                String description = parser.getStringField(i,"description");
                CategoryMapper.insert(database, id, name, title, description, category.getID());
            }
            // Children are re-read from the database rather than built from the JSON, so the
            // category gets the rows as stored. On the same connection this read sees the inserts
            // of the still-open transaction.
            ArrayList<Category> children = CategoryMapper.getByParent(database, category.getID());
            category.addChildList(children);
        }
        catch (JSONException e) {
            error = e.toString();
            result = false;
        }
        return result;
    }
}
