/*
 * Spinner listener that records the client picked in a payments list header on the adapter.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.payments;

import android.view.View;
import android.widget.AdapterView;

import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

class ClientSelectListener implements AdapterView.OnItemSelectedListener {
    final PaymentsAdapter.ClientHeaderHolder header;
    final PaymentsAdapter adapter;

    ClientSelectListener(PaymentsAdapter.ClientHeaderHolder header, PaymentsAdapter adapter) {
        this.header = header;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes the adapter's consignee list directly, so the spinner must
        // be built from that same list. The picked consignee is marked selected.
        adapter.selectedConsignee = adapter.consignees.get(position);
        adapter.selectedConsignee.isSelected(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
