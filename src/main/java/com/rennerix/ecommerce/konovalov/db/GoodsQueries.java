package com.rennerix.ecommerce.konovalov.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.data.sqlite.CategoryMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsCategoryMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsCityMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.GoodsDao;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.GoodsCity;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.ProducerItem;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.TrademarkItem;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Values are inlined into SQL text. Strings pass through escapeQuotes() inside single quotes, and
 * numbers are printed with %d.
 */
public class GoodsQueries {

    /**
     * Находит товар по его идентификатору.
     *
     * @param db      интерфейс БД.
     * @param goodsId идентификатор товара.
     * @return товар или null, если такого товара нет.
     */
    public static Goods findGoods(SQLiteDatabase db, long goodsId) {
        String[] args = {Long.toString(goodsId)};
        Goods goods = null;
        // Only the first Goods_City row for the id is used, for its goods code and its city.
        ArrayList<GoodsCity> goodsCities = GoodsCityMapper.query(db,
                "Goods_City_GoodsID=?", args, null, null);
        if (goodsCities.size() > 0) {
            GoodsCity goodsCity = goodsCities.get(0);
            // Narrowing to byte wraps values above 127, e.g. 200 becomes -56.
            String where = buildCodeQuery(goodsCity.getGoodsCode(),
                    (byte) goodsCity.getCityId());
            ArrayList<Goods> list = GoodsDao.query(db, where, null);
            if (list.size() > 0) {
                goods = list.get(0);
            }
        }

        return goods;
    }

    /**
     * по значению строит подзапрос.
     *
     * @param type флаг атрибутов товара:
     *             1 - новый,
     *             2 - хит продаж,
     *             3 - выбор пользователей,
     *             4 - выбор компании.
     * @param city номер города.
     */
    private static String buildFlagQuery(byte type, byte city) {
        // Any type outside 1..4 falls back to "Hit".
        String flag = "Hit";
        switch (type) {
            case 1:
                flag = "Newbee";
                break;
            case 2:
                flag = "Hit";
                break;
            case 3:
                flag = "UsersChoice";
                break;
            case 4:
                flag = "CompanyChoice";
        }

        // Returns only goods whose flag column equals 1 in the given city, with every joined
        // column selected.
        return String.format("SELECT * FROM %s JOIN %s ON %s = %s " +
                        "JOIN %s ON %s = %s WHERE %s = 1 AND %s = %d", "Goods",
                "Goods_City", "Goods_City_GoodsID", "GoodsFiltersGoodsID",
                "GoodsFilters", "GoodsCode", "Goods_City_GoodsCode_FK",
                flag, "Goods_City_City_FK", city);
    }

    /**
     * Создает строку запроса избранных товаров.
     *
     * @param consigneeCode код консигнанта.
     * @param cityCode      код города.
     */
    private static String buildFavoritesQuery(int consigneeCode, byte cityCode) {

        // Favourites of one consignee, limited to the given city and sorted by name.
        return String.format(
                "SELECT * FROM %s JOIN %s ON %s = %s JOIN %s ON %s = %s %s ORDER BY %s",
                "Goods", "FavoriteGoods", "GoodsCode",
                "FavoriteGoodsCode", "Goods_City",
                "GoodsCode", "Goods_City_GoodsCode_FK",
                String.format("WHERE %s = %d AND %s = %d",
                        "FavoriteConsignee_FK", consigneeCode, "Goods_City_City_FK",
                        cityCode),
                "GoodsName");
    }

