/*
 * Rebuilds the single Consignee argument of a destination from a navigation Bundle and keeps it in
 * a private map. The constructor is private, so fromBundle is the only way to create an instance.
 * It either stores a non-null Consignee under the key "Consignee" or throws, which means
 * getConsignee, equals, hashCode and toString all read that one stored value.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class CabinetFragmentArgs implements NavArgs {
    /**
     * Maps argument name to value; fromBundle puts only the key "Consignee" into it.
     */
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private CabinetFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static CabinetFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CabinetFragmentArgs __result = new CabinetFragmentArgs();
        // The Bundle uses this class loader when it unmarshals the stored Consignee, so the app's
        // own model class can be resolved.
        bundle.setClassLoader(CabinetFragmentArgs.class.getClassLoader());
        // A missing key and a key holding null both end in IllegalArgumentException, so any
        // instance that is returned holds a Consignee.
        if (bundle.containsKey("Consignee")) {
            // The test is on the Consignee type, not on the value, so it gives the same answer for
            // every call.
            if (Parcelable.class.isAssignableFrom(Consignee.class) || Serializable.class.isAssignableFrom(Consignee.class)) {
                Consignee Consignee;
                Consignee = (Consignee) bundle.get("Consignee");
                if (Consignee == null) {
                    throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("Consignee", Consignee);
            } else {
                throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Consignee getConsignee() {
        return (Consignee) arguments.get("Consignee");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CabinetFragmentArgs that = (CabinetFragmentArgs) object;
        if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
            return false;
        }
        if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // For a Consignee whose hashCode is h this yields 31 + h, so args that are equal by equals
        // also hash alike.
        result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CabinetFragmentArgs{"
                + "Consignee=" + getConsignee()
                + "}";
    }
}
