/*
 * Keeps the category tree in the Category table, where each row names its parent through
 * CategoryParentID. insert writes a row with an explicit _id, and query rebuilds Category objects,
 * setting the parent after construction. The parent-based helpers select or delete a single level
 * of children by that column.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;

import java.util.ArrayList;

public final class CategoryMapper {

    /**
     * The caller supplies the _id value; insertOrThrow raises SQLException if SQLite rejects the
     * row and otherwise returns its row id.
     */
    public static long insert(final SQLiteDatabase db,
                              final int id,
                              final String name,
                              final String title,
                              final String description,
                              final int parent) {
        ContentValues values = new ContentValues(5);
        values.put("_id", id);
        values.put("CategoryName", name);
        values.put("CategoryTitle", title);
        values.put("CategoryDescription", description);
        values.put("CategoryParentID", parent);

        return db.insertOrThrow("Category", null, values);
    }

    /**
     * Returns an empty list when nothing matches; the cursor is closed in finally even if reading
     * fails.
     */
    public static ArrayList<Category> query(final SQLiteDatabase db,
                                            final String selection,
                                            final String[] selectionArgs,
                                            final String orderBy,
                                            final String limit) {
        ArrayList<Category> categories = new ArrayList<>();

        Cursor cursor = db.query(
                "Category",
                null,
                selection,
                selectionArgs,
                null,
                null,
                orderBy,
                limit);

        try {
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("_id");
                int nameIndex = cursor.getColumnIndex("CategoryName");
                int titleIndex = cursor.getColumnIndex("CategoryTitle");
                int descrIndex = cursor.getColumnIndex("CategoryDescription");
                int prntIndex = cursor.getColumnIndex("CategoryParentID");

                while (cursor.moveToNext()) {
                    Category category = new Category(
                            cursor.getInt(idIndex),
                            cursor.getString(nameIndex),
                            cursor.getString(titleIndex),
                            cursor.getString(descrIndex));
                    // The parent is not a constructor argument, so it is set separately from its
                    // own column.
                    category.setParentId(cursor.getInt(prntIndex));
                    categories.add(category);
                }
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    public static void deleteAll(final SQLiteDatabase db) {
        db.delete("Category", null, null);
    }

    /**
     * Deletes only the direct children of parent, so rows further down the tree keep their rows.
     * The parent id is formatted into the clause as a decimal integer, for example parent 5 gives
     * "CategoryParentID = 5". The number of deleted rows is logged through AppUtils.logError.
     */
    public static void deleteByParent(final SQLiteDatabase db, int parent) {
        final String tag = "!->CategoryEntityMapper";
        int rowsDeleted = db.delete("Category",
                String.format("%s = %d", "CategoryParentID", parent),
                null);
        AppUtils.logError(tag, "Удалено строк: " + Integer.toString(rowsDeleted));
    }

    /**
     * Returns the direct children of parent sorted by _id ascending, or an empty list when there
     * are none.
     */
    public static ArrayList<Category> getByParent(final SQLiteDatabase db,
                                                  final int parent) {
        return query(db,
                String.format("%s = %d", "CategoryParentID", parent),
                null,
                "_id",
                null);
    }

}
