/*
 * Stores and reads the line items of a basket in the BasketItems table, each row tied to its
 * basket by the BasketItemOrder_FK column. insertItem unpacks a BasketItem and its Measure into
 * the flat column list that insert writes, and query rebuilds BasketItem objects from those same
 * columns, so the column names in both places must stay in step. Items are selected or deleted
 * only as a whole order, through getByOrder and deleteByOrder, and BasketMapper.query calls
 * getByOrder once for every basket it reads.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import java.util.ArrayList;

public final class BasketItemMapper {

    private static String goodsIdClause = String.format("%s = ?", "BasketItemGoods");
    private static String goodsCodeClause = String.format("%s = ?", "BasketItemGoodsCode");
    private static String orderIdClause = String.format("%s = ?", "BasketItemOrder_FK");

    /**
     * Removes every item whose order key equals orderId, bound as a selection argument, and
     * returns the number of deleted rows, 0 when the order has none.
     */
    public static int deleteByOrder(final SQLiteDatabase db,
                                    final String orderId) {
        return db.delete(
                "BasketItems",
                String.format("%s = ?", "BasketItemOrder_FK"),
                new String[]{orderId});
    }

    /**
     * Writes one row from raw column values and returns the new row id; insertOrThrow raises
     * android.database.SQLException when SQLite rejects the row instead of returning -1.
     */
    public static long insert(
            final SQLiteDatabase db,
            final long goodsId,
            final String goodsCode,
            final String goodsName,
            final byte isWeightProduct,
            final byte goodsType,
            final int quantity,
            final float price,
            final float weight,
            final String measurementUnit,
            final float measurementFactor,
            final String order) {
        // The capacity of 11 matches the number of columns put below.
        ContentValues values = new ContentValues(11);
        values.put("BasketItemGoods", goodsId);
        values.put("BasketItemGoodsCode", goodsCode);
        values.put("BasketItemGoodsName", goodsName);
        // The weight flag is stored as a byte, 1 or 0 when it comes from insertItem; query reads
        // it back and treats only 1 as true.
        values.put("BasketItemGoodsIsWeight", isWeightProduct);
        values.put("BasketItemGoodsType", goodsType);
        values.put("BasketItemQuantity", quantity);
        values.put("BasketItemPrice", price);
        values.put("BasketItemTotalWeight", weight);
        values.put("BasketItemMeash_FK", measurementUnit);
        values.put("BasketItemMeashMultiplier", measurementFactor);
        values.put("BasketItemOrder_FK", order);

        return db.insertOrThrow(
                "BasketItems",
                null,
                values);
    }

    /**
     * An item without a Measure is refused with SQLException before anything is written, because
     * the measure name and factor fill two of the columns. The boolean weight flag is narrowed to
     * 1 or 0 for storage.
     */
    public static long insertItem(final SQLiteDatabase db,
                                   final BasketItem item,
                                   final String order) {
        if(item.getMeasure() == null) {
            throw new SQLException();
        }
        return insert(
                db,
                item.getId(),
                item.getCode(),
                item.getName(),
                item.isWeight() ? (byte) 1 : (byte) 0,
                item.getType(),
                item.getQuantity(),
                item.getPrice(),
                item.getWeight(),
                item.getMeasure().getName(),
                item.getMeasure().getFactor(),
                order);
    }

    /**
     * Builds one BasketItem per matching row and returns an empty list when nothing matches. The
     * cursor is closed in finally, so an exception while reading still releases it.
     */
    private static ArrayList<BasketItem> query(final SQLiteDatabase db,
                                              final String selection,
                                              final String[] selectionArgs,
                                              final String orderBy,
                                              final String limit) {
        ArrayList<BasketItem> items = new ArrayList<>();

        Cursor cursor = db.query(
                "BasketItems",
                null,
                selection,
                selectionArgs,
                null,
                null,
                orderBy,
                limit);

        try {
            if (cursor.getCount() > 0) {
                // Column indexes are looked up once per cursor, not once per row.
                int goodsIdIndex = cursor.getColumnIndex("BasketItemGoods");
                int codeIndex = cursor.getColumnIndex("BasketItemGoodsCode");
                int nameIndex = cursor.getColumnIndex("BasketItemGoodsName");
                int isWeightIndex = cursor.getColumnIndex("BasketItemGoodsIsWeight");
                int typeIndex = cursor.getColumnIndex("BasketItemGoodsType");
                int quantityIndex = cursor.getColumnIndex("BasketItemQuantity");
                int priceIndex = cursor.getColumnIndex("BasketItemPrice");
                int weightIndex = cursor.getColumnIndex("BasketItemTotalWeight");
                int measureIndex = cursor.getColumnIndex("BasketItemMeash_FK");
                int factorIndex = cursor.getColumnIndex("BasketItemMeashMultiplier");
                cursor.getColumnIndex("BasketItemOrder_FK");

                BasketItem item;
                while (cursor.moveToNext()) {
                    // The table holds only the measure name and factor, so the Measure is rebuilt
                    // with id -1. The type column is read as a short and narrowed back to the byte
                    // that insert wrote.
                    item = new BasketItem(
                            cursor.getLong(goodsIdIndex),
                            cursor.getString(codeIndex),
                            cursor.getString(nameIndex),
                            cursor.getShort(isWeightIndex) == 1,
                            (byte) cursor.getShort(typeIndex),
                            cursor.getInt(quantityIndex),
                            cursor.getFloat(priceIndex),
                            cursor.getFloat(weightIndex),
                            new Measure(-1,cursor.getString(measureIndex), cursor.getFloat(factorIndex)));
                    items.add(item);
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Returns the items of one basket in whatever order SQLite yields them, since no orderBy is
     * given; an unknown order id gives an empty list.
     */
    public static ArrayList<BasketItem> getByOrder(final SQLiteDatabase db,
                                                           final String orderId) {
        return query(db,
                String.format("%s = ?", "BasketItemOrder_FK"),
                new String[]{orderId},
                null,
                null);
    }

}
