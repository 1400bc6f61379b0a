/*
 * Parcelable factory for Order: rebuilds one through its Parcel constructor or makes an empty
 * array of the requested size.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderCreator implements Parcelable.Creator<Order> {
    @Override
    public Order createFromParcel(Parcel source) {
        return new Order(source);
    }

    @Override
    public Order[] newArray(int size) {
        return new Order[size];
    }
}
