/*
 * Reads and writes rows of the Goods table through a caller-supplied SQLiteDatabase, which these
 * methods never open or close. insert maps one product's fields onto the twelve Goods columns.
 * query turns the result of any raw SQL into Goods objects, and when that result carries the
 * Goods_City columns it also loads each product's measures through MeasureDao. The update methods
 * change the price or producer of every row that matches a goods code. All methods are static, so
 * the class keeps no state beyond the shared goods-code WHERE clause.
 */
package com.rennerix.ecommerce.konovalov.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.util.ArrayList;

public final class GoodsDao {
    /**
     * Produces "GoodsCode = ?"; its single placeholder is bound to the goods code passed to each
     * update method, so the code is never spliced into the SQL text.
     */
    private static String goodsCodeClause = String.format("%s = ?", "GoodsCode");

    /**
     * Each argument is stored under its matching column; goodsIsWeight and goodsTemperatureType
     * are stored as integers, which query reads back with getShort and narrows to byte.
     */
    public static long insert(SQLiteDatabase db, String goodsCode, String goodsName, String goodsImageUrl,
                              String goodsCountry, String goodsProducer, float goodsPrice, short goodsIsWeight,
                              float goodsWeight, byte goodsTemperatureType, String goodsTrademark,
                              String goodsDescription, long goodsPriceUpdateTime) {
        ContentValues values = new ContentValues();

        values.put("GoodsCode", goodsCode);                                    // 0
        values.put("GoodsName", goodsName);                                    // 1
        values.put("GoodsImageURL", goodsImageUrl);                            // 2
        values.put("GoodsCountry", goodsCountry);                              // 3
        values.put("GoodsProducer", goodsProducer);                            // 4
        values.put("GoodsPrice", goodsPrice);                                  // 5
        values.put("GoodsIsWeight", goodsIsWeight);                            // 6
        values.put("GoodsWeight", goodsWeight);                                // 7
        values.put("GoodsTemperatureType", goodsTemperatureType);              // 8
        values.put("GoodsTrademark", goodsTrademark);                          // 9
        values.put("GoodsDescription", goodsDescription);                      // 10
        values.put("GoodsPriceUpdateTime", goodsPriceUpdateTime);              // 11

        // insertOrThrow raises SQLException instead of returning -1 when the row cannot be
        // inserted, for example on a constraint violation, and otherwise returns the new row ID.
        return db.insertOrThrow("Goods", null, values);
    }

    public static void deleteAll(SQLiteDatabase db) {
        // A null WHERE clause removes every row of the Goods table; the count of deleted rows is
        // discarded.
        db.delete("Goods", null, null);
    }

    /**
     * Accepts any SELECT whose result includes the Goods columns, and args bind its ? placeholders
     * in order. Columns are located by name, so their order in the SELECT does not matter.
     */
    public static ArrayList<Goods> query(SQLiteDatabase db, String query, String[] args) {
        ArrayList<Goods> res = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, args);
        try {
            // An empty result returns the empty list, and the finally block still closes the
            // cursor on this early return.
            if (cursor.getCount() <= 0) return res;

            // define query columns
            final int goCode = cursor.getColumnIndex("GoodsCode");
            final int goName = cursor.getColumnIndex("GoodsName");
            final int goImageURL = cursor.getColumnIndex("GoodsImageURL");
            final int goCountry = cursor.getColumnIndex("GoodsCountry");
            final int goProducer = cursor.getColumnIndex("GoodsProducer");
            final int goPrice = cursor.getColumnIndex("GoodsPrice");
            final int goIsWeight = cursor.getColumnIndex("GoodsIsWeight");
            final int goWeight = cursor.getColumnIndex("GoodsWeight");
            final int goTemperature = cursor.getColumnIndex("GoodsTemperatureType");
            final int goTrademark = cursor.getColumnIndex("GoodsTrademark");
            final int goDescription = cursor.getColumnIndex("GoodsDescription");
            // getColumnIndex yields -1 when a column is absent, so a plain SELECT on Goods leaves
            // these two indexes at -1 and skips the measure lookup.
            final int goGoodsId = cursor.getColumnIndex("Goods_City_GoodsID");
            final int goCity = cursor.getColumnIndex("Goods_City_City_FK");

            String code;
            while (cursor.moveToNext()) {
                code = cursor.getString(goCode);

                // 0L stays as the first argument unless the branch below passes the joined row ID
                // to goods.id. The weight flag is narrowed to a byte and compared with 1: a stored
                // 1 gives true, while 0 or 2 gives false.
                Goods goods = new Goods(0L,
                        code,
                        cursor.getString(goName),
                        cursor.getString(goImageURL),
                        cursor.getString(goCountry),
                        cursor.getString(goProducer),
                        cursor.getFloat(goPrice),
                        (byte)cursor.getShort(goIsWeight) == 1,
                        cursor.getFloat(goWeight),
                        (byte)cursor.getShort(goTemperature),
                        cursor.getString(goTrademark),
                        cursor.getString(goDescription),
                        true
                        );

                // the query joined the city table: take its row id and the city's measures
                if (goGoodsId > -1){
                    goods.id(cursor.getLong(goGoodsId));
                    // Runs one MeasureDao query per joined row on the same db, so a result of n
                    // rows issues n extra queries while this cursor is still open.
                    goods.setMeasureList(MeasureDao.queryByGoodsAndCity(db, code, cursor.getInt(goCity)));
                }

                res.add(goods);
            }
        } finally {
            cursor.close();
        }

        return res;
    }

    public static void updatePrice(SQLiteDatabase db, String goodsCode, float goodsPrice) {
        // Stamps the price change with the current epoch time in milliseconds from
        // System.currentTimeMillis.
        GoodsDao.updatePriceAt(db, goodsCode, goodsPrice, System.currentTimeMillis());
    }

    public static void updatePriceAt(SQLiteDatabase db, String goodsCode, float goodsPrice, long goodsPriceUpdateTime) {
        ContentValues values = new ContentValues(2);
        values.put("GoodsPrice", goodsPrice);
        values.put("GoodsPriceUpdateTime", goodsPriceUpdateTime);
        // Changes every row whose GoodsCode equals goodsCode; an unknown code updates nothing and
        // raises no error, because the returned row count is ignored.
        db.update("Goods", values, goodsCodeClause, new String[] { goodsCode });
    }

    public static void updateProducer(SQLiteDatabase db, String goodsCode, String goodsProducer) {
        ContentValues values = new ContentValues(1);
        values.put("GoodsProducer", goodsProducer);
        // Only GoodsProducer changes here; GoodsPriceUpdateTime keeps its old value.
        db.update("Goods", values, goodsCodeClause, new String[] { goodsCode });
    }
}
