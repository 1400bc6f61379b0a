/*
 * Handles taps on rows of the patterns list. It takes the pattern at the tapped position in the
 * fragment's current list and asks the user to confirm adding its items to the basket. Yes is
 * wired to an AddToBasketListener for that pattern and Cancel to a CancelAddListener.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;

class PatternItemClickListener implements ItemClickSupport.OnItemClickListener{
    final PatternsFragment fragment;

    PatternItemClickListener(PatternsFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View view){
        // The position indexes fragment.patterns, which is the same list that onLoadFinished and
        // DeletePatternListener hand to the adapter.
        Pattern pattern = fragment.patterns.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage(R.string.dlg_confirm_add_patternitems_to_basket);

        builder.setPositiveButton(R.string.bt_yes, new AddToBasketListener(PatternItemClickListener.this, pattern));
        builder.setNegativeButton(R.string.bt_cancel, new CancelAddListener(PatternItemClickListener.this));

        builder.create().show();
    }
}
