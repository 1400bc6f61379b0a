package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator<Category2> {
    @Override
    public Category2 createFromParcel(Parcel source) {
        // Rebuilds a Category2 through its Parcel constructor and also sizes typed arrays.
        return new Category2(source);
    }

    @Override
    public Category2[] newArray(int size) {
        return new Category2[size];
    }
}
