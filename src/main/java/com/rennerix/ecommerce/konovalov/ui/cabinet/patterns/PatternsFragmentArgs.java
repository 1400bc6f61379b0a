/*
 * Reads the one required navigation argument of the patterns screen, a Consignee, from a Bundle
 * and exposes it through getConsignee. fromBundle is the only way to build an instance. It throws
 * if the key is absent or holds null, so an instance it returns has a non-null consignee.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class PatternsFragmentArgs implements androidx.navigation.NavArgs {
    private final HashMap arguments = new HashMap();

    private PatternsFragmentArgs() {
    }

    public static PatternsFragmentArgs fromBundle(Bundle bundle) {
        PatternsFragmentArgs __result = new PatternsFragmentArgs();
        // The class loader is set before get so that the Bundle can rebuild the app's Consignee
        // class when it unparcels it.
        bundle.setClassLoader(PatternsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("Consignee")) {
            // Depends only on the Consignee type, so it passes or throws the same way on every
            // call.
            if (!Parcelable.class.isAssignableFrom(Consignee.class) && !Serializable.class.isAssignableFrom(Consignee.class)) {
                throw new UnsupportedOperationException(Consignee.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }

            // A value of another type makes Class.cast throw ClassCastException; null passes the
            // cast and is rejected just below.
            __result.arguments.put("Consignee", Consignee.class.cast(bundle.get("Consignee")));

            if (__result.arguments.get("Consignee") == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Gets the value of the "Consignee" argument.
     *
     * @return The value of the "Consignee" argument, which is guaranteed not to be {@code null}.
     */
    public Consignee getConsignee() {
        return (Consignee)arguments.get("Consignee");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PatternsFragmentArgs that = (PatternsFragmentArgs) object;
        // Key presence is compared first, so a missing key and a key mapped to null never count as
        // equal.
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
        // Matches equals: the result is 31 + the consignee's hash, or exactly 31 when the
        // consignee is null.
        result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PatternsFragmentArgs{"
                + "Consignee=" + getConsignee()
                + "}";
    }
}
