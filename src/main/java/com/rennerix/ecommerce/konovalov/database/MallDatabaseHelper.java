/*
 * Defines the whole SQLite layout of the mall.db file as formatted CREATE TABLE and CREATE INDEX
 * strings, and runs them from the SQLiteOpenHelper callbacks. On first open, onCreate runs every
 * table statement and then every index statement. When the stored version is older, onUpgrade
 * picks a chain of steps by that old version; each step either alters a table or drops and
 * rebuilds it. Every statement goes through execSafely, which logs a failing statement and
 * returns, so one error does not stop the steps after it.
 */
package com.rennerix.ecommerce.konovalov.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennerix.ecommerce.konovalov.AppUtils;

import java.util.Locale;

/**
 * Объект для создания и хранения базы данных MALL
 */
public class MallDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version SQLiteOpenHelper compares with the number stored in the file to choose
     * onCreate or onUpgrade. Raising it past 5 also needs a new step in onUpgrade; otherwise its
     * guard returns with no change while the higher number is still recorded in the file.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * File name in the app's database directory, shared with deleteMallDatabase so both act on the
     * same file.
     */
    private static final String DATABASE_NAME = "mall.db";

    /**
     * INTEGER PRIMARY KEY makes _id the rowid, and AUTOINCREMENT keeps ids of deleted rows from
     * being given out again; the date column holds a number, default 0.
     */
    private static final String CREATE_SEARCH_HISTORY =
            String.format("CREATE TABLE %s (" +
                            "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "%s TEXT NOT NULL DEFAULT '', " +
                            "%s INTEGER NOT NULL DEFAULT 0)",
                    "SearchHistory",
                    "_id",
                    "SearchRequest",
                    "SearchRequestDateTime");

    /**
     * Column names come from ConsigneeContract, so only new files follow a renamed constant there;
     * an existing file keeps the old column unless an onUpgrade step changes it. No primary key is
     * declared, so duplicate ConsigneeID values are accepted.
     */
    private static final String CREATE_CONSIGNEE =
            String.format("CREATE TABLE %s (" +
                            "%s INTEGER NOT NULL DEFAULT 0, " +
                            "%s TEXT NOT NULL DEFAULT '', " +
                            "%s INTEGER NOT NULL DEFAULT 0," +
                            "%s TEXT NOT NULL DEFAULT '', " +
                            "%s INTEGER NOT NULL DEFAULT 0)",
                    ConsigneeContract.TABLE_NAME,
                    ConsigneeContract.COLUMN_ID,
                    ConsigneeContract.COLUMN_NAME,
                    ConsigneeContract.COLUMN_CITY_FK,
                    ConsigneeContract.COLUMN_ADDRESS,
                    ConsigneeContract.COLUMN_IS_CURRENT);

    /**
     * Declared types follow SQLite affinity rules: any type containing CHAR gets TEXT affinity and
     * its length is not enforced, so a 40-character CategoryName is stored whole; the tabs are
     * plain whitespace.
     */
    private static final String CREATE_CATEGORY =
            String.format("CREATE TABLE %s (" +
                            "%s\tINTEGER         NOT NULL DEFAULT 0," +
                            "%s\tnvarchar(30)    NOT NULL DEFAULT ''," +
                            "%s\tnvarchar(50)    NOT NULL DEFAULT ''," +
                            "%s\tnvarchar(100)   NOT NULL DEFAULT ''," +
                            "%s\tINTEGER         NOT NULL DEFAULT 0)",
                    CategoryContract.TABLE_NAME,
                    CategoryContract.COLUMN_ID,
                    CategoryContract.COLUMN_NAME,
                    CategoryContract.COLUMN_TITLE,
                    CategoryContract.COLUMN_DESCRIPTION,
                    CategoryContract.COLUMN_PARENT_ID);

    /**
     * GoodsCode is the primary key, so a second row with the same code fails with a constraint
     * error. smallint and integer get INTEGER affinity, while money contains none of INT, CHAR,
     * CLOB, TEXT, BLOB, REAL, FLOA or DOUB and gets NUMERIC affinity: a price inserted as the text
     * '12.50' is stored as the real 12.5.
     */
    private static final String CREATE_GOODS =
            String.format("CREATE TABLE %s (" +
                            "%s\tnvarchar(6)     PRIMARY KEY," +
                            "%s\tnvarchar(50)\tNOT NULL DEFAULT ''," +
                            "%s\tnvarchar(100)\tNOT NULL DEFAULT ''," +
                            "%s\tnvarchar(50)    NOT NULL DEFAULT ''," +
                            "%s\tnvarchar(25)    NOT NULL DEFAULT ''," +
                            "%s\tmoney\t\t    NOT NULL DEFAULT 0," +
                            "%s\tsmallint\t    NOT NULL DEFAULT 0," +
                            "%s\tmoney\t\t    NOT NULL DEFAULT 0," +
                            "%s\tsmallint\t\tNOT NULL DEFAULT 0," +
                            "%s\tnvarchar(25)\tNOT NULL DEFAULT ''," +
                            "%s\tnvarchar(1000)\tNOT NULL DEFAULT ''," +
                            "%s\tinteger\t\t    NOT NULL DEFAULT 0)",
                    "Goods",
                    "GoodsCode",
                    "GoodsName",
                    "GoodsImageURL",
                    "GoodsCountry",
                    "GoodsProducer",
                    "GoodsPrice",
                    "GoodsIsWeight",
                    "GoodsWeight",
                    "GoodsTemperatureType",
                    "GoodsTrademark",
                    "GoodsDescription",
                    "GoodsPriceUpdateTime");

    /**
     * SQLite drops a table's indexes together with the table, which is why recreateGoods runs the
     * three Goods index statements again after rebuilding Goods.
     */
    private static final String INDEX_GOODS_CODE =
            String.format("CREATE INDEX idxGoodsCode ON %s (%s)",
                    "Goods",
                    "GoodsCode");

    private static final String INDEX_GOODS_PRODUCER =
            String.format("CREATE INDEX idxGoodsProducer ON %s (%s)",
                    "Goods",
                    "GoodsProducer");

    private static final String INDEX_GOODS_TRADEMARK =
            String.format("CREATE INDEX idxGoodsTrademark ON %s (%s)",
                    "Goods",
                    "GoodsTrademark");

    /**
     * The constraint name is built from the table name, giving Goods_Category_PK. The composite
     * key lets one code be linked to several categories, but repeating the same code and category
     * pair fails.
     */
    private static final String CREATE_GOODS_CATEGORY =
            String.format("CREATE TABLE %s (" +
                            "%s TEXT NOT NULL DEFAULT '', " +
                            "%s INTEGER NOT NULL DEFAULT 0, " +
                            "CONSTRAINT %s_PK PRIMARY KEY (%s, %s))",
                    "Goods_Category",
                    "Goods_Category_GoodsCode_FK",
                    "Goods_Category_Category_FK",
                    "Goods_Category",
                    "Goods_Category_GoodsCode_FK",
                    "Goods_Category_Category_FK");

    private static final String INDEX_GOODS_CATEGORY_BY_CODE =
            String.format("CREATE INDEX idxGoodsCategoryByCode ON %s (%s, %s)",
                    "Goods_Category",
                    "Goods_Category_GoodsCode_FK",
                    "Goods_Category_Category_FK");

    /**
     * No key or unique constraint, so the same code and city pair may be stored more than once;
     * lookups on those two columns can use INDEX_GOODS_CITY_BY_CODE.
     */
    private static final String CREATE_GOODS_CITY =
            String.format("CREATE TABLE %s (" +
                            "%s INTEGER NOT NULL DEFAULT 0, " +
                            "%s TEXT NOT NULL DEFAULT '', " +
                            "%s INTEGER NOT NULL DEFAULT 0)",
                    "Goods_City",
                    "Goods_City_GoodsID",
                    "Goods_City_GoodsCode_FK",
                    "Goods_City_City_FK");

    private static final String INDEX_GOODS_CITY_BY_CODE =
            String.format("CREATE INDEX idxGoodsCityByCode ON %s (%s, %s)",
                    "Goods_City",
                    "Goods_City_GoodsCode_FK",
                    "Goods_City_City_FK");

    /**
     * MeashID is an autoincrementing rowid, and MeashMultiplier has REAL affinity with default 0.
     */
    private static final String CREATE_MEASH =
            String.format("CREATE TABLE %s (" +
                            "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "%s TEXT NOT NULL DEFAULT '', " +
                            "%s TEXT NOT NULL DEFAULT '', " +
                            "%s REAL NOT NULL DEFAULT 0, " +
                            "%s INTEGER NOT NULL DEFAULT 0)",
                    "Meash",
                    "MeashID",
                    "MeashName",
                    "MeashGoodsCode_FK",
                    "MeashMultiplier",
                    "MeashCity_FK");

    private static final String INDEX_MEASH_BY_GOODS_AND_CITY =
            String.format("CREATE INDEX idxMeashByGoodsAndCity ON %s (%s, %s)",
                    "Meash",
                    "MeashGoodsCode_FK",
                    "MeashCity_FK");

    /**
     * Types named long match no affinity keyword and get NUMERIC affinity, so whole numbers such
     * as ShippingDate are stored as integers. BasketID has no key, and recreateBasket rebuilds the
     * table from this string.
     */
    private static final String CREATE_BASKET =
            String.format("CREATE TABLE %s (" +
                            "%s\tnvarchar(32)    NOT NULL DEFAULT ''," +
                            "%s\tmoney   \t    NOT NULL DEFAULT 0," +
                            "%s\tmoney   \t    NOT NULL DEFAULT 0," +
                            "%s\tmoney   \t    NOT NULL DEFAULT 0," +
                            "%s\tmoney   \t    NOT NULL DEFAULT 0," +
                            "%s\tmoney       \tNOT NULL DEFAULT 0," +
                            "%s\tnvarchar(100)\tNOT NULL DEFAULT ''," +
                            "%s\tsmallint        NOT NULL DEFAULT 0," +
                            "%s\tsmallint        NOT NULL DEFAULT 0," +
                            "%s\tlong \t\t    NOT NULL DEFAULT 0," +
                            "%s\tlong    \t    NOT NULL DEFAULT 0)",
                    "Basket",
                    "BasketID",
                    "BasketAmount",
                    "BasketAmountGeneral",
                    "BasketAmountPerishable",
                    "BasketAmountFrozen",
                    "BasketWeight",
                    "BasketComment",
                    "SelfDelivery",
                    "VetSert",
                    "ShippingDate",
                    "Consignee_FK");

    /**
     * BasketItemOrder_FK is declared nvarchar(32), like BasketID, and is indexed by
     * INDEX_BASKET_ITEMS_BY_FK; BasketItemGoodsType is indexed by INDEX_BASKET_ITEMS_BY_TYPE.
     */
    private static final String CREATE_BASKET_ITEMS =
            String.format("CREATE TABLE %s (" +
                            "%s\tinteger    \t    NOT NULL DEFAULT 0," +
                            "%s\tmoney   \t    NOT NULL DEFAULT 0," +
                            "%s\tmoney       \tNOT NULL DEFAULT 0," +
                            "%s\tlong         \tNOT NULL DEFAULT 0," +
                            "%s\tnvarchar(6) \tNOT NULL DEFAULT ''," +
                            "%s\tnvarchar(50)    NOT NULL DEFAULT ''," +
                            "%s\tsmallint        NOT NULL DEFAULT 0," +
                            "%s\tsmallint        NOT NULL DEFAULT 0," +
                            "%s\tnvarchar(32)    NOT NULL DEFAULT ''," +
                            "%s\tnvarchar(5)     NOT NULL DEFAULT ''," +
                            "%s\tmoney\t\t    NOT NULL DEFAULT 0)",
                    "BasketItems",
                    "BasketItemQuantity",
                    "BasketItemPrice",
                    "BasketItemTotalWeight",
                    "BasketItemGoods",
                    "BasketItemGoodsCode",
                    "BasketItemGoodsName",
                    "BasketItemGoodsIsWeight",
                    "BasketItemGoodsType",
                    "BasketItemOrder_FK",
                    "BasketItemMeash_FK",
                    "BasketItemMeashMultiplier");

    /**
     * recreateBasket runs this statement again; if the index already exists, SQLite rejects the
     * CREATE INDEX and execSafely only logs it.
     */
    private static final String INDEX_BASKET_ITEMS_BY_FK =
            String.format("CREATE INDEX idxBasketItemsByFK ON %s (%s)",
                    "BasketItems",
                    "BasketItemOrder_FK");

    private static final String INDEX_BASKET_ITEMS_BY_TYPE =
            String.format("CREATE INDEX idxBasketItemsByType ON %s (%s)",
                    "BasketItems",
                    "BasketItemGoodsType");

    /**
     * Names come from OrderHistoryContract, so that class and this statement describe the same
     * columns only while they change together.
     */
    private static final String CREATE_ORDER_HISTORY =
            String.format("CREATE TABLE %s (" +
                            "%s\tlong            NOT NULL DEFAULT 0," +
                            "%s\tlong       \t    NOT NULL DEFAULT 0," +
                            "%s\tnvarchar(100)   NOT NULL DEFAULT ''," +
                            "%s\tmoney       \tNOT NULL DEFAULT 0," +
                            "%s\tmoney           NOT NULL DEFAULT 0," +
                            "%s\tlong            NOT NULL DEFAULT 0)",
                    OrderHistoryContract.TABLE_NAME,
                    OrderHistoryContract.COLUMN_ID,
                    OrderHistoryContract.COLUMN_DATE,
                    OrderHistoryContract.COLUMN_STATUS,
                    OrderHistoryContract.COLUMN_AMOUNT,
                    OrderHistoryContract.COLUMN_WEIGHT,
                    OrderHistoryContract.COLUMN_CONSIGNEE_FK);

    private static final String CREATE_ORDER_HISTORY_ITEM =
            String.format("CREATE TABLE %s (" +
                            "%s\tnvarchar(6)     NOT NULL DEFAULT ''," +
                            "%s\tinteger         NOT NULL DEFAULT 0," +
                            "%s\tmoney       \tNOT NULL DEFAULT 0," +
                            "%s\tmoney        \tNOT NULL DEFAULT 0," +
                            "%s\tlong            NOT NULL DEFAULT 0)",
                    "OrderHistoryItem",
                    "OrderItemGoodsCode",
                    "OrderItemQuantity",
                    "OrderItemAmount",
                    "OrderItemWeight",
                    "OrderItemOrder_FK");

    /**
     * No key is declared, so the same goods code may be stored twice for one consignee.
     */
    private static final String CREATE_FAVORITE_GOODS =
            String.format("CREATE TABLE %s (" +
                            "%s\tlong         \tNOT NULL DEFAULT 0," +
                            "%s\tnvarchar(6)     NOT NULL DEFAULT ''," +
                            "%s\tlong            NOT NULL DEFAULT 0)",
                    "FavoriteGoods",
                    "FavoriteGoodsID",
                    "FavoriteGoodsCode",
                    "FavoriteConsignee_FK");

    /**
     * The index is led by FavoriteGoodsID, so SQLite can use it for filters on that column, on it
     * with the code, or on all three, but not on the code alone.
     */
    private static final String INDEX_FAVORITE =
            String.format("CREATE INDEX idxFavorite ON %s (%s, %s, %s)",
                    "FavoriteGoods",
                    "FavoriteGoodsID",
                    "FavoriteGoodsCode",
                    "FavoriteConsignee_FK");

    /**
     * PatternID is declared integer PRIMARY KEY, which SQLite treats as the rowid alias, so an
     * insert without it gets the next id. For files at version 1, addPatternCreationDate adds
     * PatternCreationDate instead.
     */
    private static final String CREATE_PATTERN =
            String.format("CREATE TABLE %s (" +
                            "%s\tinteger         PRIMARY KEY, " +
                            "%s\tnvarchar(50)    NOT NULL DEFAULT '', " +
                            "%s\tsmallint        NOT NULL DEFAULT '', " +
                            "%s\tlong            NOT NULL DEFAULT 0," +
                            "%s\tlong            NOT NULL DEFAULT 0)",
                    "Pattern",
                    "PatternID",
                    "PatternTitle",
                    "PatternIsGlobal",
                    "PatternCreationDate",
                    "PatternConsignee_FK");

    /**
     * Items are linked to a pattern only by the Pattern_FK value, indexed by INDEX_PATTERN_ITEM;
     * with no declared foreign key, deleting a Pattern row leaves its items in place.
     */
    private static final String CREATE_PATTERN_ITEM =
            String.format("CREATE TABLE %s (" +
                            "%s\tlong        NOT NULL DEFAULT 0, " +
                            "%s\tmoney       NOT NULL DEFAULT 0, " +
                            "%s\tnvarchar(6) NOT NULL DEFAULT ''," +
                            "%s\tinteger     NOT NULL DEFAULT 0)",
                    "PatternItem",
                    "PatternItemGoodsID",
                    "PatternItemQuantity",
                    "PatternItemUnitName",
                    "Pattern_FK");

    private static final String INDEX_PATTERN_ITEM =
            String.format("CREATE INDEX idxPatternItem ON %s (%s)",
                    "PatternItem",
                    "Pattern_FK");

    /**
     * Four smallint flags per goods id, default 0; each flag has its own two-column index led by
     * the goods id.
     */
    private static final String CREATE_GOODS_FILTERS =
            String.format("CREATE TABLE %s (" +
                            "%s\tlong        NOT NULL DEFAULT 0, " +
                            "%s\tsmallint    NOT NULL DEFAULT 0, " +
                            "%s\tsmallint    NOT NULL DEFAULT 0," +
                            "%s\tsmallint    NOT NULL DEFAULT 0," +
                            "%s\tsmallint    NOT NULL DEFAULT 0)",
                    "GoodsFilters",
                    "GoodsFiltersGoodsID",
                    "Hit",
                    "Newbee",
                    "CompanyChoice",
                    "UsersChoice");

    private static final String INDEX_FILTERS_HIT =
            String.format("CREATE INDEX idxFiltersHit ON %s (%s, %s)",
                    "GoodsFilters",
                    "GoodsFiltersGoodsID",
                    "Hit");

    private static final String INDEX_FILTERS_NEW =
            String.format("CREATE INDEX idxFiltersNew ON %s (%s, %s)",
                    "GoodsFilters",
                    "GoodsFiltersGoodsID",
                    "Newbee");

    private static final String INDEX_FILTERS_COMPANY =
            String.format("CREATE INDEX idxFiltersCompany ON %s (%s, %s)",
                    "GoodsFilters",
                    "GoodsFiltersGoodsID",
                    "CompanyChoice");

    private static final String INDEX_FILTERS_USER =
            String.format("CREATE INDEX idxFiltersUser ON %s (%s, %s)",
                    "GoodsFilters",
                    "GoodsFiltersGoodsID",
                    "UsersChoice");

    /**
     * The space before the second column name is whitespace that SQLite ignores.
     */
    private static final String CREATE_GOODS_BARCODES =
            String.format("CREATE TABLE %s (" +
                            "%s\tnvarchar(6)     NOT NULL DEFAULT ''," +
                            " %s\tnvarchar(18)    NOT NULL DEFAULT '', " +
                            "%s\tnvarchar(7)     NOT NULL DEFAULT '')",
                    "GoodsBarcodes",
                    "BCGoodsCode",
                    "BCValue",
                    "BCMeashType");

    private static final String INDEX_GOODS_BARCODE =
            String.format("CREATE INDEX idxGoodsBarcode ON %s (%s, %s)",
                    "GoodsBarcodes",
                    "BCGoodsCode",
                    "BCValue");

    /**
     * Run in this order by createAllTables. No table declares references to another, so their
     * relative order carries no rule, but all of them must exist before INDEX_STATEMENTS runs.
     */
    private static final String[] TABLE_STATEMENTS = new String[]{
            CREATE_SEARCH_HISTORY,
            CREATE_CONSIGNEE,
            CREATE_CATEGORY,
            CREATE_GOODS,
            CREATE_GOODS_CATEGORY,
            CREATE_GOODS_CITY,
            CREATE_MEASH,
            CREATE_BASKET,
            CREATE_BASKET_ITEMS,
            CREATE_ORDER_HISTORY,
            CREATE_ORDER_HISTORY_ITEM,
            CREATE_FAVORITE_GOODS,
            CREATE_PATTERN,
            CREATE_PATTERN_ITEM,
            CREATE_GOODS_FILTERS,
            CREATE_GOODS_BARCODES};

    /**
     * Each entry targets a table created by TABLE_STATEMENTS, which is why this array runs second.
     */
    private static final String[] INDEX_STATEMENTS = new String[]{
            INDEX_GOODS_CODE,
            INDEX_GOODS_PRODUCER,
            INDEX_GOODS_TRADEMARK,
            INDEX_GOODS_CITY_BY_CODE,
            INDEX_MEASH_BY_GOODS_AND_CITY,
            INDEX_BASKET_ITEMS_BY_FK,
            INDEX_BASKET_ITEMS_BY_TYPE,
            INDEX_FAVORITE,
            INDEX_PATTERN_ITEM,
            INDEX_FILTERS_HIT,
            INDEX_FILTERS_NEW,
            INDEX_FILTERS_COMPANY,
            INDEX_FILTERS_USER,
            INDEX_GOODS_BARCODE,
            INDEX_GOODS_CATEGORY_BY_CODE};

    /**
     * Конструктор
     *
     * @param context контекст приложения
     */
    public MallDatabaseHelper(Context context) {
        // SQLiteOpenHelper creates or opens the file lazily on the first getReadableDatabase or
        // getWritableDatabase call, not here; the null factory selects the default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Used only by onCreate. Indexes follow tables because a CREATE INDEX on a table not yet
     * created fails and would only be logged.
     */
    private static void createAllTables(SQLiteDatabase db) {
        execAll(db, TABLE_STATEMENTS);
        execAll(db, INDEX_STATEMENTS);
    }

    /**
     * Catches any Exception from execSQL, logs its text and returns normally. SQLiteOpenHelper
     * wraps onCreate and onUpgrade in one transaction and commits it with the new version, so a
     * logged failure is not rolled back and is not retried on the next open.
     */
    private static void execSafely(SQLiteDatabase db, String sqlStatement) {
        try {
            db.execSQL(sqlStatement);
        } catch (Exception e) {
            AppUtils.logError("!->DBHelper", e.toString());
        }
    }

    /**
     * Runs the statements in array order, each on its own, so a failure in one does not skip the
     * ones after it.
     */
    private static void execAll(SQLiteDatabase db, String[] sqlStatements) {
        for (String sql : sqlStatements) {
            execSafely(db, sql);
        }
    }

    /**
     * Удалить файл базы данных с внутренней памяти устройства
     *
     * @param context контекст приложения
     * @return {@code true} если удаление завершено, {@code false} в случае ошибки
     */
    public static boolean deleteMallDatabase(Context context) {
        // Context.deleteDatabase returns false when no file was deleted, including when no file of
        // that name exists.
        return context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * SQLite accepts ALTER TABLE ADD with NOT NULL only when a non-null default is given; DEFAULT
     * 0 fills existing Pattern rows. If the column is already there, the error is logged and the
     * upgrade goes on.
     */
    private void addPatternCreationDate(SQLiteDatabase db) {
        String sql = String.format(
                "ALTER TABLE %s ADD %s long NOT NULL DEFAULT 0",
                "Pattern",
                "PatternCreationDate");
        execSafely(db, sql);
    }

    /**
     * Drops Basket with all its rows and builds it from the current CREATE_BASKET, so stored
     * basket data is lost. If Basket is absent, the DROP error is logged and the table is still
     * created.
     */
    private void recreateBasket(SQLiteDatabase db) {
        String sql = "DROP TABLE Basket";
        execSafely(db, sql);
        execSafely(db, CREATE_BASKET);
        execSafely(db, INDEX_BASKET_ITEMS_BY_FK);
    }

    /**
     * Creates the filter and barcode tables with their indexes, and only then drops Goods and
     * rebuilds it from CREATE_GOODS, discarding every stored goods row. The Goods indexes dropped
     * with the table are rebuilt only by recreateGoods.
     */
    private void createFiltersAndBarcodes(SQLiteDatabase db) {
        String sql = "DROP TABLE Goods";
        execSafely(db, CREATE_GOODS_FILTERS);
        execSafely(db, INDEX_FILTERS_HIT);
        execSafely(db, INDEX_FILTERS_NEW);
        execSafely(db, INDEX_FILTERS_COMPANY);
        execSafely(db, INDEX_FILTERS_USER);
        execSafely(db, CREATE_GOODS_BARCODES);
        execSafely(db, INDEX_GOODS_BARCODE);
        execSafely(db, sql);
        execSafely(db, CREATE_GOODS);
    }

    /**
     * Drops Goods and its rows, creates it from CREATE_GOODS and rebuilds its three indexes;
     * onUpgrade runs this as the last step for every start version from 1 to 4.
     */
    private void recreateGoods(SQLiteDatabase db) {
        String sql = "DROP TABLE Goods";
        execSafely(db, sql);
        execSafely(db, CREATE_GOODS);
        execSafely(db, INDEX_GOODS_TRADEMARK);
        execSafely(db, INDEX_GOODS_CODE);
        execSafely(db, INDEX_GOODS_PRODUCER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is.
        String text = String.format(Locale.ENGLISH,
                "Обновление с %d версии до %d", oldVersion, newVersion);
        AppUtils.logInfo("!->DBHelper", text);
        // Переходы известны только до версии 5
        if (newVersion > 5) {
            // The new version is still recorded after this return, so a file reaching a version
            // above 5 keeps its current layout.
            return;
        }
        // Each case runs, in order, every step from its start version up to newVersion. For
        // example, going from 2 to 5 runs recreateBasket, createFiltersAndBarcodes and then
        // recreateGoods. An old version outside 1 to 5 matches no case and changes nothing.
        switch (oldVersion) {
            case 1:
                // newVersion is always above 1 here, so the Pattern column is added in both
                // branches; only 3 and above also rebuild Basket.
                if (newVersion == 2) {
                    addPatternCreationDate(db);
                } else if (newVersion >= 3) {
                    addPatternCreationDate(db);
                    recreateBasket(db);
                }
                if (newVersion >= 4) {
                    // From 1 to 4 the steps are addPatternCreationDate, recreateBasket and
                    // createFiltersAndBarcodes.
                    createFiltersAndBarcodes(db);
                }
                if (newVersion >= 5) {
                    recreateGoods(db);
                }
                break;
            // At version 2 the Pattern date column already exists, so only the later steps run.
            case 2:
                if (newVersion >= 3) {
                    recreateBasket(db);
                }
                if (newVersion >= 4) {
                    createFiltersAndBarcodes(db);
                }
                if (newVersion >= 5) {
                    recreateGoods(db);
                }
                break;
            case 3:
                if (newVersion >= 4) {
                    createFiltersAndBarcodes(db);
                }
                if (newVersion >= 5) {
                    recreateGoods(db);
                }
                break;
            case 4:
                if (newVersion >= 5) {
                    recreateGoods(db);
                }
                break;
            // Already at the latest known layout, so nothing changes.
            case 5:
                break;
        }

    }

}
