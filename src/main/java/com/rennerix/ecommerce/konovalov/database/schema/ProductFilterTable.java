/*
 * Names the product_filter table, its product id column and four flag columns, and byte codes for
 * those flags.
 */
package com.rennerix.ecommerce.konovalov.database.schema;

public class ProductFilterTable {
    public static String TABLE_NAME = "product_filter";
    public static String PRODUCT_ID_COLUMN = "product_id";
    public static String IS_HIT_COLUMN = "is_hit";
    public static String IS_NEW_COLUMN = "is_new";
    public static String COMPANY_CHOSEN_COLUMN = "company_chosen";
    public static String USER_CHOSEN_COLUMN = "user_chosen";
    /**
     * Codes 1 to 4 follow the order of the flag columns in COLUMNS after product_id, and 0 means
     * none.
     */
    public static byte FLAG_NONE = 0;
    public static byte FLAG_HIT = 1;
    public static byte FLAG_NEW = 2;
    public static byte FLAG_COMPANY = 3;
    public static byte FLAG_USER = 4;
    public static String[] COLUMNS= {PRODUCT_ID_COLUMN, IS_HIT_COLUMN, IS_NEW_COLUMN,
            COMPANY_CHOSEN_COLUMN, USER_CHOSEN_COLUMN};
}
