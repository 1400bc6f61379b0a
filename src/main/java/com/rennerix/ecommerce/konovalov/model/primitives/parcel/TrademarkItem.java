/*
 * Holds no state of its own: FlaggedItem keeps the name and the flag.
 */
package com.rennerix.ecommerce.konovalov.model.primitives.parcel;

/**
 * Trademark filter entry that always starts unflagged; only the name is supplied.
 */
public class TrademarkItem extends FlaggedItem {

    public TrademarkItem(String name) {
        super(name, false);
    }
}
