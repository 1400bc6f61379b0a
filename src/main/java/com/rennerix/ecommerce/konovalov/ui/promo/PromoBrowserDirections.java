/*
 * Describes the navigation from the promo browser to the promo detail screen, carrying one Promo
 * argument. toPromoDetail builds a ToPromoDetailAction, which refuses a null Promo and keeps it in
 * a map under the key "Promo". getArguments copies that value into a Bundle as Parcelable or
 * Serializable, depending on which interface the Promo class implements. equals, hashCode and
 * toString compare and print the action by its Promo and action id.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import androidx.navigation.NavDirections;

import android.os.Bundle;
import android.os.Parcelable;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Promo;

import java.io.Serializable;
import java.util.HashMap;

public class PromoBrowserDirections {
    public static ToPromoDetailAction toPromoDetail(Promo Promo) {
        return new ToPromoDetailAction(Promo);
    }

    public static class ToPromoDetailAction implements NavDirections {
        /**
         * Holds the single "Promo" entry; the same key is used for reading the value back and for
         * writing the Bundle.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ToPromoDetailAction(Promo Promo) {
            if (Promo == null) {
                throw new IllegalArgumentException("Argument \"Promo\" is marked as non-null but was passed a null value.");
            }

            this.arguments.put("Promo", Promo);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            if (this.arguments.containsKey("Promo")) {
                Promo promo = (Promo) this.arguments.get("Promo");
                // If Promo implements Parcelable it is stored as Parcelable; otherwise it must be
                // Serializable. A class that implements neither throws when the arguments are
                // requested, not when the action is built.
                if (!Parcelable.class.isAssignableFrom(Promo.class) && promo != null) {
                    if (Serializable.class.isAssignableFrom(Promo.class)) {
                        result.putSerializable("Promo", Serializable.class.cast(promo));
                    } else {
                        throw new UnsupportedOperationException(Promo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    result.putParcelable("Promo", Parcelable.class.cast(promo));
                }
            }

            return result;
        }

        @Override
        public int getActionId() {
            // Identifies the action in the navigation graph that the NavController follows.
            return R.id.action_promoBrowserFragment_to_promoDetailFragment;
        }

        @SuppressWarnings("unchecked")
        public Promo getPromo() {
            return (Promo) this.arguments.get("Promo");
        }

        /**
         * Two actions are equal only when their Promo values are equal and getActionId() returns the same
         * action id for both.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ToPromoDetailAction that = (ToPromoDetailAction) object;
                if (this.arguments.containsKey("Promo") != that.arguments.containsKey("Promo")) {
                    return false;
                } else if (this.getPromo() != null ? !this.getPromo().equals(that.getPromo()) : that.getPromo() != null) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // Example: with a Promo whose hashCode is 7 and an action id A, the result is 31 * (31
            // * 1 + 7) + A, which is 1178 + A.
            result = 31 * result + (this.getPromo() != null ? this.getPromo().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionPromoBrowserFragmentToPromoDetailFragment(actionId=" + this.getActionId() + "){" + "Promo=" + this.getPromo() + "}";
        }
    }
}
