/*
 * Records which cities carry which goods, one Goods_City row per goods and city pair. insert
 * writes a pair, query rebuilds GoodsCity objects from the rows, and deleteAll empties the table.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.GoodsCity;

import java.util.ArrayList;

public final class GoodsCityMapper {
	
	public static long insert(final SQLiteDatabase db,
							  final long goodsId,
							  final byte cityId,
							  final String goodsCode) {
        ContentValues values = new ContentValues(3);
        values.put("Goods_City_GoodsID", goodsId);
        values.put("Goods_City_GoodsCode_FK", goodsCode);
        // The city id is stored from a byte and read back with getShort in query.
        values.put("Goods_City_City_FK", cityId);

        return db.insertOrThrow("Goods_City", null, values);
	}
	
	/**
	 * Returns an empty list when no rows match; the cursor is closed in finally even if reading
	 * fails.
	 */
	public static ArrayList<GoodsCity> query(final SQLiteDatabase db,
							 final String selection,
							 final String[] selectionArgs,
							 final String orderBy,
							 final String limit) {
		ArrayList<GoodsCity> goodsCities = new ArrayList<>();
		
		Cursor cursor = db.query(
				"Goods_City", 
				null, 
				selection,
				selectionArgs,
				null,
				null,
				orderBy,
				limit);
		
		try {
			if(cursor.getCount() > 0) {
				int goodsIdIndex = cursor.getColumnIndex("Goods_City_GoodsID");
				int goodsCodeIndex = cursor.getColumnIndex("Goods_City_GoodsCode_FK");
				int cityIdIndex = cursor.getColumnIndex("Goods_City_City_FK");

				while(cursor.moveToNext()) {
						goodsCities.add(new GoodsCity(
										cursor.getLong(goodsIdIndex), 
										cursor.getString(goodsCodeIndex), 
										cursor.getShort(cityIdIndex)));
				}
			}
		}
		finally { 
			cursor.close(); 
		}
		
		return goodsCities;
	}
	
	public static void deleteAll(final SQLiteDatabase db) {
		db.delete("Goods_City", null, null);
	}
	
}
