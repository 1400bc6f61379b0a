/*
 * Drives the login screen that the launcher opens when no session exists: field checks and server
 * answers on sign-in, the anonymous entry and its limits, and login suggestions read from the
 * device owner's contacts profile. @Before only starts the test server and signs no one in, which
 * is what makes the launcher land on LoginActivity. Sign-in answers arrive asynchronously, so
 * results are awaited with TestSupport.waitFor. OwnerProfile acts as the contacts provider for the
 * suggestions test.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.rennerix.ecommerce.dalimo.AppStart;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.SelectConsigneeActivity;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void serverUp() {
        TestSupport.serverUp();
    }

    private LoginActivity loginForm() throws Exception {
        // The cast throws ClassCastException if the launcher opens any other activity.
        return (LoginActivity) AppStart.open(AppStart.launcher());
    }

    @Test
    public void signInChecksTheFieldsThenOpensConsigneeChoice() throws Exception {
        LoginActivity activity = loginForm();
        EditText login = activity.findViewById(R.id.login);
        EditText password = activity.findViewById(R.id.password);
        View signIn = activity.findViewById(R.id.email_sign_in_button);
        // With the login empty and a four-character password, a single click gives both fields
        // their errors, and the form stays visible.
        password.setText("1234");
        signIn.performClick();
        assertEquals(activity.getString(R.string.error_field_required), String.valueOf(login.getError()));
        assertEquals(activity.getString(R.string.error_invalid_password), String.valueOf(password.getError()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());

        login.setText(TestSupport.LOGIN);
        password.setText("parol124");
        // A well-formed but wrong password is sent to the server, whose refusal comes back later
        // as a toast, hence the wait.
        signIn.performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthManager.getInstance().isAuthorized());

        password.setText(TestSupport.PASSWORD);
        signIn.performClick();
        // On success the form finishes itself, city "1" is stored in the preferences, and
        // consignee choice is the next activity started.
        TestSupport.waitFor(activity::isFinishing);
        assertTrue(AuthManager.getInstance().isAuthorized());
        assertEquals("1", PreferenceStore.getString(activity, TestSupport.CITY_KEY, null));
        assertEquals(SelectConsigneeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anonymousUserGetsInAndMeetsTheLimits() throws Exception {
        LoginActivity activity = loginForm();
        // Anonymous entry only starts MainActivity by intent; AppStart.open builds that activity
        // from the recorded intent so the test can keep driving it.
        activity.findViewById(R.id.anon_enter).performClick();
        MainActivity main = (MainActivity) AppStart.open(shadowOf(activity).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.enter_anonymous), ShadowToast.getTextOfLatestToast());

        // Row 1 of the cabinet list needs a real account, so a guest only gets the need_auth
        // toast.
        TestSupport.tapRow(TestSupport.tapTab(main, R.id.cabinetFragment).getView().findViewById(android.R.id.list), 1);
        assertEquals(main.getString(R.string.need_auth), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFieldSuggestsTheOwnersEmails() throws Exception {
        // Registers OwnerProfile under the contacts authority and grants READ_CONTACTS so the form
        // may read the profile.
        Robolectric.setupContentProvider(OwnerProfile.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AutoCompleteTextView login = loginForm().findViewById(R.id.login);
        // The adapter is set only after the profile has loaded, so the test waits for it; the
        // suggestions keep the provider's row order.
        TestSupport.waitFor(() -> login.getAdapter() != null);
        assertEquals(2, login.getAdapter().getCount());
        assertEquals("ivanov@romashka.example", login.getAdapter().getItem(0));
        assertEquals("ivanov@mail.example", login.getAdapter().getItem(1));
    }

    /** The device's contacts provider, holding the owner's profile with two e-mails. */
    public static class OwnerProfile extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection as its columns, and addRow throws
            // IllegalArgumentException unless a row has one value per column, so these two-value
            // rows only suit a two-column projection. Any URI other than the profile's gets an
            // empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(ContactsContract.Profile.CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"ivanov@romashka.example", 1});
                cursor.addRow(new Object[]{"ivanov@mail.example", 0});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded; the other methods change nothing and return null or
            // 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
