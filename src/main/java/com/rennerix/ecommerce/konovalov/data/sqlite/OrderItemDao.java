/*
 * Deletes the OrderHistoryItem rows linked to one order and returns how many were removed; for
 * example, orderId 42 matches OrderItemOrder_FK = 42.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.database.sqlite.SQLiteDatabase;

public final class OrderItemDao {
    public static int deleteByOrder(SQLiteDatabase db, long orderId) {
        String where = String.format("%s = %d", "OrderItemOrder_FK", orderId);
        return db.delete("OrderHistoryItem", where, null);
    }
}