    /**
     * Создает запрос товаров категории.
     *
     * @param cityCode      код города.
     * @param categoryCode  код категории.
     * @param clauseFilter  значение фильтра.
     * @param filteredItems список фильтров.
     */
    public static String buildCategoryQuery(int categoryCode, byte cityCode, String clauseFilter,
                                            ArrayList<FlaggedItem> filteredItems) {
        // Filtering only happens when both clauseFilter and filteredItems are given. clauseFilter
        // is a column name and goes in unquoted; each item name is quoted, and a row matches any
        // one of them.
        StringBuilder clause = new StringBuilder(
                String.format("WHERE %s = %d AND %s = %d ", "Goods_Category_Category_FK",
                        categoryCode, "Goods_City_City_FK", cityCode));
        if (clauseFilter != null && filteredItems != null && filteredItems.size() > 0) {
            clause.append("AND (");
            for (FlaggedItem item : filteredItems) {
                clause.append(String.format("%s = '%s' OR ", clauseFilter, escapeQuotes(item.getName())));
            }
            // Drops the trailing "OR ", as buildFilterClause does.
            clause.setLength(clause.length() - 3);
            clause.append(") ");
        }

        return String.format(
                "SELECT * FROM %s LEFT JOIN %s ON %s = %s LEFT JOIN %s ON %s = %s %s ORDER BY %s",
                "Goods", "Goods_Category", "GoodsCode",
                "Goods_Category_GoodsCode_FK", "Goods_City", "GoodsCode",
                "Goods_City_GoodsCode_FK", clause.toString(), "GoodsName");
    }

    /**
     * Собирает строку запроса для
     * {@link GoodsQueries#getGoodsByBarcode(SQLiteDatabase, String, byte) getGoodsByBarcode}.
     *
     * @param barcode строка штрих-кода.
     * @param city    номер города.
     * @return запрос.
     */
    public static String buildBarcodeQuery(String barcode, byte city) {
        // The barcode must match exactly; a null barcode becomes the text 'null'.
        return String.format("SELECT * FROM %s JOIN %s ON %s = %s " +
                        "JOIN %s ON %s = %s WHERE %s = '%s' AND %s = %d", "Goods",
                "GoodsBarcodes", "GoodsCode", "BCGoodsCode",
                "Goods_City", "GoodsCode", "Goods_City_GoodsCode_FK",
                "BCValue",
                escapeQuotes(barcode), "Goods_City_City_FK", city);
    }

    /**
     * Создает запрос фильтра для производителей и  торговых марок.
     *
     * @param filters    фильтр.
     * @param filterType тип фильтра.
     */
    public static String buildFilterClause(ArrayList<FlaggedItem> filters, int filterType) {
        String clause = null;
        // A null or empty list gives null, not an empty string.
        if (filters != null && filters.size() > 0) {
            clause = "";
            for (FlaggedItem item : filters) {
                // filterType 1 selects the producer column; any other value selects trademark.
                clause += String.format("%s = '%s' OR ",
                        (filterType == 1) ? "GoodsProducer" : "GoodsTrademark",
                        escapeQuotes(item.getName()));
            }
            // Drops the trailing "OR" and keeps a space: names A and B give "GoodsProducer = 'A'
            // OR GoodsProducer = 'B' ".
            clause = clause.substring(0, clause.length() - 3);
        }

        return clause;
    }

    /**
     * Ищет товары по флагу.
     *
     * @param db   интерфейс бд.
     * @param flag тип филтра:
     *             1 - новый,
     *             2 - хит продаж,
     *             3 - выбор пользователей,
     *             4 - выбор компании.
     * @param city код города.
     * @return список с товарами.

     */
    public static ArrayList<Goods> getGoodsByFlag(SQLiteDatabase db, byte flag, byte city) {
        String sqlQuery = buildFlagQuery(flag, city);

        return GoodsDao.query(db, sqlQuery, null);
    }

    /**
     * Получает избранные товары.
     *
     * @param db             интерфейс БД.
     * @param consigneeCode код консигнанта.
     * @param cityCode       код города.
     * @return список с товарами.
     */
    public static ArrayList<Goods> getFavoriteGoods(SQLiteDatabase db, int consigneeCode,
                                                    byte cityCode) {
        String sqlQuery = buildFavoritesQuery(consigneeCode, cityCode);

        return GoodsDao.query(db, sqlQuery, null);
    }

    /**
     * получает категории по уникальному коду товара.
     *
     * @param db       интерфейс БД.
     * @param goodCode уникальный код товара.
     * @return список с категориями.

     */
    public static ArrayList<Category> getCategories(SQLiteDatabase db, String goodCode) {
        ArrayList<String> ids = GoodsCategoryMapper.getCategoryIds(db, goodCode);
        ArrayList<Category> categories = new ArrayList<>();
        for (String s : ids) {
            // One query per category id; the ids come from the database and go in unquoted.
            categories.addAll(CategoryMapper.query(db,
                    String.format("%s = %s", "_id", s), null, null, null));
        }
        categories.trimToSize();
        return categories;
    }

