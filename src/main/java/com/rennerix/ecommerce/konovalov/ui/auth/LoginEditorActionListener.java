/*
 * Handles the password field's editor action: an action id equal to R.id.login, or IME_NULL from
 * an Enter key, runs attemptLogin and returns true to consume the event, and any other action
 * returns false so default handling continues.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.R;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
    {
        if (id == R.id.login || id == EditorInfo.IME_NULL)
        {
            activity.attemptLogin();
            return true;
        }
        return false;
    }
}
