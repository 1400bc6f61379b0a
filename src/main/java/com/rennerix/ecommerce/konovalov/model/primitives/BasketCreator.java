package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class BasketCreator implements Parcelable.Creator<Basket2> {
    @Override
    public Basket2 createFromParcel(Parcel source) {
        return new Basket2(source);
    }

    @Override
    public Basket2[] newArray(int size) {
        return new Basket2[size];
    }
}