    /**
     * Ищет товары по штрих-коду.
     *
     * @param db      интерфейс БД.
     * @param barcode строка штрих-кода.
     * @param city    номер города.
     * @return список с товарами.

     */
    public static ArrayList<Goods> getGoodsByBarcode(SQLiteDatabase db, String barcode, byte city) {
        String sqlQuery = buildBarcodeQuery(barcode, city);

        return GoodsDao.query(db, sqlQuery, null);
    }

    /**
     * Заполняет поле уровня в список категорий.
     *
     * @param db         интерфейс БД.
     * @param categories категории.
     * @return список с категориями.

     */
    public static ArrayList<Category> setCategoryLevels(SQLiteDatabase db, ArrayList<Category> categories) {
        ArrayList<Category> result = new ArrayList<>();
        for (Category category : categories) {
            // The given category gets level 3 and each parent one less, so a chain deeper than
            // three reaches 0 or below.
            int level = 3;
            ArrayList<Category> list = new ArrayList<>();
            while (true) {
                // The first object set is the caller's own element, not a copy.
                category.setLevel(level);
                list.add(category);
                // The parent chain must end at id 0 or at an id that is not found, otherwise this
                // loop does not terminate.
                if (category.getParentId() == 0) {
                    break;
                }

                ArrayList<Category> parents = CategoryMapper.query(db,
                        String.format("%s = %d", "_id", category.getParentId()),
                        null, null, null);
                if (parents.size() > 0) {
                    category = parents.get(0);
                    level--;
                } else {
                    break;
                }
            }
            // Root first: for child C under root P the output is P(2), C(3). Shared parents are
            // repeated for each input category.
            Collections.reverse(list);
            result.addAll(list);
        }
        result.trimToSize();
        return result;
    }

    /**
     * Извлекает товары по списку идентификаторов товаров.
     *
     * @param db    интерфейс БД.
     * @param ids список идентификаторов товаров.
     * @return список товаров.
     */
    public static ArrayList<Goods> getGoodsByIds(SQLiteDatabase db, List<String> ids) {
        ArrayList<Goods> goodses = new ArrayList<>();
        // Ids without a matching goods row are skipped; input order is kept.
        for (String id: ids) {
            Goods goods = findGoods(db, AppUtils.parseLong(id));
            if (goods != null) {
                goodses.add(goods);
            }
        }

        return goodses;
    }

    /**
     * Создает запрос поиска товаров по коду, названию или производителю.
     *
     * @param text текст для поиска.
     * @param city номер города.
     * @return строка - запрос.
     */
    public static String buildSearchQuery(String text, byte city) {
        // Only quotes are escaped; % and _ in the text still act as LIKE wildcards.
        String safeText = escapeQuotes(text);
        String codeQuery = String.format("SELECT * FROM %s JOIN %s ON %s = %s WHERE %s = '%s' " +
                        "AND %s = %d", "Goods", "Goods_City",
                "GoodsCode", "Goods_City_GoodsCode_FK", "GoodsCode", safeText,
                "Goods_City_City_FK", city);
        // %% prints a literal %, so "tea" becomes LIKE '%tea%'.
        String nameQuery = String.format("SELECT * FROM %s JOIN %s ON %s = %s WHERE " +
                        "%s " + "LIKE '%%%s%%' AND %s = %d", "Goods", "Goods_City",
                "GoodsCode", "Goods_City_GoodsCode_FK", "GoodsName", safeText,
                "Goods_City_City_FK", city);
        String producerQuery = String.format("SELECT * FROM %s JOIN %s ON %s = %s WHERE %s " +
                "LIKE '%%%s%%' AND %s = %d", "Goods", "Goods_City",
                "GoodsCode", "Goods_City_GoodsCode_FK", "GoodsProducer",
                safeText, "Goods_City_City_FK", city);

        // UNION drops duplicate rows found by more than one branch; ORDER BY applies to the
        // combined result.
        return String.format("%s UNION %s UNION %s  ORDER BY %s", codeQuery, nameQuery, producerQuery,
                "GoodsName");
    }

