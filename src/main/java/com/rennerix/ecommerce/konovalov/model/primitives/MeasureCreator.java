/*
 * An Android Parcelable creator that rebuilds a Measure through its Parcel constructor and
 * allocates typed Measure arrays.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class MeasureCreator implements Parcelable.Creator<Measure> {
    @Override
    public Measure createFromParcel(Parcel source) {
        return new Measure(source);
    }

    @Override
    public Measure[] newArray(int size) {
        return new Measure[size];
    }
}
