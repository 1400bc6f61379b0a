/*
 * Parcelable named list of BasketItem objects with an id, a time and a global flag. writeToParcel
 * and the Parcel constructor mirror each other, and PatternCreator calls that constructor.
 * getItems and setItems hand over the live list without copying.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Pattern implements Parcelable
{
    private int id;
    private String name;
    private long time;
    private ArrayList<BasketItem> items;
    /**
     * Package-private, so classes in this package can read or change the flag without going
     * through isGlobal.
     */
    boolean global;

    public static final Parcelable.Creator<Pattern> CREATOR =new PatternCreator();

    public Pattern(int id, String name, long time, boolean global) {
        this.id = id;
        this.name = name;

        this.time = time;
        this.global = global;

        // Starts empty, so only setItems can make the list null.
        items=new ArrayList<>();
    }

    //region Аксессоры
    public long getTime() {
        return time;
    }

    /**
     * A null list is accepted. getItemCount treats it as zero items.
     */
    public void setItems(ArrayList<BasketItem> items) {
        this.items = items;
    }

    public int getId()
    {
        return this.id;
    }

    public boolean isGlobal()
    {
        return this.global;
    }

    public ArrayList<BasketItem> getItems()
    {
        // Can return null after setItems(null), while getItemCount returns 0 in that case.
        return this.items;
    }
    //endregion

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    public String getName()
    {
        return this.name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.time);
        // Any non-zero byte reads back as true.
        dest.writeByte(this.global ? (byte) 1 : (byte) 0);
        // Each item carries its goods data and measure, but not its listener. Order id, name,
        // time, global, items must match the Parcel constructor.
        dest.writeTypedList(this.items);
    }

    protected Pattern(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.time = in.readLong();
        this.global = in.readByte() != 0;
        // A list written as null comes back null, since writeTypedList and createTypedArrayList
        // keep that case.
        this.items = in.createTypedArrayList(BasketItem.CREATOR);
    }
}
