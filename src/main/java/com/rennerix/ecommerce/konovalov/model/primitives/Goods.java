/*
 * Extends the BaseGoods fields with an image pattern, country, producer, trademark, description,
 * enabled flag, city and last price update time. Constructed goods start in city 1 with a price
 * update time of 0, and imageURL fills a size into the stored image pattern. As a Parcelable it
 * writes the BaseGoods part first and its own fields after, and the Parcel constructor reads them
 * back in the same order through super(in).
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A product with its display details and city, built on the BaseGoods fields.
 */
@Keep
public class Goods extends BaseGoods implements Parcelable {

    /**
     * Size string put into the image pattern when imageURL is called with no argument.
     */
    private static final String DEFAULT_IMAGE_SIZE = "640";
    /**
     * Every Goods built with the public constructor starts in this city until cityId(byte) changes
     * it.
     */
    private static final byte DEFAULT_CITY_ID = 1;
    public static String EXTRA = "com.rennerix.mall.goods";
    public static final Creator<Goods> CREATOR = new GoodsCreator();
    private String mCountry, mProducer, mTrademark, mDescription, mImage;
    private boolean mIsEnabled;
    private byte mCityID;
    private long mLastPriceUpdate;

    public Goods(long id, String code, String name, String image, String country,
                 String producer, float price, boolean isWeight, float weight,
                 byte type, String trademark, String desc, boolean active) {
        super(id, code, name, isWeight, type, price, weight);
        mImage = image;
        mCountry = country;
        mProducer = producer;
        mTrademark = trademark;
        mDescription = desc;
        mIsEnabled = active;
        mCityID = DEFAULT_CITY_ID;
        // The last price update time starts at 0 and changes only through lastUpdate(long) or a
        // parcel.
        mLastPriceUpdate = 0;
    }

    /**
     * super(in) must run first because writeToParcel writes the BaseGoods fields before this
     * class's own.
     */
    protected Goods(Parcel in) {
        super(in);
        mImage = in.readString();
        mCountry = in.readString();
        mProducer = in.readString();
        mTrademark = in.readString();
        mDescription = in.readString();
        mIsEnabled = in.readByte() == 1;
        mCityID = in.readByte();
        mLastPriceUpdate = in.readLong();
    }

    public byte cityId() {
        return mCityID;
    }

    public void cityId(byte city) {
        mCityID = city;
    }

    public String country() {
        return mCountry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String description() {
        return mDescription;
    }

    public String imageURL() {
        return imageURL(DEFAULT_IMAGE_SIZE);
    }

    /**
     * mImage is used as a format pattern: a pattern ending in /%s.jpg with size 640 gives
     * /640.jpg, and a pattern without a specifier comes back unchanged since extra arguments are
     * ignored.
     */
    public String imageURL(String size) {
        return String.format(mImage, size);
    }

    public void isEnabled(boolean b) {
        mIsEnabled = b;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public long lastUpdate() {
        return mLastPriceUpdate;
    }

    public void lastUpdate(long time) {
        mLastPriceUpdate = time;
    }

    public String producer() {
        return mProducer;
    }

    @Override
    public String toString() {
        // mCode and mName are inherited from BaseGoods.
        return String.format("%s, %s", mCode, mName);
    }

    public String trademark() {
        return mTrademark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so the Parcel constructor's super(in) finds them at the start.
        super.writeToParcel(dest, flags);
        dest.writeString(mImage);
        dest.writeString(mCountry);
        dest.writeString(mProducer);
        dest.writeString(mTrademark);
        dest.writeString(mDescription);
        dest.writeByte((byte) (mIsEnabled ? 1 : 0));
        dest.writeByte(mCityID);
        dest.writeLong(mLastPriceUpdate);
    }
}
