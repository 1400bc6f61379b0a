/*
 * Factory that Parcel uses to read GoodsCity objects back, either one at a time or as typed lists
 * and arrays.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsCityCreator implements Parcelable.Creator<GoodsCity> {
    @Override
    public GoodsCity createFromParcel(Parcel source) {
        // Rebuilds a GoodsCity through its Parcel constructor and also sizes typed arrays.
        return new GoodsCity(source);
    }

    @Override
    public GoodsCity[] newArray(int size) {
        return new GoodsCity[size];
    }
}
