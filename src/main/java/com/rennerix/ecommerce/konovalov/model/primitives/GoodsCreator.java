package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsCreator implements Parcelable.Creator<Goods2> {
    @Override
    public Goods2 createFromParcel(Parcel source) {
        // Reads through Goods2's own Parcel constructor, so it never produces a BasketItem.
        return new Goods2(source);
    }

    @Override
    public Goods2[] newArray(int size) {
        return new Goods2[size];
    }
}
