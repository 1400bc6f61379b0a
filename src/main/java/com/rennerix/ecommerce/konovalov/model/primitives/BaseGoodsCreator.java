/*
 * Parcel factory for BaseGoods: one object from a Parcel, or an empty typed array for Parcel's
 * list and array readers.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseGoodsCreator implements Parcelable.Creator<BaseGoods> {
    @Override
    public BaseGoods createFromParcel(Parcel source) {
        // Reads through BaseGoods's own Parcel constructor, so it never produces a BasketItem.
        return new BaseGoods(source);
    }

    @Override
    public BaseGoods[] newArray(int size) {
        return new BaseGoods[size];
    }
}
