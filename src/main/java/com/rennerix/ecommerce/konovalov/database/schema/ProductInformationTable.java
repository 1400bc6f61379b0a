/*
 * Names the product_information table and its thirteen columns, starting with product_id and
 * covering country, producer and trademark, weight and unit, package size and unit, type and
 * description.
 */
package com.rennerix.ecommerce.konovalov.database.schema;

public class ProductInformationTable {
    public static String TABLE_NAME = "product_information";
    public static String PRODUCT_ID_COLUMN = "product_id";
    public static String COUNTRY_COLUMN = "country";
    public static String IS_WEIGHT_COLUMN = "is_weight";
    public static String QUANTUM_COLUMN = "quantum";
    public static String PACKAGE_SIZE_COLUMN = "package_size";
    public static String PACKAGE_UNIT_COLUMN = "package_unit";
    public static String PRODUCER_COLUMN = "producer";
    public static String WEIGHT_COLUMN = "weight";
    public static String UNIT_COLUMN = "unit";
    public static String GOL_COUNT_COLUMN = "gol_count";
    public static String TYPE_COLUMN = "type";
    public static String TRADEMARK_COLUMN = "trademark";
    public static String DESCRIPTION_COLUMN = "description";
}
