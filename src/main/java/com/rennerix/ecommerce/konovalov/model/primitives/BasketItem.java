/*
 * Models one basket line: a whole-number quantity, an optional measure, and cached amount and cost
 * derived from the inherited mIsWeight, mPrice and mWeight. The mutators increment, decrement and
 * selectMeasure first change quantity or measure, then call recalculate, then report the previous
 * cost and amount to the listener. Parceling writes the base fields followed by cost, amount,
 * quantity and measure, and the Parcel constructor reads them back in that order without
 * recalculating. The listener is not written, so a restored item has no listener until setListener
 * is called.
 */
package com.rennerix.ecommerce.konovalov.model.primitives;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Basket line built on BaseGoods. Cost and amount are cached values, so every change to quantity or
 * measure must go through recalculate.
 */
public class BasketItem extends BaseGoods implements Parcelable {
    public static final Creator<BasketItem> CREATOR = new BasketItemCreator();
    private float cost, amount;

    private int quantity; //Можем только ЦЕЛОЕ количество взять

    private Measure measure;
    private ChangeListener listener;

    /**
     * Calls recalculate so that cost and amount are valid from creation. A null measure counts as
     * factor 1.
     */
    public BasketItem(long id, String code, String name, boolean isWeight, byte type, int quantity, float price, float weight, Measure measure) {
        super(id, code, name, isWeight, type, price, weight);

        this.quantity = quantity;
        this.measure = measure;

        recalculate();
    }

    public interface ChangeListener {
        public void onChanged(float oldCost, float oldAmount, BasketItem bi);
    }

    //region Аксессоры
    public float getCost() {
        return cost;
    }

    /**
     * Ignores mWeight and whether the item is weighted: for example, quantity 3 with factor 0.5
     * gives 1.5.
     */
    public float getTotalCount() {
        return (float) quantity * measureFactor();
    }

    ;

    public float getAmount() {
        return amount;
    }
    //endregion

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    //region
    public Measure getMeasure() {
        return measure;
    }
    //endregion

    public byte findMeasureIndex() {
        // With no measure nothing matches, as with a measure missing from the list.
        if (mMeasures != null && measure != null) {
            for (byte index = 0; index < mMeasures.size(); index++) {
                Measure m = mMeasures.get(index);

                // The factor must equal the item's current factor exactly, so a list entry with
                // the same name but a different factor does not match.
                if (m.getName().equalsIgnoreCase(this.measure.getName()) &&
                        Float.compare(m.getFactor(), measureFactor()) == 0) {
                    return index;
                }
            }
        }

        // Byte.MAX_VALUE is the "not found" result, and selectMeasure ignores it while the list
        // holds fewer than 127 entries.
        return Byte.MAX_VALUE;
    }

    //region Измерения
    private float measureFactor() {
        return measure == null ? 1.0f : measure.getFactor();
    }

    /**
     * Indexes outside the list are ignored. A new measure resets quantity to 1.
     */
    public void selectMeasure(byte index) {
        if ((-1 < index) && (index < mMeasures.size())) {
            quantity = 1;
            measure = mMeasures.get(index);

            // cost and amount still hold their pre-change values here because only recalculate
            // updates them.
            float oldcost = cost;
            float oldAmount = amount;

            recalculate();
            notifyChanged(oldcost, oldAmount, this);
        }
    }
    //endregion

    //region Количество товара
    public void decrement() {
        // Quantity never drops below 1. The listener is notified even when the quantity is already
        // 1 and nothing changed.
        if (quantity > 1) {
            quantity--;
        }

        float oldcost = cost;
        float oldAmount = amount;

        recalculate();
        notifyChanged(oldcost, oldAmount, this);
    }

    public void increment() {
        // Capping at Integer.MAX_VALUE - 1 keeps quantity++ from wrapping to a negative value.
        if (quantity < Integer.MAX_VALUE - 1) {
            quantity++;
        }

        float oldcost = cost;
        float oldAmount = amount;

        recalculate();
        notifyChanged(oldcost, oldAmount, this);

    }

    public int getQuantity() {
        return quantity;
    }

    //endregion

    //region Вспомогательные расчеты
    public void recalculate() {
        // Amount must be computed first because the weighted branch of updateCost reads amount.
        updateAmount();
        updateCost();
    }

    private void updateAmount() {
        // For a weighted item, quantity 3 with factor 0.5 gives amount 1.5. For a piece item,
        // quantity 2 with mWeight 0.25 and no measure gives amount 0.5.
        float totalUnits = mIsWeight ? quantity : quantity * mWeight;

        amount = totalUnits * measureFactor();
    }

    private void updateCost() {
        float newCost;

        if (mIsWeight) {
            // For a weighted item, cost follows amount, so 1.5 at price 100 costs 150. Piece cost
            // is quantity × price × factor, with mWeight left out.
            newCost = amount * mPrice;
        } else {
            newCost = quantity * mPrice;
            newCost *= measureFactor();
        }

        cost = newCost;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyChanged(float oldCost, float oldAmount, BasketItem bi) {
        if (listener != null) {
            listener.onChanged(oldCost, oldAmount, bi);
        }
    }
    //endregion

    @Override
    public String toString() {
        return String.format("BasketItem: %s", mCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor.
        super.writeToParcel(dest, flags);

        dest.writeFloat(cost);
        dest.writeFloat(amount);

        dest.writeInt(quantity);

        dest.writeParcelable(measure, flags);
    }

    protected BasketItem(Parcel in) {
        super(in);

        cost = in.readFloat();
        amount = in.readFloat();

        quantity = in.readInt();

        // Measure's class loader lets readParcelable locate Measure.CREATOR.
        measure = in.readParcelable(Measure.class.getClassLoader());
    }
}
