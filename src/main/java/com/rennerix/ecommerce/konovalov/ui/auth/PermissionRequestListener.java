/*
 * OK action on the contacts rationale snackbar; it requests READ_CONTACTS with LoginActivity's
 * request code, so the result reaches onRequestPermissionsResult, which starts the contacts loader
 * when access is granted.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import static android.Manifest.permission.READ_CONTACTS;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class PermissionRequestListener implements View.OnClickListener {

    final LoginActivity activity;

    PermissionRequestListener(LoginActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        activity.requestPermissions(new String[]{READ_CONTACTS}, LoginActivity.REQUEST_READ_CONTACTS);
    }
}
