/*
 * Forwards each broadcast to MainActivity.onConnectivityChanged when the context it is delivered
 * with is a MainActivity; with any other context it does nothing.
 */
package com.rennerix.ecommerce.dalimo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennerix.ecommerce.dalimo.MainActivity;

public class MainActivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).onConnectivityChanged();
        }
    }
}
