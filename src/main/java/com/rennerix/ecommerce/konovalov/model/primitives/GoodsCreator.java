/*
 * An Android Parcelable creator that rebuilds Goods through its Parcel constructor and allocates
 * typed Goods arrays.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsCreator implements Parcelable.Creator<Goods> {
    @Override
    public Goods createFromParcel(Parcel source) {
        return new Goods(source);
    }

    @Override
    public Goods[] newArray(int size) {
        return new Goods[size];
    }
}
