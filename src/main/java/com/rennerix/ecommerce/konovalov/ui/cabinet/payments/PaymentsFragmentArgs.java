/*
 * Reads the payments screen's navigation arguments out of a Bundle and gives typed access to them.
 * fromBundle is the only way to build an instance. It checks Consignee, PeriodStart and PeriodEnd
 * in that order, stores each in the values map, and throws on the first one that is missing or,
 * for Consignee, null. equals, hashCode and toString all go through the getters, so they see the
 * same stored values.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.payments;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentsFragmentArgs implements androidx.navigation.NavArgs {
    /**
     * Keyed by argument name; the two periods are stored boxed as Long and unboxed again by their
     * getters.
     */
    private final HashMap values;

    private PaymentsFragmentArgs() {
        this.values = new HashMap();
    }

    public static PaymentsFragmentArgs fromBundle(Bundle bundle) {
        PaymentsFragmentArgs paymentsFragmentArgs = new PaymentsFragmentArgs();
        // Lets the Bundle unparcel Consignee with the app's class loader before get is called.
        bundle.setClassLoader(PaymentsFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("Consignee")) {
            throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(Consignee.class) || Serializable.class.isAssignableFrom(Consignee.class)) {
            Consignee consignee = (Consignee) bundle.get("Consignee");
            if (consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            } else {
                paymentsFragmentArgs.values.put("Consignee", consignee);
                if (!bundle.containsKey("PeriodStart")) {
                    throw new IllegalArgumentException("Required argument \"PeriodStart\" is missing and does not have an android:defaultValue");
                } else {
                    // getLong cannot signal absence, so the containsKey check above is what makes
                    // this argument required.
                    long periodStart = bundle.getLong("PeriodStart");
                    paymentsFragmentArgs.values.put("PeriodStart", periodStart);
                    if (!bundle.containsKey("PeriodEnd")) {
                        throw new IllegalArgumentException("Required argument \"PeriodEnd\" is missing and does not have an android:defaultValue");
                    } else {
                        long periodEnd = bundle.getLong("PeriodEnd");
                        paymentsFragmentArgs.values.put("PeriodEnd", periodEnd);
                        return paymentsFragmentArgs;
                    }
                }
            }
        } else {
            throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    public Consignee getConsignee() {
        return (Consignee) this.values.get("Consignee");
    }

    public long getPeriodEnd() {
        // fromBundle either fills every key or throws, so the value is present here and unboxing
        // never sees null.
        return ((Long) this.values.get("PeriodEnd")).longValue();
    }

    public long getPeriodStart() {
        return ((Long) this.values.get("PeriodStart")).longValue();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PaymentsFragmentArgs paymentsFragmentArgs = (PaymentsFragmentArgs) obj;
        if (this.values.containsKey("Consignee") != paymentsFragmentArgs.values.containsKey("Consignee")) {
            return false;
        }
        if (getConsignee() != null) {
            if (!getConsignee().equals(paymentsFragmentArgs.getConsignee())) {
                return false;
            }
        } else if (paymentsFragmentArgs.getConsignee() != null) {
            return false;
        }
        if (this.values.containsKey("PeriodStart") != paymentsFragmentArgs.values.containsKey("PeriodStart")) {
            return false;
        }
        if (getPeriodStart() != paymentsFragmentArgs.getPeriodStart()) {
            return false;
        }
        if (this.values.containsKey("PeriodEnd") != paymentsFragmentArgs.values.containsKey("PeriodEnd")) {
            return false;
        }
        return getPeriodEnd() == paymentsFragmentArgs.getPeriodEnd();
    }

    public int hashCode() {
        // Each long is folded to an int as (int)(v ^ (v >>> 32)); for example, 4294967297 (high
        // and low halves both 1) folds to 0. With no consignee and both periods 0, the result is
        // ((0 + 31) * 31 + 0) * 31 + 0 = 29791.
        return (((((getConsignee() != null ? getConsignee().hashCode() : 0) + 31) * 31) + ((int) (getPeriodStart() ^ (getPeriodStart() >>> 32)))) * 31) + ((int) (getPeriodEnd() ^ (getPeriodEnd() >>> 32)));
    }

    public String toString() {
        return "PaymentsFragmentArgs{Consignee=" + getConsignee() + ", PeriodStart=" + getPeriodStart() + ", PeriodEnd=" + getPeriodEnd() + "}";
    }
}
