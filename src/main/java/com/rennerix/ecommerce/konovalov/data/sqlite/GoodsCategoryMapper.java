/*
 * Links goods codes to categories in the Goods_Category table. insert adds one pair,
 * getCategoryIds returns the category keys of one goods code as strings, and deleteAll empties the
 * table.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class GoodsCategoryMapper {
	
	public static long insert(final SQLiteDatabase db,
							  final String goodsCode,
                              final int categoryId) {
        ContentValues values = new ContentValues(2);
        values.put("Goods_Category_GoodsCode_FK", goodsCode);
        values.put("Goods_Category_Category_FK", categoryId);
        return db.insertOrThrow("Goods_Category", null, values);

    }

    public static ArrayList<String> getCategoryIds(final SQLiteDatabase db, final String goodsCode) {
        return query(db, String.format("%s = ?", "Goods_Category_GoodsCode_FK"),
                new String[] {String.valueOf(goodsCode)}, null, null);
    }

	/**
	 * Collects only the Goods_Category_Category_FK value of each matching row, read as a string;
	 * the other columns are ignored.
	 */
	public static ArrayList<String> query(final SQLiteDatabase db,
							final String selection,
							final String[] selectionArgs,
							final String orderBy,
							final String limit) {
		ArrayList<String> categoryIds = new ArrayList<>();
		
		Cursor cursor = db.query(
				"Goods_Category", 
				null, 
				selection,
				selectionArgs,
				null,
				null,
				orderBy,
				limit);
		
		try {
			// The early return still closes the cursor through finally; it hands back the empty
			// list untrimmed.
			if(cursor.getCount() <= 0) {
				return categoryIds;
			}
			int indexId = cursor.getColumnIndex("Goods_Category_Category_FK");
			while(cursor.moveToNext()) {
				categoryIds.add(cursor.getString(indexId));
			}
		}
		finally {
			cursor.close();
		}
		categoryIds.trimToSize();
		
		return categoryIds;
	}
	
	public static void deleteAll(final SQLiteDatabase db) {
		db.delete("Goods_Category", null, null);
	}

}
