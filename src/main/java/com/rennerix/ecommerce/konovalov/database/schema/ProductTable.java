/*
 * Names the products table and its id, title, active, origin_id and city_id columns.
 */
package com.rennerix.ecommerce.konovalov.database.schema;

public class ProductTable {
    public static String TABLE_NAME = "products";
    public static String ID_COLUMN = "id";
    public static String TITLE_COLUMN = "title";
    public static String ACTIVE_COLUMN = "active";
    public static String ORIGIN_ID_COLUMN = "origin_id";
    public static String CITY_ID_COLUMN = "city_id";
}
