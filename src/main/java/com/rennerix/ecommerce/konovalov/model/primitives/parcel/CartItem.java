package com.rennerix.ecommerce.konovalov.model.primitives.parcel;

/**
 * Cart entry that always starts unflagged; only the name is supplied.
 */
public class CartItem extends FlaggedItem {

    public CartItem(String name) {
        super(name, false);
    }
}
