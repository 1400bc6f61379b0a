/*
 * Names the categories table, its seven columns, and byte constants for category levels from 0
 * (root) to 4.
 */
package com.rennerix.ecommerce.konovalov.database.schema;

public class CategoryTable {
    public static String TABLE_NAME = "categories";
    public static String ID_COLUMN = "id";
    public static String NAME_COLUMN = "name";
    public static String TITLE_COLUMN = "title";
    public static String DESCRIPTION_COLUMN = "description";
    public static String PARENT_ID_COLUMN = "parent_id";
    public static String ACTIVE_COLUMN = "active";
    public static String HIDDEN_COLUMN = "hidden";
    /**
     * COLUMNS holds five names in this order; the active and hidden columns are not in it, so
     * anything built from this array leaves them out.
     */
    public static String[] COLUMNS = {ID_COLUMN, NAME_COLUMN, TITLE_COLUMN,
            DESCRIPTION_COLUMN, PARENT_ID_COLUMN};
    public static byte LEVEL_ROOT = 0;
    public static byte LEVEL_FIRST = 1;
    public static byte LEVEL_SECOND = 2;
    public static byte LEVEL_THIRD = 3;
    public static byte LEVEL_FOURTH = 4;
}
