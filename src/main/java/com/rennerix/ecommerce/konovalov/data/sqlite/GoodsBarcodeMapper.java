/*
 * Writes goods barcodes into the GoodsBarcodes table, each row linking a goods code to a barcode
 * value and a measure type, and can empty the table.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class GoodsBarcodeMapper {

    public static long insert(final SQLiteDatabase db, final String goodsCode, final String value,
                              final String measureType) {
        ContentValues values = new ContentValues(3);
        values.put("BCGoodsCode", goodsCode);
        values.put("BCValue", value);
        values.put("BCMeashType", measureType);
        return db.insertOrThrow("GoodsBarcodes", null, values);
    }

    /**
     * With no clause every barcode row is deleted.
     */
    public static void deleteAll(final SQLiteDatabase db) {
        db.delete("GoodsBarcodes", null, null);
    }

}
