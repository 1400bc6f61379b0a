/*
 * Keeps the running Application in a static field, set in onCreate, so other code can get the
 * application context, app name and version without holding a Context. Every static helper reads
 * through instance, so they depend on onCreate having run first.
 */
package com.rennerix.ecommerce.konovalov;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rennerix.ecommerce.konovalov.auth.AuthManager;

public class App extends Application {

    @SuppressLint("StaticFieldLeak")
    private static App instance;

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static String getAppName() {
        int nameRes = getContext().getApplicationInfo().labelRes;
        // labelRes is 0 when the label is not a string resource, and then null is returned.
        return nameRes != 0 ? getContext().getString(nameRes) : null;
    }

    public static String getAppLabel() {
        // String.format prints a null name or version as the text "null".
        return String.format("%s %s", getAppName(), getVersionName());
    }

    public static String getVersionName() {
        PackageInfo packageInfo = null;

        try {
            packageInfo = getContext()
                    .getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            packageInfo = null;
        }

        return packageInfo != null ? packageInfo.versionName : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before AuthManager.init, so init can already use getContext.
        instance = this;
        AuthManager.init(this);
    }
}
