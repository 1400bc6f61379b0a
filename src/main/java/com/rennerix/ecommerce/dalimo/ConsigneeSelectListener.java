/*
 * Spinner selection listener that copies the chosen entry from the activity's consignees list into
 * its consignee field and marks that entry selected; choosing nothing leaves the current field
 * unchanged.
 */
package com.rennerix.ecommerce.dalimo;

import android.view.View;
import android.widget.AdapterView;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

/**
 * Выбор покупателя из списка
 */
class ConsigneeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    final ClientActivity activity;

    ConsigneeSelectListener(ClientActivity context) {
        activity = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.consignees directly, so that list must hold items in the
        // order the spinner shows them.
        activity.consignee = activity.consignees.get(position);
        activity.consignee.isSelected(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
