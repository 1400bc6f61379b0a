package com.rennerix.ecommerce.konovalov.database;

/**
 * Наименования таблиц, полей и ограничений таблицы OrderHistory
 */
public abstract class OrderHistoryContract {

    /**
     * Наименование таблицы
     */
    public static final String TABLE_NAME = "OrderHistory";

    /**
     * Поле идентификатора заказа<br/>
     * Тип данных: {@code long NOT NULL}
     */
    public static final String COLUMN_ID = "OrderID";

    /**
     * Поле даты заказа<br/>
     * Тип данных: {@code long NOT NULL}
     */
    public static final String COLUMN_DATE = "OrderDate";

    /**
     * Поле статуса исполнения заказа<br/>
     * Тип данных: {@code nvarchar(100) NOT NULL}
     */
    public static final String COLUMN_STATUS = "OrderStatus";

    /**
     * Поле общей суммы заказа<br/>
     * Тип данных: {@code money NOT NULL}
     */
    public static final String COLUMN_AMOUNT = "OrderTotalAmount";

    /**
     * Поле общего веса заказа<br/>
     * Тип данных: {@code money NOT NULL}
     */
    public static final String COLUMN_WEIGHT = "OrderTotalWeight";

    /**
     * Поле идентификатора связанного получателя заказа<br/>
     * Тип данных: {@code long NOT NULL}<br/>
     * Внешний ключ
     */
    public static final String COLUMN_CONSIGNEE_FK = "OrderConsignee_FK";

}
