/*
 * Exercises the session kept by the AuthManager singleton: an aged session renewed when the main
 * screen starts, logout from the navigation menu, the launcher's choice after logout, and a logout
 * that lands while a token refresh is under way. Every test starts from the @Before state, with
 * the test server up and a user signed in. Results are checked through the singleton, the
 * "mall-auth-data-storage" preferences, the basket and the consignee table.
 */
package com.rennerix.ecommerce.konovalov.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rennerix.ecommerce.dalimo.AppStart;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;
import com.rennerix.ecommerce.konovalov.ui.auth.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    @Before
    public void signedIn() {
        TestSupport.serverUp();
        TestSupport.signIn();
    }

    @Test
    public void staleSessionGetsANewTokenAndStaysIn() {
        AuthData old = AuthManager.getInstance().getAuthData();
        // Dates the session 181 days back: 181 × 24 × 3600 × 1000 = 15 638 400 000 ms. The L
        // suffix keeps this in long, since in int arithmetic the product would overflow past 2 147
        // 483 647.
        long stale = System.currentTimeMillis() - 181L * 24 * 3600 * 1000;
        AuthManager.getInstance().saveAuthData(old.getLogin(), old.getHash(), old.getToken(), stale);
        // Before any screen starts, the aged session already reads as not authorized.
        assertFalse(AuthManager.getInstance().isAuthorized());

        // Starting the main screen must renew the session rather than end it: the activity keeps
        // running, starts nothing else, and ends up holding a token different from the old one.
        MainActivity main = TestSupport.startMain();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(AuthManager.getInstance().isAuthorized());
        assertNotEquals(old.getToken(), AuthManager.getInstance().getAuthData().getToken());
    }

    @Test
    public void logoutClearsTheSessionAndShowsTheLoginFormOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity is recreated before logout, so the single login start below also covers a
        // rebuilt screen.
        controller.recreate();
        MainActivity main = controller.get();
        // An item goes in the basket so that the logout can be seen to empty it.
        BasketManager.getCurrentBasket().addItem(new BasketItem(5001L, "5001", "Гречка", false, (byte) 1, 1, 90f, 0f, Measure.EMPTY));
        TestSupport.tapTab(main, R.id.cabinetFragment);

        shadowOf(main).clickMenuItem(R.id.navigation_menu_exit);
        // Runs the logout's queued main-thread work before the checks read its results.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AuthManager.getInstance().getAuthData());
        assertNull(App.getContext().getSharedPreferences("mall-auth-data-storage", 0).getString("auth-data-token", null));
        assertTrue(BasketManager.getCurrentBasket().getItems().isEmpty());
        assertNull(ConsigneeMapper.getCurrent(DatabaseManager.getInstance().getReadableDatabase()));
        assertTrue(main.isFinishing());
        int logins = 0;
        // Drains every intent the activity started and counts those aimed at LoginActivity; a
        // count of exactly one means the login form was not opened twice.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            logins += LoginActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, logins);
    }

    @Test
    public void launcherAfterLogoutOpensTheLoginForm() throws Exception {
        AuthManager.getInstance().logout();
        assertTrue(AppStart.open(AppStart.launcher()) instanceof LoginActivity);
    }

    @Test
    public void logoutWhileTheTokenIsRefreshedStaysLoggedOut() throws Exception {
        // The refresh's request goes out only after a logout on another thread has finished.
        ResponseCache.setDefault(new ResponseCache() {
            // Connections ask the default ResponseCache before sending. Here get runs a whole
            // logout on a second thread and waits for it to finish, then returns null, meaning no
            // cached answer, so the refresh request goes out after the session is already gone.
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                Thread logout = new Thread(AuthManager.getInstance()::logout);
                logout.start();
                try {
                    logout.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        // setDefault is process-wide, so finally puts back null even when refreshToken throws,
        // keeping the hook away from later tests.
        try {
            AuthManager.getInstance().refreshToken();
        } finally {
            ResponseCache.setDefault(null);
        }
        // The refresh's answer must not restore the session, neither in memory nor in the stored
        // preferences.
        assertNull(AuthManager.getInstance().getAuthData());
        assertNull(App.getContext().getSharedPreferences("mall-auth-data-storage", 0).getString("auth-data-token", null));
    }
}
