/*
 * Reads the required Promo navigation argument out of a Bundle and exposes it through getPromo,
 * with equals, hashCode and toString based on that one value. The constructor is private, so
 * fromBundle is the only way to get an instance. It either returns an object holding a non-null
 * Promo or throws.
 */
package com.rennerix.ecommerce.konovalov.ui.promo.details;

import androidx.navigation.NavArgs;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.konovalov.model.primitives.Promo;

import java.io.Serializable;
import java.util.HashMap;

public class PromoDetailFragmentArgs implements NavArgs {
	private final HashMap arguments;

	private PromoDetailFragmentArgs() {
		this.arguments = new HashMap();
	}

	public static PromoDetailFragmentArgs fromBundle(Bundle bundle) {
		PromoDetailFragmentArgs result = new PromoDetailFragmentArgs();
		// The class loader is set before any read so that the Promo inside the bundle can be
		// unmarshalled with the app's classes.
		bundle.setClassLoader(PromoDetailFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("Promo")) {
			// This checks the declared Promo type rather than the value. A type that is neither
			// Parcelable nor Serializable leads to UnsupportedOperationException.
			if (Parcelable.class.isAssignableFrom(Promo.class) || Serializable.class.isAssignableFrom(Promo.class)) {
				Promo promo = (Promo) bundle.get("Promo");
				if (promo == null) {
					throw new IllegalArgumentException("Argument \"Promo\" is marked as non-null but was passed a null value.");
				}
				result.arguments.put("Promo", promo);
				return result;
			}
			else {
				throw new UnsupportedOperationException(Promo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}
		else {
			throw new IllegalArgumentException("Required argument \"Promo\" is missing and does not have an android:defaultValue");
		}
	}

	public Promo getPromo() {
		return (Promo) this.arguments.get("Promo");
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null || getClass() != other.getClass()) {
			return false;
		}
		PromoDetailFragmentArgs that = (PromoDetailFragmentArgs) other;
		if (this.arguments.containsKey("Promo") != that.arguments.containsKey("Promo")) {
			return false;
		}
		// Two instances are equal when both hold equal Promo values or both hold none.
		if (getPromo() != null ? !getPromo().equals(that.getPromo()) : that.getPromo() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// With one field this gives 31 plus the promo's hash, or 31 when there is no promo.
		result = 31 * result + (getPromo() != null ? getPromo().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "PromoDetailFragmentArgs{" +
				"Promo=" + getPromo() +
				"}";
	}
}
