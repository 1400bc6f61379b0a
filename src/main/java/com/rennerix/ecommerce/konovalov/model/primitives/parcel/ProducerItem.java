/*
 * Adds no fields or methods; the name and the flag both live in FlaggedItem.
 */
package com.rennerix.ecommerce.konovalov.model.primitives.parcel;

/**
 * Producer filter entry that always starts unflagged; only the name is supplied.
 */
public class ProducerItem extends FlaggedItem {

    public ProducerItem(String name) {
        super(name, false);
    }
}
