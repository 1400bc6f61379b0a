/*
 * Records each search request with its time in the SearchHistory table and reads the request
 * strings back without duplicates.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class SearchHistoryDao {
    /**
     * Insert new search request
     * @param request the search clause string
     * @param dateTime the query date/time
     * @return new row ID
     */
    public static long insert(SQLiteDatabase db, String request, long dateTime) {
        ContentValues values = new ContentValues(2);

        values.put("SearchRequest", request);
        values.put("SearchRequestDateTime", dateTime);

        return db.insertOrThrow("SearchHistory", null, values);
    }

    /**
     * Builds the SQL by appending optional clauses. whereClause "SearchRequest LIKE ?", orderBy
     * "SearchRequest" and topRanged 5 give "SELECT DISTINCT SearchRequest FROM SearchHistory WHERE
     * SearchRequest LIKE ? ORDER BY SearchRequest LIMIT 5". A null clause, or a topRanged of zero
     * or less, leaves that part out, and whereArgs bind the ? placeholders.
     */
    public static ArrayList<String> queryDistinctRequests(SQLiteDatabase db, String whereClause, String[] whereArgs, String orderBy, int topRanged) {
        ArrayList<String> res = new ArrayList<>();

        String query = String.format("SELECT DISTINCT %s FROM %s", "SearchRequest", "SearchHistory");

        if (whereClause != null) query = query + String.format(" WHERE %s", whereClause);
        if (orderBy != null) query = query + String.format(" ORDER BY %s", orderBy);
        if (topRanged > 0) query = query + String.format(" LIMIT %d", topRanged);

        Cursor cursor = db.rawQuery(query, whereArgs);
        try {
            if (cursor.getCount() <= 0) return res;

            final int seRequest = cursor.getColumnIndex("SearchRequest");

            while (cursor.moveToNext()) {
                res.add(cursor.getString(seRequest));
            }
        } finally {
            cursor.close();
        }

        return res;
    }
}
