/*
 * Login screen that validates the login and password fields, posts them to the auth endpoint, and
 * on receiving a token stores the credentials and fetches the current user. Both HTTP requests
 * report back to onSuccess and onFailure on this activity, and each branch is chosen by the
 * request code handed to HttpClient. A successful user fetch saves the user's city id to
 * preferences and moves on to SelectConsigneeActivity, while a failure hides the progress spinner
 * and shows the form again. Separately, when contacts permission is available, a loader reads the
 * device owner's profile emails into the login autocomplete. Small listener classes in this
 * package call back into attemptLogin and the package-visible views.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import static android.Manifest.permission.READ_CONTACTS;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.SelectConsigneeActivity;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.config.UserType;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.network.HttpClient;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        HttpClient.ResultListener {

    /**
     * REQUEST_READ_CONTACTS shares the value 0 with REQUEST_AUTH. They do not collide because one
     * is compared in the permission callback and the other in the HTTP callbacks.
     */
    final static int REQUEST_READ_CONTACTS = 0;
    /**
     * Passed to HttpClient and echoed back to the callbacks, which use it to tell the login
     * response from the user-info response.
     */
    private final static int REQUEST_AUTH = 0;
    private final static int REQUEST_USER_INFO = 1;

    // UI references.
    private AutoCompleteTextView loginField;
    private EditText passwordField;
    /**
     * Package-visible so that ProgressAnimatorListener and FormAnimatorListener can set the final
     * visibility when an animation ends.
     */
    View progressView;
    View formView;
    private TextView anonEnterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only a warning is shown; setup continues whether or not a network is available.
        if(!AppUtils.isNetworkAvailable(this))
            Toast.makeText(this, "Проверьте подключение", Toast.LENGTH_SHORT).show();

        progressView = findViewById(R.id.login_progress);
        // Set up the login form.
        anonEnterView = findViewById(R.id.anon_enter);
        Button signInButton = findViewById(R.id.email_sign_in_button);
        loginField = findViewById(R.id.login);
        // Pre-fills the last saved login, or an empty string when no auth data is stored.
        loginField.setText(AuthManager.getInstance().getAuthData() != null ? AuthManager.getInstance().getAuthData().getLogin() : "");

        passwordField = findViewById(R.id.password);
        formView = findViewById(R.id.login_form);

        anonEnterView.setOnClickListener(new AnonymousLoginListener(this));

        // The loader starts here only if permission is already held; otherwise
        // onRequestPermissionsResult starts it after the user grants it.
        startContactsLoader();
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        signInButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * An empty list is accepted and simply gives no suggestions.
     */
    private void populateAutoComplete(List<String> emails)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_dropdown_item_1line, emails);

        loginField.setAdapter(adapter);
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Visibility is set at once and then alpha is animated; each animator listener sets
            // the final visibility again when the fade ends, so the form and the spinner always
            // end up in opposite states.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new FormAnimatorListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new ProgressAnimatorListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isEmailInvalid(String email)
    {
        // Only the empty string counts as invalid; any non-empty text passes.
        return email.equals("");
    }

    private boolean isPasswordValid(String password)
    {
        // Requires at least five characters: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    private boolean mayRequestContacts()
    {
        // Before Android M permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }
        if (checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        // With a rationale, the request waits until the user taps OK. LENGTH_INDEFINITE keeps the
        // snackbar on screen until then.
        if (shouldShowRequestPermissionRationale(READ_CONTACTS))
        {
            Snackbar.make(loginField, R.string.permission_contact, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new PermissionRequestListener(this)).show();
        }
        else
        {
            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        // Returning false means the loader is not started now; the permission result callback
        // starts it later if access is granted.
        return false;
    }

    private void startContactsLoader()
    {
        if (!mayRequestContacts())
        {
            return;
        }

        // Loader id 0 with this activity as callbacks, so onCreateLoader builds the query and
        // onLoadFinished fills the autocomplete.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Получение данных по текущему пользователю.
     */
    private void fetchCurrentUser()
    {
        String url;
        String grant;
        grant = "Bearer ";
        // Assumes AuthManager already holds auth data; a null there would throw before any request
        // is sent.
        grant += AuthManager.getInstance().getAuthData().getToken();

        url = String.format("%sauth/current", "https://api.shop.example/api/v1/");
        // REQUEST_USER_INFO routes the response to the user-info branch of onSuccess.
        HttpClient client = new HttpClient(this, REQUEST_USER_INFO);
        client.addHeader("Authorization", grant);
        client.addHeader("Content-Type", "application/json");
        client.send(url);
    }

    // Populate Login Autocomplete
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor)
    {
        List<String> emails = new ArrayList<>();

        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and an
        // empty list is passed on.
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            // Reads column 0, the email address column of ProfileQuery.PROJECTION.
            emails.add(cursor.getString(ProfileQuery.ADDRESS));
            cursor.moveToNext();
        }

        populateAutoComplete(emails);
    }

    @Override
    public void onFailure(String response, int requestCode)
    {
        AppUtils.logError("!->LoginActivity", response);

        // The toast depends on which request failed, but the progress spinner is hidden in every
        // case so the form comes back.
        if (requestCode == REQUEST_AUTH)
            AppUtils.showToastMessage(getString(R.string.error_auth));
        else if (requestCode == REQUEST_USER_INFO)
            AppUtils.showToastMessage(getString(R.string.error_get_user_info));
        showProgress(false);
    }

    public void performLogin(String login, String password)
    {
        // With existing authorization the login call is skipped and the flow goes straight to
        // fetching the current user.
        if (AuthManager.getInstance().isAuthorized())
        {
            fetchCurrentUser();
        }
        else
        {
            HttpClient client = new HttpClient(this, REQUEST_AUTH);
            client.addFormField("login", login);
            client.addFormField("password", password);
            client.addHeader("Content-Type", "application/json");
            client.send(String.format("%sauth/login", "https://api.shop.example/api/v1/"));
        }
    }

    @Override
    public void onSuccess(String response, int requestCode)
    {
        try
        {
            JSONObject resp = new JSONObject(response);
            // A missing "token" falls back to reading "message"; if both are missing, both stay
            // null and a default error is shown.
            if (requestCode == REQUEST_AUTH)
            {
                String token = null;
                String message = null;
                try
                {
                    token = resp.getString("token");
                }
                catch (Exception e)
                {
                    AppUtils.logError("!->LoginActivity", e.toString());
                    try
                    {
                        message = resp.getString("message");
                    }
                    catch (Exception ee)
                    {
                        AppUtils.logError("!->LoginActivity", ee.toString());
                    }
                }

                if (token != null)
                {
                    // Stores the current field text with the token and the current time in
                    // milliseconds, then chains the user-info request.
                    AuthManager.getInstance().saveAuthData(loginField.getText().toString(),
                            passwordField.getText().toString(), token, System.currentTimeMillis());
                    AppUtils.onLoggedIn(this);
                    fetchCurrentUser();
                }
                else
                {
                    if (message == null)
                        message = getString(R.string.error_token);
                    showProgress(false);
                    AppUtils.showToastMessage(message);
                }
            }
            else if (requestCode == REQUEST_USER_INFO)
            {
                try
                {
                    // Expects a "data" object holding "role" and "city" with an "id"; any missing
                    // key throws into the catch below, which hides progress and keeps the user on
                    // this screen.
                    JSONObject jsonUser = resp.getJSONObject("data");
                    // поиск типа пользователя по роли
                    String role = jsonUser.getString("role");
                    UserType userType = null;

                    // The first UserType whose value contains the role string is chosen; it stays
                    // null when none matches.
                    for (UserType v : UserType.values())
                        if (v.getValue().contains(role))
                        {
                            userType = v;
                            break;
                        }

                    JSONObject city = jsonUser.getJSONObject("city");
                    PreferenceStore.saveString(this, "com.rennerix.mall.mall.basket.preference-city", city.getString("id"));

                    startActivity(new Intent(this, SelectConsigneeActivity.class));
                    // Finishing stops Back from returning to the login screen once a user is
                    // loaded.
                    finish();
                }
                catch (Exception ex)
                {
                    AppUtils.logError("!->LoginActivity", ex.toString());
                    showProgress(false);
                }
            }
        }
        catch (Exception ex)
        {
            // The outer catch handles a response that is not valid JSON for either request.
            AppUtils.logError("!->LoginActivity", ex.toString());
            showProgress(false);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
    {
        // Queries the device owner's profile data rows of the email MIME type, with primary
        // addresses first.
        return new CursorLoader(this, Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ProfileQuery.PROJECTION, ContactsContract.CommonDataKinds.Email.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_READ_CONTACTS)
        {
            // The loader restarts only when exactly one result comes back and it is granted; a
            // denial leaves the autocomplete empty.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startContactsLoader();
            }
        }
    }

    final void attemptLogin()
    {
        // Reset errors.
        loginField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        String login = this.loginField.getText().toString().toLowerCase();
        String password = this.passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password))
        {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(login))
        {
            loginField.setError(getString(R.string.error_field_required));
            focusView = loginField;
            cancel = true;
        }
        else if (isEmailInvalid(login))
        {
            loginField.setError(getString(R.string.error_invalid_email));
            focusView = loginField;
            cancel = true;
        }

        // focusView is always set whenever cancel is true, because every branch that sets cancel
        // also assigns it.
        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        }
        else
        {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            performLogin(login, password);
        }
    }

    /**
     * ADDRESS indexes PROJECTION, so reordering the projection requires updating the index.
     */
    private interface ProfileQuery
    {
        String[] PROJECTION = {ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.IS_PRIMARY,};

        int ADDRESS = 0;
    }
}
