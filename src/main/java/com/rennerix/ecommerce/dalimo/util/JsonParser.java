/*
 * Wraps a JSON array, given directly or read by name from an object, and reads strings from it by
 * index, turning most failures into fallback values. length gives 0 when the array is missing,
 * getStringField logs and returns the literal "default", and getStringOrDefault returns the
 * caller's default. getString is the one reader that lets exceptions reach the caller.
 */
package com.rennerix.ecommerce.dalimo.util;

import com.rennerix.ecommerce.konovalov.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private JSONArray mData;
    private JSONObject mObject;

    public JsonParser(JSONArray data) {
        this.mData = data;
    }

    public JsonParser(JSONObject object, String arrayName) {
        this.mObject = object;
        // If the name is absent or is not an array, the stack trace is printed and mData stays
        // null; length and the field getters then fall back, while getString throws
        // NullPointerException.
        try {
            this.mData = mObject.getJSONArray(arrayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int length() {
        try {
            // Catching Exception also covers a null mData, which yields 0.
            return mData.length();
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getString(int i) throws JSONException {
        return mData.getString(i);
    }

    public String getStringField(int i, String fieldName) {
        try {
            return mData.getJSONObject(i).getString(fieldName);
        } catch (Exception ex) {
            AppUtils.logError("!->JSONParser", ex.getMessage());
            return "default";
        }
    }

    public String getStringOrDefault(int i, String fieldName, String defaultValue) {
        String value;
        try {
            value = mData.getJSONObject(i).getString(fieldName);
            // An empty string is treated the same as a missing field, so the default is returned.
            if (value.equals("")) {
                return defaultValue;
            }
        } catch (Exception ex) {
            return defaultValue;
        }

        return value;
    }

    @Override
    public String toString() {
        return "JSONParser{" +
                "mObject=" + mObject +
                ", mData=" + mData +
                '}';
    }
}