    /**
     * Заполняет список фильтра по производителю.
     *
     * @param db  интерфейс БД.
     * @param sql строка запроса.
     * @return  список с производителем.
     */
    public static ArrayList<FlaggedItem> getProducers(SQLiteDatabase db, String sql) {
        ArrayList<FlaggedItem> items = new ArrayList<>();
        // sql is wrapped as a subquery and must yield a GoodsProducer column. <> 'null' drops the
        // text 'null', and SQL NULL is dropped too because the comparison is not true.
        sql = String.format("SELECT DISTINCT %s FROM (%s) WHERE %s <> 'null' ORDER BY %s",
                "GoodsProducer", sql, "GoodsProducer",
                "GoodsProducer");
        ProducerItem item;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                // A missing column gives index -1, and getString() then fails.
                final int index = cursor.getColumnIndex("GoodsProducer");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(index);
                    item = new ProducerItem(name);
                    items.add(item);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // Runs even if the query throws, before the exception propagates.
            items.trimToSize();
        }

        return items;
    }

    /**
     * Ищет товары по коду.
     *
     * @param db   интерфейс БД.
     * @param code код товара.
     * @param city номер города.
     * @return список с товарами.

     */
    public static ArrayList<Goods> getGoodsByCode(SQLiteDatabase db, String code, byte city) {
        String query = buildCodeQuery(code, city);

        return GoodsDao.query(db, query, null);
    }

    /**
     * Создает условие запроса для {@link GoodsQueries#getGoodsByCode(SQLiteDatabase, String, byte)
     * getGoodsByCode}.
     *
     * @param code код товара.
     * @param city номер города.
     * @return условие запроса.
     */
    private static String buildCodeQuery(String code, byte city) {
        return String.format("SELECT * FROM %s JOIN %s ON %s = %s %s ORDER BY %s",
                "Goods", "Goods_City", "GoodsCode",
                "Goods_City_GoodsCode_FK",
                String.format("WHERE %s = '%s' AND %s = %d", "GoodsCode", escapeQuotes(code),
                        "Goods_City_City_FK", city),
                "GoodsName");
    }

    /**
     * Заполняет список фильтра по торговой марке.
     *
     * @param db  интерфейс БД.
     * @param sql строка запроса.
     * @return список с торговыми марками.
     */
    public static ArrayList<FlaggedItem> getTrademarks(SQLiteDatabase db, String sql) {
        ArrayList<FlaggedItem> items = new ArrayList<>();
        // Same filtering as getProducers(): both the text 'null' and SQL NULL trademarks are left
        // out.
        String strTm =
                String.format("SELECT DISTINCT %s FROM (%s) WHERE %s <> 'null' ORDER BY %s",
                        "GoodsTrademark", sql, "GoodsTrademark",
                        "GoodsTrademark");
        Cursor cursor = null;
        TrademarkItem item = null;
        try {
            cursor = db.rawQuery(strTm, null);
            if (cursor.getCount() > 0) {
                final int index = cursor.getColumnIndex("GoodsTrademark");
                while (cursor.moveToNext()) {
                    String name = cursor.getString(index);
                    item = new TrademarkItem(name);
                    items.add(item);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            items.trimToSize();
        }

        return items;
    }

    /**
     * производит поиск по поисковому условию.
     *
     * @param db   интерфейс БД.
     * @param text текст для поиска.
     * @param city номер города.
     * @return список с товарами.

     */
    public static ArrayList<Goods> getGoodsBySearch(SQLiteDatabase db, String text, byte city) {
        String sqlQuery = buildSearchQuery(text, city);

        return GoodsDao.query(db, sqlQuery, null);
    }

    /**
     * Экранирует одинарные кавычки для подстановки в строковый литерал SQL.
     */
    private static String escapeQuotes(String value) {
        // Doubles each quote, so O'Neil becomes O''Neil. Null stays null and is printed as 'null'
        // by String.format.
        return value == null ? null : value.replace("'", "''");
    }
}
