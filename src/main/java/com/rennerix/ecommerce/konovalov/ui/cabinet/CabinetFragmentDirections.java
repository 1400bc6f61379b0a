/*
 * Builds the navigation actions that lead from the cabinet screen to the favorites, patterns,
 * payments and order list screens. Each static factory wraps its arguments in a small
 * NavDirections class. That class rejects a null Consignee, stores every argument in a private map
 * under a fixed key, and copies them into a fresh Bundle when getArguments is called. The payments
 * and order list actions also carry a period as two long values. Every action class compares and
 * hashes its arguments together with its action id, so two actions built from equal inputs are
 * equal.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.io.Serializable;
import java.util.HashMap;

public class CabinetFragmentDirections {

    /**
     * Returns the favorites action; a null Consignee throws IllegalArgumentException from the
     * action's constructor, not from here.
     */
    @NonNull
    public static ActionCabinetFragmentToFavoriteFragment actionCabinetFragmentToFavoriteFragment(
            @NonNull Consignee Consignee) {
        return new ActionCabinetFragmentToFavoriteFragment(Consignee);
    }

    /**
     * Same shape as the favorites factory, but the result reports the patterns action id.
     */
    @NonNull
    public static ActionCabinetFragmentToPatternsFragment actionCabinetFragmentToPatternsFragment(
            @NonNull Consignee Consignee) {
        return new ActionCabinetFragmentToPatternsFragment(Consignee);
    }

    /**
     * The period bounds are passed through unchecked; nothing here requires periodStart to be at
     * most periodEnd.
     */
    @NonNull
    public static ActionCabinetFragmentToPaymentsFragment actionCabinetFragmentToPaymentsFragment(
            @NonNull Consignee Consignee, long periodStart, long periodEnd) {
        return new ActionCabinetFragmentToPaymentsFragment(Consignee, periodStart, periodEnd);
    }

    /**
     * Takes the same three values as the payments factory and differs only in the action id it
     * carries.
     */
    @NonNull
    public static ActionCabinetFragmentToOrderListFragment actionCabinetFragmentToOrderListFragment(
            @NonNull Consignee Consignee, long periodStart, long periodEnd) {
        return new ActionCabinetFragmentToOrderListFragment(Consignee, periodStart, periodEnd);
    }

    /**
     * Carries only the Consignee; instances come only from actionCabinetFragmentToFavoriteFragment
     * because the constructor is private.
     */
    public static class ActionCabinetFragmentToFavoriteFragment implements NavDirections {
        /**
         * Maps argument name to value; after construction it holds exactly the key "Consignee".
         */
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        private ActionCabinetFragmentToFavoriteFragment(@NonNull Consignee Consignee) {
            // The null is rejected here so that getConsignee, whose result is marked non-null,
            // never returns null later.
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("Consignee", Consignee);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changes to the returned Bundle do not reach
            // this action's map.
            Bundle __result = new Bundle();
            if (arguments.containsKey("Consignee")) {
                Consignee Consignee = (Consignee) arguments.get("Consignee");
                // The branch depends on the Consignee type, not on the instance. If that type
                // implements Parcelable, the value is written with putParcelable; otherwise it is
                // written with putSerializable if the type implements Serializable.
                if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
                    __result.putParcelable("Consignee", (Parcelable) Parcelable.class.cast(Consignee));
                } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
                    __result.putSerializable("Consignee", (Serializable) Serializable.class.cast(Consignee));
                } else {
                    throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Identifies the navigation-graph action the controller follows; it also takes part in
            // equals and hashCode.
            return R.id.action_cabinetFragment_to_favoriteFragment;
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
            ActionCabinetFragmentToFavoriteFragment that = (ActionCabinetFragmentToFavoriteFragment) object;
            if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
                return false;
            }
            // Consignees are compared with equals, not identity, so two separately built but equal
            // consignees give equal actions.
            if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Combines the Consignee hash with the action id: for a Consignee hash h and action id
            // a, the result is 31 * (31 + h) + a.
            result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Produces text of the form
            // ActionCabinetFragmentToFavoriteFragment(actionId=<id>){Consignee=<consignee>}.
            return "ActionCabinetFragmentToFavoriteFragment(actionId=" + getActionId() + "){"
                    + "Consignee=" + getConsignee()
                    + "}";
        }
    }

    /**
     * Patterns counterpart of the favorites action, with the same single Consignee argument and a
     * different action id.
     */
    public static class ActionCabinetFragmentToPatternsFragment implements NavDirections {
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        private ActionCabinetFragmentToPatternsFragment(@NonNull Consignee Consignee) {
            // A null consignee fails at once with IllegalArgumentException, before anything is
            // stored in the map.
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("Consignee", Consignee);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("Consignee")) {
                Consignee Consignee = (Consignee) arguments.get("Consignee");
                // Parcelable takes precedence when the Consignee class implements both Parcelable
                // and Serializable.
                if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
                    __result.putParcelable("Consignee", (Parcelable) Parcelable.class.cast(Consignee));
                } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
                    __result.putSerializable("Consignee", (Serializable) Serializable.class.cast(Consignee));
                } else {
                    throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Distinguishes this action from the favorites one even when both carry the same
            // consignee, since equals and hashCode include it.
            return R.id.action_cabinetFragment_to_patternsFragment;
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
            ActionCabinetFragmentToPatternsFragment that = (ActionCabinetFragmentToPatternsFragment) object;
            if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
                return false;
            }
            // Uses the same null-tolerant comparison as the favorites action: two null consignees
            // count as equal and one null does not.
            if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Same formula as the favorites action, so hashes of the two kinds differ only through
            // their action ids.
            result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Produces
            // ActionCabinetFragmentToPatternsFragment(actionId=<id>){Consignee=<consignee>}.
            return "ActionCabinetFragmentToPatternsFragment(actionId=" + getActionId() + "){"
                    + "Consignee=" + getConsignee()
                    + "}";
        }
    }

    /**
     * Action carrying the Consignee plus a period; the two longs are boxed into the same map as
     * the consignee.
     */
    public static class ActionCabinetFragmentToPaymentsFragment implements NavDirections {
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        private ActionCabinetFragmentToPaymentsFragment(@NonNull Consignee Consignee,
                                                        long periodStart, long periodEnd) {
            // Checked before any argument is stored, so a failed construction leaves no partly
            // filled action behind.
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("Consignee", Consignee);
            // The longs are autoboxed to Long here, and the getters unbox them again.
            this.arguments.put("PeriodStart", periodStart);
            this.arguments.put("PeriodEnd", periodEnd);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("Consignee")) {
                Consignee Consignee = (Consignee) arguments.get("Consignee");
                // Written the same way as in the single-argument actions, so a receiver reads the
                // consignee back identically.
                if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
                    __result.putParcelable("Consignee", (Parcelable) Parcelable.class.cast(Consignee));
                } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
                    __result.putSerializable("Consignee", (Serializable) Serializable.class.cast(Consignee));
                } else {
                    throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // Copies each period bound with putLong under the same name as its map key, so the
            // Bundle keys match the map keys.
            if (arguments.containsKey("PeriodStart")) {
                long periodStart = (long) arguments.get("PeriodStart");
                __result.putLong("PeriodStart", periodStart);
            }
            if (arguments.containsKey("PeriodEnd")) {
                long periodEnd = (long) arguments.get("PeriodEnd");
                __result.putLong("PeriodEnd", periodEnd);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Unlike the order list action, which takes identical arguments, this returns the
            // payments action id.
            return R.id.action_cabinetFragment_to_paymentsFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Consignee getConsignee() {
            return (Consignee) arguments.get("Consignee");
        }

        /**
         * Unboxes the stored Long; the constructor always puts this key, so the unboxing never
         * meets a missing value.
         */
        @SuppressWarnings("unchecked")
        public long getPeriodStart() {
            return (long) arguments.get("PeriodStart");
        }

        @SuppressWarnings("unchecked")
        public long getPeriodEnd() {
            return (long) arguments.get("PeriodEnd");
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
            ActionCabinetFragmentToPaymentsFragment that = (ActionCabinetFragmentToPaymentsFragment) object;
            if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
                return false;
            }
            if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
                return false;
            }
            // The period bounds are primitives, so after the key check they are compared with !=
            // rather than equals.
            if (arguments.containsKey("PeriodStart") != that.arguments.containsKey("PeriodStart")) {
                return false;
            }
            if (getPeriodStart() != that.getPeriodStart()) {
                return false;
            }
            if (arguments.containsKey("PeriodEnd") != that.arguments.containsKey("PeriodEnd")) {
                return false;
            }
            if (getPeriodEnd() != that.getPeriodEnd()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
            // Folds the 64-bit value into 32 bits by XOR-ing its high and low halves: for
            // periodStart 0x1_0000_0002 the high half 1 XOR the low half 2 gives 3.
            result = 31 * result + (int) (getPeriodStart() ^ (getPeriodStart() >>> 32));
            result = 31 * result + (int) (getPeriodEnd() ^ (getPeriodEnd() >>> 32));
            // The action id is added last, after both period hashes, so the result is 31 times the
            // running value plus the id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Lists the consignee and both bounds, e.g. ...(actionId=<id>){Consignee=<consignee>,
            // PeriodStart=0, PeriodEnd=0}.
            return "ActionCabinetFragmentToPaymentsFragment(actionId=" + getActionId() + "){"
                    + "Consignee=" + getConsignee()
                    + ", PeriodStart=" + getPeriodStart()
                    + ", PeriodEnd=" + getPeriodEnd()
                    + "}";
        }
    }

    /**
     * Order list counterpart of the payments action, with identical arguments and Bundle layout
     * and a different action id.
     */
    public static class ActionCabinetFragmentToOrderListFragment implements NavDirections {
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        private ActionCabinetFragmentToOrderListFragment(@NonNull Consignee Consignee,
                                                         long periodStart, long periodEnd) {
            // Same fail-fast null check as the other actions; the period values need none because
            // they are primitives.
            if (Consignee == null) {
                throw new IllegalArgumentException("Argument \"Consignee\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("Consignee", Consignee);
            // Stored under the same key names the payments action uses, so both Bundles have one
            // layout.
            this.arguments.put("PeriodStart", periodStart);
            this.arguments.put("PeriodEnd", periodEnd);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("Consignee")) {
                Consignee Consignee = (Consignee) arguments.get("Consignee");
                // Picks putParcelable or putSerializable from the Consignee type, exactly as in
                // the other three actions.
                if (Parcelable.class.isAssignableFrom(Consignee.class) || Consignee == null) {
                    __result.putParcelable("Consignee", (Parcelable) Parcelable.class.cast(Consignee));
                } else if (Serializable.class.isAssignableFrom(Consignee.class)) {
                    __result.putSerializable("Consignee", (Serializable) Serializable.class.cast(Consignee));
                } else {
                    throw new UnsupportedOperationException(Consignee.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // Written as a plain long, so the Bundle holds a primitive value rather than the boxed
            // map entry.
            if (arguments.containsKey("PeriodStart")) {
                long periodStart = (long) arguments.get("PeriodStart");
                __result.putLong("PeriodStart", periodStart);
            }
            if (arguments.containsKey("PeriodEnd")) {
                long periodEnd = (long) arguments.get("PeriodEnd");
                __result.putLong("PeriodEnd", periodEnd);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // This id is the only field-level difference from the payments action and keeps the
            // two unequal.
            return R.id.action_cabinetFragment_to_orderListFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Consignee getConsignee() {
            return (Consignee) arguments.get("Consignee");
        }

        @SuppressWarnings("unchecked")
        public long getPeriodStart() {
            // Safe to unbox because the constructor always stores "PeriodStart".
            return (long) arguments.get("PeriodStart");
        }

        @SuppressWarnings("unchecked")
        public long getPeriodEnd() {
            return (long) arguments.get("PeriodEnd");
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
            ActionCabinetFragmentToOrderListFragment that = (ActionCabinetFragmentToOrderListFragment) object;
            if (arguments.containsKey("Consignee") != that.arguments.containsKey("Consignee")) {
                return false;
            }
            if (getConsignee() != null ? !getConsignee().equals(that.getConsignee()) : that.getConsignee() != null) {
                return false;
            }
            // Compares the keys first, then the values, for each period bound in turn.
            if (arguments.containsKey("PeriodStart") != that.arguments.containsKey("PeriodStart")) {
                return false;
            }
            if (getPeriodStart() != that.getPeriodStart()) {
                return false;
            }
            if (arguments.containsKey("PeriodEnd") != that.arguments.containsKey("PeriodEnd")) {
                return false;
            }
            if (getPeriodEnd() != that.getPeriodEnd()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getConsignee() != null ? getConsignee().hashCode() : 0);
            // Uses the same XOR fold as the payments hash; a period value of 0 contributes 0
            // before the multiply.
            result = 31 * result + (int) (getPeriodStart() ^ (getPeriodStart() >>> 32));
            result = 31 * result + (int) (getPeriodEnd() ^ (getPeriodEnd() >>> 32));
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Formats as ActionCabinetFragmentToOrderListFragment(actionId=<id>){Consignee=...,
            // PeriodStart=..., PeriodEnd=...}.
            return "ActionCabinetFragmentToOrderListFragment(actionId=" + getActionId() + "){"
                    + "Consignee=" + getConsignee()
                    + ", PeriodStart=" + getPeriodStart()
                    + ", PeriodEnd=" + getPeriodEnd()
                    + "}";
        }
    }
}
