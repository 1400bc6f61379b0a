/*
 * Holds the three required navigation arguments for the order list: the consignee and the start
 * and end of the period. fromBundle is the only way to build an instance. It copies each value
 * from the Bundle into the values map and throws if a key is missing or the consignee is null, so
 * every instance holds all three keys. The getters unbox from that map, and equals, hashCode and
 * toString use the same three values.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class OrderListFragmentArgs implements androidx.navigation.NavArgs {
    /**
     * Keyed by "Consignee", "PeriodStart" and "PeriodEnd"; the longs are stored boxed.
     */
    private final HashMap values = new HashMap();

    private OrderListFragmentArgs() {
    }

    public static OrderListFragmentArgs fromBundle(Bundle bundle) {
        OrderListFragmentArgs __result = new OrderListFragmentArgs();
        // Lets the Bundle unmarshal the app's Consignee class when it reads a parcelled value.
        bundle.setClassLoader(OrderListFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("Consignee")) {
            // A Bundle can only carry Parcelable or Serializable objects, so any other Consignee
            // type is rejected.
            if (!Parcelable.class.isAssignableFrom(Consignee.class) && !Serializable.class.isAssignableFrom(Consignee.class)) {
                throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            Consignee Consignee = (Consignee)bundle.get("Consignee");
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("Consignee", Consignee);
        } else {
            throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("PeriodStart")) {
            // containsKey is checked first because getLong returns 0 for an absent key, which
            // would hide a missing argument.
            long PeriodStart = bundle.getLong("PeriodStart");
            __result.values.put("PeriodStart", PeriodStart);
        } else {
            throw new IllegalArgumentException("Required argument \"PeriodStart\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("PeriodEnd")) {
            long PeriodEnd = bundle.getLong("PeriodEnd");
            __result.values.put("PeriodEnd", PeriodEnd);
        } else {
            throw new IllegalArgumentException("Required argument \"PeriodEnd\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public Consignee getConsignee() {
        return (Consignee) values.get("Consignee");
    }

    @SuppressWarnings("unchecked")
    public long getPeriodEnd() {
        // Unboxing cannot fail here, because fromBundle always stores this key.
        return (long) values.get("PeriodEnd");
    }

    @SuppressWarnings("unchecked")
    public long getPeriodStart() {
        return (long) values.get("PeriodStart");
    }

    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        OrderListFragmentArgs that = (OrderListFragmentArgs) object;
        // Instances built by fromBundle always agree on these containsKey checks, so the value
        // comparisons decide the result.
        if (values.containsKey("Consignee") != that.values.containsKey("Consignee")) {
            return false;
        }
        if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
            return false;
        }
        if (values.containsKey("PeriodStart") != that.values.containsKey("PeriodStart")) {
            return false;
        }
        if (getPeriodStart() != that.getPeriodStart()) {
            return false;
        }
        if (values.containsKey("PeriodEnd") != that.values.containsKey("PeriodEnd")) {
            return false;
        }
        if (getPeriodEnd() != that.getPeriodEnd()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = 1;
        result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
        // Folds the 64-bit value into 32 bits by XORing its two halves, the same way Long.hashCode
        // does.
        result = 31 * result + (int)(getPeriodStart() ^ (getPeriodStart() >>> 32));
        result = 31 * result + (int)(getPeriodEnd() ^ (getPeriodEnd() >>> 32));
        return result;
    }

    public String toString() {
        return "OrderListFragmentArgs{"
                + "Consignee=" + getConsignee()
                + ", PeriodStart=" + getPeriodStart()
                + ", PeriodEnd=" + getPeriodEnd()
                + "}";
    }
}
