/*
 * Holds a promotion with id, title, description, image address and a list of goods ids as strings,
 * added one at a time through addGoodsId. It is a Parcelable whose public Parcel constructor reads
 * the four strings and then the id list in the order writeToParcel writes them.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Promo implements Parcelable {

    public static String EXTRA = "com.rennerix.ecommerce.konovalov.model.primitives.promo";
    public static final Parcelable.Creator<Promo> CREATOR = new PromoCreator();
    private String mId, mTitle, mDesc, mImage;
    private ArrayList<String> mGoodsIdsList;

    /**
     * The goods id list comes back as a new ArrayList of strings from the list writeToParcel wrote
     * last.
     */
    public Promo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mImage = in.readString();
        mGoodsIdsList = in.createStringArrayList();
    }

    public Promo(String id, String title, String desc, String image) {
        mId = id;
        mTitle = title;
        mDesc = desc;
        mImage = image;

        mGoodsIdsList = new ArrayList<>();
    }

    /**
     * Ids are appended as given, so duplicates and null stay in the list.
     */
    public void addGoodsId(String id) {
        mGoodsIdsList.add(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Returns the list itself, so a caller's changes to it change this promo.
     */
    public ArrayList<String> getGoodsIdsList() {
        return mGoodsIdsList;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return String.format("Promo %s, %s", mId, mTitle);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mImage);
        // Written last, after the four strings, matching where the Parcel constructor reads it.
        dest.writeStringList(mGoodsIdsList);
    }
}
