package com.rennerix.ecommerce.konovalov.model.primitives.parcel;

/**
 * Favourite entry that always starts unflagged; only the name is supplied.
 */
public class FavouriteItem extends FlaggedItem {

    public FavouriteItem(String name) {
        super(name, false);
    }
}
