/*
 * An Android Parcelable creator that rebuilds a Reference through its Parcel constructor and
 * allocates typed Reference arrays.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class ReferenceCreator implements Parcelable.Creator<Reference> {
    @Override
    public Reference createFromParcel(Parcel source) {
        return new Reference(source);
    }

    @Override
    public Reference[] newArray(int size) {
        return new Reference[size];
    }
}
