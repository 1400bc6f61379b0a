/*
 * Writes one GoodsFilters row of flags per goods id into the table and can clear it with
 * deleteAll.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class GoodsFiltersMapper {

	/**
	 * The goods id is a String here, and the four flags are stored as given. insertOrThrow raises
	 * SQLException if SQLite rejects the row and otherwise returns its row id.
	 */
	public static long insert(final SQLiteDatabase db,
							  final String goodsId,
							  final short hit,
							  final short newbee,
							  final short companychoice,
							  final short userschoice) {
        ContentValues values = new ContentValues(5);
        values.put("GoodsFiltersGoodsID", goodsId);
        values.put("Hit", hit);
        values.put("Newbee", newbee);
        values.put("CompanyChoice", companychoice);
        values.put("UsersChoice", userschoice);
        
        return db.insertOrThrow("GoodsFilters", null, values);
	}

	public static void deleteAll(final SQLiteDatabase db) {
		db.delete("GoodsFilters", null, null);
	}

}
