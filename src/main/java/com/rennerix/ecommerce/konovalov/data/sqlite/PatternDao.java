/*
 * Persists order patterns in the Pattern table on a caller-supplied SQLiteDatabase. insertPattern
 * unpacks a Pattern and a consignee key into insert. query maps each result row back to a Pattern,
 * finding the columns by name. The global flag is stored as integer 1 or 0 and decoded by
 * comparing it with 1, so insert and query must keep that encoding in step.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;

import java.util.ArrayList;

public final class PatternDao {

    public static long insert(SQLiteDatabase db, int patternId, String patternTitle, long patternCreationDate,
                              boolean patternIsGlobal, int patternConsignee) {
        ContentValues values = new ContentValues(5);

        values.put("PatternID", patternId);
        values.put("PatternTitle", patternTitle);
        values.put("PatternCreationDate", patternCreationDate);
        values.put("PatternIsGlobal", patternIsGlobal ? 1 : 0);
        values.put("PatternConsignee_FK", patternConsignee);

        return db.insertOrThrow("Pattern", null, values);
    }

    public static long insertPattern(SQLiteDatabase db, Pattern pattern, int consignee) {
        // getName fills PatternTitle and getTime fills PatternCreationDate; the consignee key is
        // written here, but query does not read it back.
        return PatternDao.insert(db, pattern.getId(), pattern.getName(), pattern.getTime(), pattern.isGlobal(), consignee);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete("Pattern", null, null);
    }

    public static ArrayList<Pattern> query(SQLiteDatabase db, String selection, String[] whereArgs, String orderBy, String limit) {
        ArrayList<Pattern> res = new ArrayList<>();

        // whereArgs bind the ? placeholders of selection, and a null selection returns every
        // pattern.
        Cursor cursor = db.query("Pattern", null, selection, whereArgs, null, null, orderBy, limit);
        try {
            // On an empty result the early return still passes through finally, so the cursor is
            // closed.
            if (cursor.getCount() <= 0) return res;

            // define query columns
            final int paId = cursor.getColumnIndex("PatternID");
            final int paTitle = cursor.getColumnIndex("PatternTitle");
            final int paCreationDate = cursor.getColumnIndex("PatternCreationDate");
            final int paIsGlobal = cursor.getColumnIndex("PatternIsGlobal");

            Pattern pattern;
            while (cursor.moveToNext()) {
                pattern = new Pattern(
                        cursor.getInt(paId),
                        cursor.getString(paTitle),
                        cursor.getLong(paCreationDate),
                        cursor.getShort(paIsGlobal) == 1
                );

                res.add(pattern);
            }
        } finally {
            cursor.close();
        }

        return res;
    }
}
