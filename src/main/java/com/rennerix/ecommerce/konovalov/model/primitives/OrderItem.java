/*
 * Immutable value holder: the three fields are set once in the constructor and read through
 * accessors without a get prefix. The unit is kept as a name, not as a Measure object.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

/**
 * Строка шаблона заказа: товар, количество и единица измерения.
 */
public class OrderItem {
    private long goodsId;
    private float quantity;
    private String unitName;

    public OrderItem(long goodsId, float quantity, String unitName) {
        this.goodsId = goodsId;
        this.quantity = quantity;
        this.unitName = unitName;
    }

    public long goodsId() {
        return goodsId;
    }

    public float quantity() {
        return quantity;
    }

    public String unitName() {
        return unitName;
    }
}
