/*
 * Navigation-argument reader for the capture screen. The constructor is private, so fromBundle is
 * the only source of instances. fromBundle throws IllegalArgumentException when the key is absent
 * or holds null, so getConsignee never returns null.
 */
package com.rennerix.ecommerce.konovalov.ui.search.barcode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

/**
 * Reads the required Consignee that the actions toward the capture screen put under "Consignee".
 */
public class ContinuousCaptureFragmentArgs implements NavArgs {
    private Consignee consignee;

    private ContinuousCaptureFragmentArgs() {
    }

    @NonNull
    public static ContinuousCaptureFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ContinuousCaptureFragmentArgs result = new ContinuousCaptureFragmentArgs();
        // Set before getParcelable so the Consignee class can be found while the bundle is
        // unparceled.
        bundle.setClassLoader(ContinuousCaptureFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("Consignee")) {
            throw new IllegalArgumentException("Required argument \"Consignee\" is missing and does not have an android:defaultValue");
        }
        result.consignee = bundle.getParcelable("Consignee");
        if (result.consignee == null) {
            throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
        }
        return result;
    }

    @NonNull
    public Consignee getConsignee() {
        return consignee;
    }
}
