/*
 * Names the filters table and its type_id, value and origin_id columns.
 */
package com.rennerix.ecommerce.konovalov.database.schema;

public class FilterTable {
    public static String TABLE_NAME = "filters";
    public static String TYPE_ID_COLUMN = "type_id";
    public static String VALUE_COLUMN = "value";
    public static String ORIGIN_ID_COLUMN = "origin_id";
}
