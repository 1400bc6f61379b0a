/*
 * Holds an order recipient: id, name, city key, address and a selection flag, with an EXTRA key
 * string constant. It is a Parcelable whose Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.rennerix.ecommerce.konovalov.database.ConsigneeContract;

@Keep
public class Consignee extends ConsigneeContract implements Parcelable {

    public static final String EXTRA = "com.rennerix.ecommerce.konovalov.model.primitives.consignee";
    public static final Parcelable.Creator<Consignee> CREATOR = new ConsigneeCreator();
    /**
     * These fields are package-private, so classes in this package can read and change them
     * directly, not only through the accessors.
     */
    int id;
    String name;
    byte cityFK;
    String address;
    boolean isSelected;

    public Consignee(int id, String name, byte cityFK, String address, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.cityFK = cityFK;
        this.address = address;
        this.isSelected = isSelected;
    }

    /**
     * Order must match writeToParcel: int, string, byte, string, then the selection byte, which
     * becomes true only when it is 1.
     */
    protected Consignee(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cityFK = in.readByte();
        address = in.readString();
        isSelected = in.readByte() == 1;
    }

    public String address() {
        return address;
    }

    public byte cityFK() {
        return cityFK;
    }

    /**
     * Accessors reuse the field name, with the getter and a same-named setter overload side by
     * side.
     */
    public void cityFK(byte cityFK) {
        this.cityFK = cityFK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int id() {
        return id;
    }

    public void isSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return String.format("%s %s", name, address);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte(cityFK);
        dest.writeString(address);
        // Selection goes out as 1 or 0 so the Parcel constructor can map it back to a boolean.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
