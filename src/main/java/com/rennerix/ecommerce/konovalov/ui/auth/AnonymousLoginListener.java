/*
 * Signs the user in anonymously: it saves the anonymous login with an empty password, an empty
 * token and a zero timestamp, then opens MainActivity and finishes the login screen so that Back
 * does not return to it.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import android.content.Intent;
import android.view.View;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;

class AnonymousLoginListener implements View.OnClickListener {

    final LoginActivity activity;

    AnonymousLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AuthManager.getInstance().saveAuthData("anonymous", "", "", 0);

        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
