/*
 * Saves and loads basket headers in the Basket table and, on load, attaches each basket's line
 * items. insert creates a row including BasketID, update copies a Basket's fields through
 * updateRecord onto the row with that id, and query turns rows back into Basket objects. query
 * fills the amounts and weight through setters after construction and then calls
 * BasketItemMapper.getByOrder with the basket id. query and update map the Basket's first, second
 * and third type amounts to BasketAmountGeneral, BasketAmountPerishable and BasketAmountFrozen.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.Basket;

import java.util.ArrayList;

public final class BasketMapper {

    /**
     * Selection used by updateRecord, with the basket id bound as its single argument.
     */
    private static String basketIdClause = String.format("%s = ?", "BasketID");

    /**
     * Returns 0 when no row has the basket's id; no row is created in that case, so a new basket
     * must be written with insert first.
     */
    public static int update(final SQLiteDatabase db,
                             final Basket basket) {
        return updateRecord(db,
                basket.getId(),
                basket.getTotalAmount(),
                basket.getTotalWeight(),
                basket.getComment(),
                basket.isSelfPickup(),
                basket.isVetCertificate(),
                basket.getShippingDate(),
                basket.getClientId(),
                basket.getFirstTypeAmount(),
                basket.getSecondTypeAmount(),
                basket.getThirdTypeAmount());
    }

    /**
     * Rewrites ten columns of the basket with the given id, the three per-type amounts among them,
     * and returns the number of rows changed, 0 if none matched.
     */
    public static int updateRecord(final SQLiteDatabase db,
                                   final String id,
                                   final float totalAmount,
                                   final float totalWeight,
                                   final String comment,
                                   final boolean sd,
                                   final boolean vs,
                                   final long shippingDate,
                                   final long consignee,
                                   final float generalAmount,
                                   final float perishableAmount,
                                   final float frozenAmount) {
        // BasketID is not among the values, so an update never changes the key of the row.
        ContentValues values = new ContentValues(10);
        values.put("BasketComment", comment);
        // Flags are stored as 1 or 0; query maps only 1 back to true.
        values.put("SelfDelivery", sd ? 1 : 0);
        values.put("VetSert", vs ? 1 : 0);
        values.put("ShippingDate", shippingDate);
        values.put("Consignee_FK", consignee);
        values.put("BasketAmount", totalAmount);
        values.put("BasketAmountGeneral", generalAmount);
        values.put("BasketAmountPerishable", perishableAmount);
        values.put("BasketAmountFrozen", frozenAmount);
        // totalWeight goes into BasketWeight, the same column query reads back into setTotalWeight.
        values.put("BasketWeight", totalWeight);

        return db.update("Basket", values, basketIdClause, new String[] {id});
    }

    /**
     * Creates a basket row keyed by id and returns its row id, throwing SQLException if SQLite
     * rejects it. The amounts map by position: transportationAmount to BasketAmountGeneral,
     * perishableAmount to BasketAmountPerishable and specialAmount to BasketAmountFrozen. Here
     * consignee is the last parameter, while updateRecord takes it before the amounts.
     */
    public static long insert(final SQLiteDatabase db,
                              final String id,
                              final float totalAmount,
                              final float totalWeight,
                              final String comment,
                              final boolean sd,
                              final boolean vs,
                              final long shippingDate,
                              final float transportationAmount,
                              final float perishableAmount,
                              final float specialAmount,
                              final long consignee) {
        ContentValues values = new ContentValues(8);
        values.put("BasketID", id);
        values.put("BasketComment", comment);
        values.put("SelfDelivery", sd ? 1 : 0);
        values.put("VetSert", vs ? 1 : 0);
        values.put("ShippingDate", shippingDate);
        values.put("BasketAmount", totalAmount);
        values.put("BasketAmountGeneral", transportationAmount);
        values.put("BasketAmountPerishable", perishableAmount);
        values.put("BasketAmountFrozen", specialAmount);
        values.put("BasketWeight", totalWeight);
        values.put("Consignee_FK", consignee);

        return db.insertOrThrow("Basket", null, values);
    }

    /**
     * Passes selection, arguments, order and limit straight to SQLiteDatabase.query on the Basket
     * table; an empty result gives an empty list, and the cursor is closed in finally.
     */
    public static ArrayList<Basket> query(final SQLiteDatabase db,
                                          final String selection,
                                          final String[] selectionArgs,
                                          final String orderBy,
                                          final String limit) {
        ArrayList<Basket> orders = new ArrayList<>();

        Cursor cursor = db.query(
                "Basket",
                null,
                selection,
                selectionArgs,
                null,
                null,
                orderBy,
                limit);

        try {
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("BasketID");
                int amountStatementIndex = cursor.getColumnIndex("BasketAmount");
                int amountType1StatementIndex = cursor.getColumnIndex("BasketAmountGeneral");
                int amountType2StatementIndex = cursor.getColumnIndex("BasketAmountPerishable");
                int amountType3StatementIndex = cursor.getColumnIndex("BasketAmountFrozen");
                int weightStatementIndex = cursor.getColumnIndex("BasketWeight");
                int commentIndex = cursor.getColumnIndex("BasketComment");
                int sdIndex = cursor.getColumnIndex("SelfDelivery");
                int vsIndex = cursor.getColumnIndex("VetSert");
                int shippingDateIndex = cursor.getColumnIndex("ShippingDate");
                int consignee = cursor.getColumnIndex("Consignee_FK");

                while (cursor.moveToNext()) {
                    String id = cursor.getString(idIndex);
                    // The constructor takes only the header fields; amounts and weight are set
                    // from their own columns just after.
                    Basket order = new Basket(
                            id,
                            cursor.getString(commentIndex),
                            cursor.getShort(sdIndex) == 1,
                            cursor.getShort(vsIndex) == 1,
                            cursor.getLong(shippingDateIndex),
                            cursor.getInt(consignee));
                    order.setTotalAmount(cursor.getFloat(amountStatementIndex));
                    order.setFirstTypeAmount(cursor.getFloat(amountType1StatementIndex));
                    order.setSecondTypeAmount(cursor.getFloat(amountType2StatementIndex));
                    order.setThirdTypeAmount(cursor.getFloat(amountType3StatementIndex));
                    order.setTotalWeight(cursor.getFloat(weightStatementIndex));
                    // Each basket costs one further query on the same database, run while this
                    // cursor is still open, so reading n baskets runs n + 1 queries.
                    order.setItems(BasketItemMapper.getByOrder(db, id));
                    orders.add(order);
                }
            }
        } finally {
            cursor.close();
            // The list is trimmed to its final size once reading ends.
            orders.trimToSize();
        }
        return orders;
    }

}
