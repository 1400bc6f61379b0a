/*
 * Parcelable factory for FlaggedItem: it rebuilds one item through the Parcel constructor and
 * makes arrays of the requested size.
 */
package com.rennerix.ecommerce.konovalov.model.primitives.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class FlaggedItemCreator implements Parcelable.Creator<FlaggedItem> {

    @Override
    public FlaggedItem createFromParcel(Parcel source) {
        return new FlaggedItem(source);
    }

    @Override
    public FlaggedItem[] newArray(int size) {
        return new FlaggedItem[size];
    }
}
