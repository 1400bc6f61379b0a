/*
 * Stores and loads the goods lines of a pattern in the PatternItem table, using OrderItem as the
 * in-memory line. insertAll feeds each OrderItem through insertItem into insert and tags every row
 * with the same pattern key. queryByPattern filters on that key, and query then turns the rows
 * back into OrderItem objects. Only the goods ID, quantity and unit name come back from the table;
 * the pattern key is not read back.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.OrderItem;

import java.util.ArrayList;

public final class PatternItemDao {

    public static long insert(SQLiteDatabase db, long itemId, float quantity, String unitname, int patternId) {
        ContentValues values = new ContentValues(5);

        values.put("PatternItemGoodsID", itemId);
        values.put("PatternItemQuantity", quantity);
        values.put("PatternItemUnitName", unitname);
        values.put("Pattern_FK", patternId);

        return db.insertOrThrow("PatternItem", null, values);
    }

    public static long insertItem(SQLiteDatabase db, OrderItem patternItem, int pattern) {
        return PatternItemDao.insert(db, patternItem.goodsId(), patternItem.quantity(), patternItem.unitName(), pattern);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete("PatternItem", null, null);
    }

    /**
     * Each item is a separate insertOrThrow, so a failure stops the loop and leaves the earlier
     * rows in place unless the caller wraps the call in a transaction; an empty list inserts
     * nothing.
     */
    public static void insertAll(SQLiteDatabase db, ArrayList<OrderItem> list, int pattern) {
        for (OrderItem patternItem : list) {
            PatternItemDao.insertItem(db, patternItem, pattern);
        }
    }

    public static ArrayList<OrderItem> queryByPattern(SQLiteDatabase db, int pattern) {
        // Pattern 3, for example, gives the WHERE clause "Pattern_FK = 3"; no order is requested,
        // so row order is left to SQLite.
        String where = String.format("%s = %d", "Pattern_FK", pattern);
        return query(db, where, null, null, null);
    }

    public static ArrayList<OrderItem> query(SQLiteDatabase db, String whereClause, String[] whereArgs, String orderBy, String limit) {
        ArrayList<OrderItem> res = new ArrayList<>();

        Cursor cursor = db.query("PatternItem", null, whereClause, whereArgs, null, null, orderBy, limit);
        try {
            if (cursor.getCount() <= 0) return res;

            // define query columns
            final int piItemId = cursor.getColumnIndex("PatternItemGoodsID");
            final int piQuantity = cursor.getColumnIndex("PatternItemQuantity");
            final int piUnitname = cursor.getColumnIndex("PatternItemUnitName");

            while (cursor.moveToNext()) {
                OrderItem patternItem = new OrderItem(
                        cursor.getInt(piItemId),
                        cursor.getFloat(piQuantity),
                        cursor.getString(piUnitname)
                        );

                res.add(patternItem);
            }
        } finally {
            cursor.close();
        }

        return res;
    }
}
