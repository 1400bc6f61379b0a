/*
 * Runs attemptLogin when the sign-in button is tapped, the same validation path as the keyboard
 * action.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }
}
