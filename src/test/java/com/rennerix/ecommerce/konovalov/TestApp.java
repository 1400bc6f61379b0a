/*
 * Runs in place of App for tests. Before App.onCreate, it uses reflection to reset static state:
 * AuthManager's instance, PromoApi's cached promos, and the helper or basket plus the openCount
 * held by the INSTANCE of DatabaseManager and BasketManager. access wraps any reflection failure
 * in IllegalStateException, so a renamed field fails every test at application start.
 */
package com.rennerix.ecommerce.konovalov;

import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.ui.promo.PromoApi;

import java.lang.reflect.Field;

/**
 * The app's own App. Robolectric keeps static fields from one test to the next in a JVM, so the
 * process-wide singletons are cleared first, as at a real process start.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        clear(AuthManager.class, null, "instance");
        clear(PromoApi.class, null, "cachedPromos");
        // The two managers are read through their static INSTANCE field, and null is passed as the
        // owner because the field is static.
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, BasketManager.class}) {
            Object single = value(type, null, "INSTANCE");
            // DatabaseManager keeps its state in helper and BasketManager in basket; both keep an
            // openCount.
            clear(type, single, type == DatabaseManager.class ? "helper" : "basket");
            clear(type, single, "openCount");
        }
        // super runs last, so App initialises on the cleared state.
        super.onCreate();
    }

    private static Object value(Class<?> type, Object owner, String name) {
        return access(type, owner, name, false);
    }

    private static void clear(Class<?> type, Object owner, String name) {
        access(type, owner, name, true);
    }

    private static Object access(Class<?> type, Object owner, String name, boolean clear) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            if (clear) {
                // int fields get a boxed 0 and every other field gets null, because null cannot be
                // stored into a primitive field.
                field.set(owner, field.getType() == int.class ? (Object) 0 : null);
            }
            // Reads the field after any clear, so value returns the current content and clear
            // returns the reset one.
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
