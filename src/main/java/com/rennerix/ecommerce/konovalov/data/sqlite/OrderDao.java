/*
 * Stores and loads rows of the OrderHistory table on a caller-supplied SQLiteDatabase. insertOrder
 * unpacks an Order into insert, which writes the six columns including the consignee key.
 * queryByConsignee builds a WHERE clause on that key and hands it to query, which reads every
 * column and maps each row back to an Order. The consignee key is written to the table but is not
 * read back into the Order objects.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.Order;

import java.util.ArrayList;

public final class OrderDao {
    public static long insert(SQLiteDatabase db, long orderId, long orderDate, String orderStatus,
                              float orderTotalAmount, float orderTotalWeight, int orderConsignee) {
        ContentValues values = new ContentValues(6);

        values.put("OrderID", orderId);
        values.put("OrderDate", orderDate);
        values.put("OrderStatus", orderStatus);
        values.put("OrderTotalAmount", orderTotalAmount);
        values.put("OrderTotalWeight", orderTotalWeight);
        values.put("OrderConsignee_FK", orderConsignee);

        return db.insertOrThrow("OrderHistory", null, values);
    }

    public static long insertOrder(SQLiteDatabase db, Order order, int consignee) {
        // The consignee comes from the caller rather than from the Order; id, date, status, amount
        // and weight fill the first five columns in that order.
        return OrderDao.insert(db, order.id(), order.date(), order.status(), order.amount(), order.weight(), consignee);
    }

    public static ArrayList<Order> queryByConsignee(SQLiteDatabase db, int consignee) {
        // The int is formatted straight into the SQL, so consignee 7 gives "OrderConsignee_FK = 7"
        // and no selection arguments are needed.
        String where = String.format("%s = %d", "OrderConsignee_FK", consignee);
        // OrderDate is given with no direction, so SQLite's default ascending order returns the
        // oldest orders first.
        return query(db, where, null, "OrderDate", null);
    }

    public static ArrayList<Order> query(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<Order> res = new ArrayList<>();

        // A null column list selects every column of OrderHistory; limit, when non-null, is a
        // row-count string such as "10".
        Cursor cursor = db.query("OrderHistory", null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            if (cursor.getCount() <= 0) return res;

            // define query columns
            final int ohOrderId = cursor.getColumnIndex("OrderID");
            final int ohOrderDate = cursor.getColumnIndex("OrderDate");
            final int ohOrderStatus = cursor.getColumnIndex("OrderStatus");
            final int ohTotalAmount = cursor.getColumnIndex("OrderTotalAmount");
            final int ohTotalWeight = cursor.getColumnIndex("OrderTotalWeight");

            while (cursor.moveToNext()) {
                long orderId = cursor.getLong(ohOrderId);

                Order order = new Order(
                        orderId,
                        cursor.getLong(ohOrderDate),
                        cursor.getString(ohOrderStatus),
                        cursor.getFloat(ohTotalAmount),
                        cursor.getFloat(ohTotalWeight));

                res.add(order);
            }
        } finally {
            cursor.close();
        }

        return res;
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete("OrderHistory", null, null);
    }
}
