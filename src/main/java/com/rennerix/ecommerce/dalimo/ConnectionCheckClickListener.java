/*
 * Click handler that retries loading in the owning SelectConsigneeActivity. When AppUtils reports
 * no network, it shows the connection-error string as a toast and stops; otherwise it calls
 * loadConsignees.
 */
package com.rennerix.ecommerce.dalimo;

import android.view.View;

import com.rennerix.ecommerce.konovalov.AppUtils;

class ConnectionCheckClickListener implements View.OnClickListener {
    final SelectConsigneeActivity activity;

    ConnectionCheckClickListener(SelectConsigneeActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.error_internet_connection));
            return;
        }
        activity.loadConsignees();
    }
}
