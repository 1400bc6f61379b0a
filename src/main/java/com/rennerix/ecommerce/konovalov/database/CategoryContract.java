package com.rennerix.ecommerce.konovalov.database;

/**
 * Наименования таблиц, полей и ограничений таблицы Category
 */
public abstract class CategoryContract {

    /**
     * Наименование таблицы
     */
    public static final String TABLE_NAME = "Category";

    /**
     * Поле идентификатора категории<br/>
     * Тип данных: {@code INTEGER NOT NULL}
     */
    public static final String COLUMN_ID = "_id";

    /**
     * Поле наименования категории<br/>
     * Тип данных: {@code nvarchar(30) NOT NULL}
     */
    public static final String COLUMN_NAME = "CategoryName";

    /**
     * Поле отображаемого наименования категории<br/>
     * Тип данных: {@code nvarchar(50) NOT NULL}
     */
    public static final String COLUMN_TITLE = "CategoryTitle";

    /**
     * Поле описания категории<br/>
     * Тип данных: {@code nvarchar(100) NOT NULL}
     */
    public static final String COLUMN_DESCRIPTION = "CategoryDescription";

    /**
     * Поле вышестоящей категории<br/>
     * Тип данных: {@code INTEGER NOT NULL}
     */
    public static final String COLUMN_PARENT_ID = "CategoryParentID";

}
