/*
 * Describes a unit of measure with an id, a display name and a multiplier factor that BasketItem
 * applies to quantities and prices. toString returns only the name. Parceling writes id, name and
 * factor, and the Parcel constructor reads them back in that same order.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.database.BasketContract;

public class Measure extends BasketContract implements Parcelable {
    /**
     * Factor 1.0 makes EMPTY scale values like having no measure. Its id of -1 marks it as a
     * placeholder.
     */
    public static final Measure EMPTY = new Measure(-1, "", 1.0f);

    public static final Parcelable.Creator<Measure> CREATOR = new MeasureCreator();

    private int id;
    private String name;
    private float factor;

    public Measure(int id, String name, float factor) {
        this.id = id;
        this.name = name;
        this.factor = factor;
    }

    //region Аксессоры
    public float getFactor() {
        return factor;
    }
    public String getName() {
        return name;
    }
    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in Measure(Parcel).
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeFloat(this.factor);
    }

    protected Measure(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.factor = in.readFloat();
    }
}
