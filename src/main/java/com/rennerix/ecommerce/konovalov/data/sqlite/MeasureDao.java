/*
 * Static SQLite access for the Meash table, which holds named measures with a multiplier per goods
 * code and city. insert adds one row and deleteAll empties the table. queryByGoodsAndCity builds
 * its filter and hands it to query, which turns each row into a Measure.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import java.util.ArrayList;

public final class MeasureDao {
    /**
     * City is a byte here, so only -128..127 can be stored, although the lookup takes an int.
     */
    public static long insert(SQLiteDatabase db, String measureName, float multiplier, String goodsCode, byte city) {
        ContentValues values = new ContentValues(4);

        values.put("MeashName", measureName);
        values.put("MeashMultiplier", multiplier);
        values.put("MeashGoodsCode_FK", goodsCode);
        values.put("MeashCity_FK", city);

        // insertOrThrow throws SQLException on a failed insert instead of returning -1, so one bad
        // row stops the caller. On success the new row id is returned.
        return db.insertOrThrow("Meash", null, values);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete("Meash", null, null);
    }

    public static ArrayList<Measure> queryByGoodsAndCity(SQLiteDatabase db, String goodsCode, int city) {
        String q = String.format("%s = ? AND %s = ?",
                "MeashGoodsCode_FK", "MeashCity_FK");
        // The city is bound as decimal text, e.g. 5 becomes "5".
        String[] args = new String[] { goodsCode, Integer.toString(city) };

        return query(db, q, args, null, null);
    }

    public static ArrayList<Measure> query(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<Measure> res = new ArrayList<>();

        // A null column list selects every column of Meash.
        Cursor cursor = db.query("Meash", null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            // An empty result gives the empty list, never null, and the finally block still closes
            // the cursor.
            if (cursor.getCount() <= 0) return res;

            // Indexes are looked up once before the loop. The goods code and city columns are not
            // read, so a Measure keeps only id, name and multiplier.
            final int meItemId = cursor.getColumnIndex("MeashID");
            final int meName = cursor.getColumnIndex("MeashName");
            final int meMultiplier = cursor.getColumnIndex("MeashMultiplier");

            while (cursor.moveToNext()) {
                // MeashID is read as a long and narrowed to int. Ids above Integer.MAX_VALUE wrap.
                Measure measure = new Measure(
                        (int)cursor.getLong(meItemId),
                        cursor.getString(meName),
                        cursor.getFloat(meMultiplier));

                res.add(measure);
            }
        } finally {
            cursor.close();
        }

        return res;
    }
}
