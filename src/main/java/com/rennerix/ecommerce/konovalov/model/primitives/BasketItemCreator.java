/*
 * Parcelable creator for BasketItem: it rebuilds an item through BasketItem's Parcel constructor
 * and makes empty arrays of the requested size.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class BasketItemCreator implements Parcelable.Creator<BasketItem> {
    @Override
    public BasketItem createFromParcel(Parcel parcel) {
        return new BasketItem(parcel);
    }

    @Override
    public BasketItem[] newArray(int size) {
        return new BasketItem[size];
    }
}
