/*
 * Parcelable factory for Pattern, used when a Pattern or a typed list of them is read back from a
 * Parcel.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class PatternCreator implements Parcelable.Creator<Pattern> {
    @Override
    public Pattern createFromParcel(Parcel source) {
        return new Pattern(source);
    }

    @Override
    public Pattern[] newArray(int size) {
        return new Pattern[size];
    }
}
