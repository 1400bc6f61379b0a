package com.rennerix.ecommerce.konovalov.database;

/**
 * Column names for CREATE_CONSIGNEE. The table has no primary key, so SQLite does not keep
 * ConsigneeID unique, and the documented defaults match the DDL.
 */
public abstract class ConsigneeContract {

    /**
     * Наименование таблицы
     */
    public static final String TABLE_NAME = "Consignee";

    /**
     * Поле идентификатора получателя<br/>
     * Тип данных: {@code INTEGER NOT NULL}<br/>
     * Значения по умолчанию: {@code 0}
     */
    public static final String COLUMN_ID = "ConsigneeID";
    /**
     * Поле наименования получателя<br/>
     * Тип данных: {@code TEXT NOT NULL}<br/>
     * Значения по умолчанию: {@code 'пустая строка'}
     */
    public static final String COLUMN_NAME = "ConsigneeName";
    /**
     * Поле идентификатора города привязки получателя<br/>
     * Тип данных: {@code INTEGER NOT NULL}<br/>
     * Значения по умолчанию: {@code 0}
     */
    public static final String COLUMN_CITY_FK = "ConsigneeCityFK";
    /**
     * Поле адреса получателя<br/>
     * Тип данных: {@code TEXT NOT NULL}<br/>
     * Значения по умолчанию: {@code 'пустая строка'}
     */
    public static final String COLUMN_ADDRESS = "ConsigneeAddress";
    /**
     * Поле признака текущего получателя<br/>
     * Тип данных: {@code INTEGER NOT NULL}<br/>
     * Значения по умолчанию: {@code 0}
     */
    public static final String COLUMN_IS_CURRENT = "IsCurrentConsignee";

}
