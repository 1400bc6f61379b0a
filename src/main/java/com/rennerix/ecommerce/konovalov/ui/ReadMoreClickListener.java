/*
 * Expands or collapses a goods description each time it is tapped.
 */
package com.rennerix.ecommerce.konovalov.ui;

import android.view.View;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.R;

class ReadMoreClickListener implements View.OnClickListener {

    final GoodsInfoFragment fragment;

    ReadMoreClickListener(GoodsInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Toggles the description between its collapsed and expanded line count
        TextView detailInfo = (TextView) v;
        // 100 lines marks the expanded state. Any other count, including the layout's starting
        // one, counts as collapsed and is expanded on the next tap.
        if (detailInfo.getMaxLines() == 100) {
            detailInfo.setMaxLines(fragment.getResources().getInteger(R.integer.goods_info_string_count));
        } else {
            detailInfo.setMaxLines(100);
        }
    }
}
