/*
 * An Android Parcelable creator that rebuilds a Category through its Parcel constructor and
 * allocates typed Category arrays.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator<Category> {
    @Override
    public Category createFromParcel(Parcel source) {
        return new Category(source);
    }

    @Override
    public Category[] newArray(int size) {
        return new Category[size];
    }
}
