/*
 * Records favourite goods per consignee in the FavoriteGoods table, each row holding a goods id,
 * goods code and consignee key. insert adds a row, get looks one up by code and consignee, and
 * delete removes rows that match all three values. query turns rows into Reference objects for the
 * other two reads.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.Reference;

import java.util.ArrayList;

public final class FavoriteGoodsMapper {


	public static long insert(final SQLiteDatabase db,
							  final long goodsId,
                              final String goodsCode,
                              final int consigneeId) {
        ContentValues values = new ContentValues(3);
        values.put("FavoriteGoodsID", goodsId);
        values.put("FavoriteGoodsCode", goodsCode);
        values.put("FavoriteConsignee_FK", consigneeId);
        
        return db.insertOrThrow("FavoriteGoods", null, values);
	}

    /**
     * Matches on goods code and consignee only, ignoring the goods id; the code is bound as an
     * argument and the consignee key is formatted in as an integer. Returns the first match or
     * null.
     */
    public static Reference get(final SQLiteDatabase db, final String goodsCode, final int consigneeKey) {
        ArrayList<Reference> items = query(db,
                String.format("%s = ? AND %s = %d",
                        "FavoriteGoodsCode",
                        "FavoriteConsignee_FK", consigneeKey),
                new String[] {String.valueOf(goodsCode)},
                null,
                null);
        return items.size() > 0 ? items.get(0) : null;
    }

	/**
	 * Returns an empty list when no rows match; the cursor is closed in finally.
	 */
	public static ArrayList<Reference> query(final SQLiteDatabase db,
							 final String selection,
							 final String[] selectionArgs,
							 final String orderBy,
							 final String limit) {
		ArrayList<Reference> favoriteGoodsList = new ArrayList<>();

		Cursor cursor = db.query(
				"FavoriteGoods",
				null,
				selection,
				selectionArgs,
				null,
				null,
				orderBy,
				limit);

		try {
			if(cursor.getCount() > 0) {
				int goodsIdIndex = cursor.getColumnIndex("FavoriteGoodsID");
				int goodsCodeIndex = cursor.getColumnIndex("FavoriteGoodsCode");
                int consigneeIDIndex = cursor.getColumnIndex("FavoriteConsignee_FK");

                while (cursor.moveToNext()) {
                    Reference reference = new Reference(
                            cursor.getLong(goodsIdIndex),
                            cursor.getString(goodsCodeIndex),
                            cursor.getInt(consigneeIDIndex));
					favoriteGoodsList.add(reference);
				}
			}
		}
		finally {
			cursor.close();
		}
		return favoriteGoodsList;
	}

    /**
     * A row is deleted only when goods id, code and consignee all match; the three values are
     * bound as strings. Returns the number of deleted rows, 0 if none matched.
     */
    public static int delete(final SQLiteDatabase db,
                             final long goodsId,
                             final String goodsCode,
                             final int consigneeId) {
        return db.delete(
                "FavoriteGoods",
                String.format("%s = ? AND %s = ? AND %s = ?",
                        "FavoriteGoodsID", "FavoriteGoodsCode", "FavoriteConsignee_FK"),
                new String[] {Long.toString(goodsId), goodsCode, Integer.toString(consigneeId)});
    }

}
