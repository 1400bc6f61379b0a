/*
 * Keeps the basket fragment's consignee in step with the consignee spinner: each selection updates
 * the fragment field and records that consignee as the current one in the database.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.view.View;
import android.widget.AdapterView;

import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

class ConsigneeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final BasketFragment basketFragment;

    ConsigneeSpinnerListener(BasketFragment fragment) {
        basketFragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // The spinner adapter must hold Consignee objects; any other item type makes this cast
        // fail.
        basketFragment.consignee = (Consignee) parent.getAdapter().getItem(position);
        ConsigneeMapper.setCurrent(basketFragment.database, basketFragment.consignee.id());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
