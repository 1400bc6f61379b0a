/*
 * Keeps consignees in the Consignee table, with the IsCurrentConsignee column marking the one in
 * use. setCurrent first clears that flag on all rows through clearCurrent and then sets it on a
 * single id, and getCurrent reads the current one back by querying for flag 1. insert, query and
 * deleteAll write, read and empty the table.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.util.ArrayList;

public final class ConsigneeMapper {

    private final static String tag =  "ConsigneeMapper";

    /**
     * The caller supplies ConsigneeID; insertOrThrow raises SQLException if SQLite rejects the
     * row.
     */
    public static long insert(final SQLiteDatabase db,
							  final int id,
							  final String name,
							  final byte cityFK,
							  final String address,
                              final boolean current) {
        ContentValues values = new ContentValues(5);
        values.put("ConsigneeID", id);
        values.put("ConsigneeName", name);
        values.put("ConsigneeCityFK", cityFK);
        values.put("ConsigneeAddress", address);
        // The flag is put as a Boolean; query reads the column with getShort and treats only 1 as
        // current.
        values.put("IsCurrentConsignee", current);

        return db.insertOrThrow("Consignee", null, values);

	}

	public static ArrayList<Consignee> query(final SQLiteDatabase db,
								 final String selection,
								 final String[] selectionArgs,
								 final String orderBy,
								 final String limit) {
		ArrayList<Consignee> consignees = new ArrayList<>();

		Cursor cursor = db.query(
				"Consignee",
				null,
				selection,
				selectionArgs,
				null,
				null,
				orderBy,
				limit);

		try {
			if (cursor.getCount() > 0) {
				int idIndex = cursor.getColumnIndex("ConsigneeID");
				int nameIndex = cursor.getColumnIndex("ConsigneeName");
				int cityIndex = cursor.getColumnIndex("ConsigneeCityFK");
				int addressIndex = cursor.getColumnIndex("ConsigneeAddress");
				int currentIndex = cursor.getColumnIndex("IsCurrentConsignee");
				Consignee consignee;
				while (cursor.moveToNext()) {
					// The city key is read as an int and narrowed to the byte that insert took.
					consignee = new Consignee(
							cursor.getInt(idIndex),
							cursor.getString(nameIndex),
							(byte) cursor.getInt(cityIndex),
							cursor.getString(addressIndex),
                            cursor.getShort(currentIndex) == 1);
					consignees.add(consignee);
				}
			}
		} finally {
			cursor.close();
		}
		return consignees;
	}

	public static void deleteAll(final SQLiteDatabase db) {
		db.delete("Consignee", null, null);
	}

    // Resets the current flag on every consignee, then marks the given one as current.
    public static boolean setCurrent(final SQLiteDatabase db, final int id) {
        // Returns false, after logging, when any step throws, and also when no row has the id. In
        // that second case the clear has already run, so afterwards no consignee is current.
        boolean result = false;
        try {
            clearCurrent(db);
            final String clause = String.format("%s = %d", "ConsigneeID", id);
            ContentValues values = new ContentValues(1);
            values.put("IsCurrentConsignee", 1);
            if (db.update("Consignee", values, clause, null) > 0) {
                result = true;
            }
        } catch (Exception e) {
            AppUtils.logError(tag, e.toString());
        }
        return result;
    }

    /**
     * Returns null when no row is flagged; if several are, the first row the cursor returns wins.
     */
    public static Consignee getCurrent(final SQLiteDatabase db) {
        final String clause = String.format("%s = %d", "IsCurrentConsignee", 1);
        ArrayList<Consignee> consignees = query(db, clause, null, null, null);
        if (consignees.size() < 1) { return null; }
        return consignees.get(0);
    }

    /**
     * With no clause the update touches every row, and the count of touched rows is returned.
     */
    private static int clearCurrent(final SQLiteDatabase db) {
        ContentValues values = new ContentValues(0);
        values.put("IsCurrentConsignee", 0);
        return db.update("Consignee", values, null, null);
    }
}
