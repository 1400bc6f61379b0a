/*
 * An Android Parcelable creator that rebuilds a Consignee through its Parcel constructor and
 * allocates typed Consignee arrays.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class ConsigneeCreator implements Parcelable.Creator<Consignee> {
    @Override
    public Consignee createFromParcel(Parcel source) {
        return new Consignee(source);
    }

    @Override
    public Consignee[] newArray(int size) {
        return new Consignee[size];
    }
}
