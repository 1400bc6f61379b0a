/*
 * Turns server JSON into Pattern and OrderItem objects, and reads, saves, clears and deletes
 * patterns in the local SQLite tables. loadPatterns fills each pattern with basket items by
 * looking up each stored item's goods. savePattern and deletePattern run their two table writes in
 * one transaction, so a pattern and its items change together. Errors are logged instead of
 * thrown, so callers get null, a partial list or false.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.data.sqlite.PatternDao;
import com.rennerix.ecommerce.konovalov.data.sqlite.PatternItemDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.OrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatternRepository {
    public static final String TAG = "PatternRepository";

    /**
     * Expects id, title, is_global and a created_at object whose date string has the form
     * yyyy-MM-dd HH:mm:ss. A missing or mistyped field logs the error and returns null.
     */
    public static Pattern parsePattern(JSONObject patternObject){
        Pattern pattern = null;
        try {
            JSONObject createdObject = patternObject.getJSONObject("created_at");
            pattern = new Pattern(patternObject.getInt("id"),
                                  patternObject.getString("title"),
                                  Formatter.parseDate( createdObject.getString("date"), "yyyy-MM-dd HH:mm:ss"),
                                  patternObject.getBoolean("is_global"));


        }
        catch (Exception e){
            AppUtils.logError(TAG, e.toString());
        }

        return pattern;
    }
    public static ArrayList<Pattern> loadPatterns(SQLiteDatabase db, int consigneeID) {
        ArrayList<Pattern> list = null;
        try {
            // Filters on the consignee foreign key: consignee id 42 gives the clause
            // PatternConsignee_FK = 42.
            String selectClause = String.format("%s = %d", "PatternConsignee_FK", consigneeID);
            list = PatternDao.query(db, selectClause, null, null, null);
        }
        catch (Exception e){
            AppUtils.logError(TAG, e.toString());
        }

        // If the query threw, null is returned and no items are loaded.
        if (list != null){
            for (int i=0; i<list.size(); i++){
                Pattern pattern = list.get(i);
                ArrayList<BasketItem> items = new ArrayList<>();

                // Stored item rows carry a goods id. Only rows whose goods are found and map to a
                // BasketItem are kept, so a pattern can end up with fewer items than it has rows.
                ArrayList<OrderItem> orderItems = PatternItemDao.queryByPattern(db, pattern.getId());

                for (OrderItem o: orderItems ){
                    Goods goods = GoodsQueries.findGoods(db, o.goodsId());
                    if (goods != null){
                        BasketItem item = OrderMapper.toOrderItem(goods);

                        if (item != null){
                            items.add(item);
                        }
                    }
                }
                pattern.setItems(items);
            }
        }

        return list;
    }

    /**
     * Reads product_id, count and quantum from each element. If an element fails, the error is
     * logged and the items read before it are still returned, so a failure at index 2 returns the
     * first two items.
     */
    public static ArrayList<OrderItem> parseGoodsItems(JSONArray itemsObject){
        ArrayList<OrderItem> items = new ArrayList<>();

        try {
            JSONObject itemObject;
            for (int i=0; i<itemsObject.length(); i++){
                itemObject = itemsObject.getJSONObject(i);
                OrderItem order = new OrderItem(itemObject.getInt("product_id"),
                                                (float)itemObject.getDouble("count"),
                                                itemObject.getString("quantum"));
                items.add(order);
            }
        }
        catch (Exception e){
            AppUtils.logError(TAG, e.toString());
        }

        return items;
    }


    /**
     * Очистка таблиц шаблонов в БД
     * @param db                        БД
     */
    public static void clearTables(SQLiteDatabase db){
        PatternDao.deleteAll(db);
        PatternItemDao.deleteAll(db);
    }

    public static boolean savePattern(SQLiteDatabase db, Pattern pattern, ArrayList<OrderItem> items, int consigneeID){
        boolean result = false;

        // If either insert throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back both writes, so the method returns false and nothing is saved.
        db.beginTransaction();

        try {
            PatternDao.insertPattern(db, pattern, consigneeID);

            // Item rows are linked to whatever id the pattern carries at this point.
            PatternItemDao.insertAll(db, items, pattern.getId());

            db.setTransactionSuccessful();
            result = true;
        }
        catch (Exception e){
            AppUtils.logError(TAG, e.toString());
        }

        db.endTransaction();

        return result;
    }

    public static boolean deletePattern(SQLiteDatabase db, int PatternID){
        boolean result = false;

        db.beginTransaction();

        try {
            // Deletes the pattern row by PatternID, then its item rows by Pattern_FK, inside one
            // transaction; a failure rolls back both and returns false.
            db.delete("Pattern",
                    String.format("%s = %d", "PatternID", PatternID),
                    null);

            db.delete("PatternItem",
                    "Pattern_FK = ?",
                    new String[]{String.valueOf(PatternID)});


            db.setTransactionSuccessful();
            result = true;
        }
        catch (Exception e){
            AppUtils.logError(TAG, e.toString());
        }

        db.endTransaction();

        return result;
    }
}
