/*
 * Turns a pick in the consignee list into the app's current consignee and moves on to the main
 * screen. SelectConsigneeActivity supplies both the list the adapter shows and the database
 * helper. onItemSelected marks the picked consignee, stores its id as current, starts MainActivity
 * and finishes the activity.
 */
package com.rennerix.ecommerce.dalimo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.util.ArrayList;

/**
 * position indexes straight into consignees, so the list must hold the same items in the same
 * order as the adapter.
 */
class ConsigneeOpenListener implements AdapterView.OnItemSelectedListener {
    final SelectConsigneeActivity activity;
    final ArrayList<Consignee> consignees;

    ConsigneeOpenListener(SelectConsigneeActivity context, ArrayList<Consignee> consignees) {
        activity = context;
        this.consignees = consignees;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
        Consignee consignee = consignees.get(position);
        consignee.isSelected(true);
        // The choice is saved as current before MainActivity starts. finish then closes this
        // screen so Back does not return to it.
        ConsigneeMapper.setCurrent(activity.database.getWritableDatabase(), consignee.id());
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Nothing happens when the selection clears, so the consignee stored as current before stays
     * current.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
