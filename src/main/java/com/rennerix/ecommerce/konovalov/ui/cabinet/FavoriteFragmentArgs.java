/*
 * Reads the favorites screen's Consignee argument out of a navigation Bundle and holds it for
 * later access. The private constructor leaves fromBundle as the only factory. It either stores a
 * non-null Consignee under "Consignee" or throws, so getConsignee and the equality and hashing
 * methods all work from that single stored value.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class FavoriteFragmentArgs implements NavArgs {
    /**
     * Holds at most one entry, the Consignee under the key "Consignee".
     */
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private FavoriteFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static FavoriteFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FavoriteFragmentArgs __result = new FavoriteFragmentArgs();
        // The app class loader must be set before bundle.get so the Bundle can rebuild a Consignee
        // of the app's own type.
        bundle.setClassLoader(FavoriteFragmentArgs.class.getClassLoader());
        // A missing key throws IllegalArgumentException, and so does a present key whose value is
        // null.
        if (bundle.containsKey("Consignee")) {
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
        FavoriteFragmentArgs that = (FavoriteFragmentArgs) object;
        // Both sides come from fromBundle, so the key is present on each and the decision falls to
        // the consignee comparison below.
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
        // A Consignee hash of h gives 31 + h; a null consignee would give 31.
        result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FavoriteFragmentArgs{"
                + "Consignee=" + getConsignee()
                + "}";
    }
}
