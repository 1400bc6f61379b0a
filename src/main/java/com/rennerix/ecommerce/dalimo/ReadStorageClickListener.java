/*
 * Click handler that stores the chosen consignee as current in the database, then loads limits if
 * read-storage permission is held, or requests it with code 10001.
 */
package com.rennerix.ecommerce.dalimo;

import android.view.View;

import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;

class ReadStorageClickListener implements View.OnClickListener {

    final ClientActivity activity;

    ReadStorageClickListener(ClientActivity client) {
        activity = client;
    }

    @Override
    public void onClick(View view) {
        // With no consignee chosen the stored current row is left as is, but loading still
        // proceeds.
        if (activity.consignee != null) {
            ConsigneeMapper.setCurrent(activity.database, activity.consignee.id());
        }
        if (activity.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            activity.loadLimits();
        } else {
            activity.requestPermission("android.permission.READ_EXTERNAL_STORAGE", 10001);
        }
    }
}
