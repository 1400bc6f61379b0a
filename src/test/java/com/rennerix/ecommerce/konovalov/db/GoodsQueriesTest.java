/*
 * Creates the schema through MallDatabaseHelper on the Robolectric application, fills it with the
 * DAO and mapper inserts, and checks GoodsQueries' barcode lookup, name search and category query
 * with a producer filter. Goods reach a city only through GoodsCityMapper, which also supplies the
 * id the queries return. Every lookup therefore passes a city code and must find nothing for a
 * city the goods are not mapped to.
 */
package com.rennerix.ecommerce.konovalov.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsBarcodeMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsCategoryMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsCityMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsDao;
import com.rennerix.ecommerce.konovalov.data.sqlite.MeasureDao;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The schema MallDatabaseHelper creates answers the goods queries, per city. */
@RunWith(RobolectricTestRunner.class)
public class GoodsQueriesTest {

    @Test
    public void goodsAreFoundByBarcodeAndNameOnlyInTheirCity() {
        SQLiteDatabase db = new MallDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        GoodsDao.insert(db, "100", "Молоко 3,2%", "img/%s/100.png", "Россия", "Ферма", 75.5f,
                (short) 0, 1f, (byte) 1, "Бурёнка", "", 0);
        // Code "100" is bound to city 1 under id 5001, and the barcode lookup is expected to
        // return that id rather than the code.
        GoodsCityMapper.insert(db, 5001, (byte) 1, "100");
        MeasureDao.insert(db, "шт", 1f, "100", (byte) 1);
        GoodsBarcodeMapper.insert(db, "100", "4600000000017", "шт");

        List<Goods> byBarcode = GoodsQueries.getGoodsByBarcode(db, "4600000000017", (byte) 1);
        assertEquals(1, byBarcode.size());
        assertEquals("Молоко 3,2%", byBarcode.get(0).getName());
        assertEquals(5001, byBarcode.get(0).getId());

        // "олоко" lies inside the name, so the search matches part of a name; city 2 has no
        // mapping, so even the full name finds nothing there.
        assertEquals("100", GoodsQueries.getGoodsBySearch(db, "олоко", (byte) 1).get(0).getCode());
        assertTrue(GoodsQueries.getGoodsBySearch(db, "Молоко", (byte) 2).isEmpty());
        // A barcode text holding quotes and an OR clause must match nothing, which shows the value
        // is compared as data and not spliced into the SQL.
        assertTrue(GoodsQueries.getGoodsByBarcode(db, "4600' OR '1'='1", (byte) 1).isEmpty());
    }

    @Test
    public void categoryFilteredByTwoProducersListsTheGoodsOfEither() {
        SQLiteDatabase db = new MallDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String[][] goods = {{"100", "Молоко", "Ферма"}, {"101", "Кефир", "Завод"}, {"102", "Сметана", "Артель"}};
        for (String[] g : goods) {
            GoodsDao.insert(db, g[0], g[1], "", "Россия", g[2], 50f, (short) 0, 1f, (byte) 1, "", "", 0);
            // Ids are derived from the codes, 5000 + 100 = 5100, then 5101 and 5102; all three
            // goods go into category 7.
            GoodsCityMapper.insert(db, 5000 + Integer.parseInt(g[0]), (byte) 1, g[0]);
            GoodsCategoryMapper.insert(db, g[0], 7);
        }

        // "GoodsProducer" names the filtered column; Артель, the producer of Сметана, is not
        // flagged, so two of the three goods remain.
        String query = GoodsQueries.buildCategoryQuery(7, (byte) 1, "GoodsProducer",
                new ArrayList<>(Arrays.asList(new FlaggedItem("Ферма", true), new FlaggedItem("Завод", true))));
        // The built query is complete SQL text with no placeholders, hence the null argument
        // array.
        List<Goods> found = GoodsDao.query(db, query, (String[]) null);
        assertEquals(2, found.size());
        // Молоко was inserted first yet is expected second, so the query's own ordering decides,
        // not insertion order.
        assertEquals("Кефир", found.get(0).getName());
        assertEquals("Молоко", found.get(1).getName());
    }
}
