/*
 * Names the category_product table and its product_id and category_id columns.
 */
package com.rennerix.ecommerce.konovalov.database.schema;

public class CategoryProductTable {
    public static String TABLE_NAME = "category_product";
    public static String PRODUCT_ID_COLUMN = "product_id";
    public static String CATEGORY_ID_COLUMN = "category_id";
}
