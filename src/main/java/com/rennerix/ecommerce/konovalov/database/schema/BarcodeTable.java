/*
 * Names the barcodes table, its three columns, and byte codes for no, primary and secondary
 * barcode type.
 */
package com.rennerix.ecommerce.konovalov.database.schema;

public class BarcodeTable {
    public static String TABLE_NAME = "barcodes";

    public static String ORIGIN_ID_COLUMN = "origin_id";
    public static String VALUE_COLUMN = "value";
    public static String TYPE_COLUMN = "type";
    public static String[] COLUMNS = {ORIGIN_ID_COLUMN, VALUE_COLUMN, TYPE_COLUMN};
    public static byte TYPE_NONE = 0;
    public static byte TYPE_PRIMARY = 1;
    public static byte TYPE_SECONDARY = 2;
}
