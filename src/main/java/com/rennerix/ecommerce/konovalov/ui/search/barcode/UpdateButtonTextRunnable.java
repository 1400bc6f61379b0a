/*
 * Runnable that rewrites the basket button label from the selected goods' price. When the goods
 * have at least one measure, the label is the formatted price times the first measure's factor,
 * followed by that measure's name.
 */
package com.rennerix.ecommerce.konovalov.ui.search.barcode;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

class UpdateButtonTextRunnable
        implements Runnable {

    final ContinuousCaptureFragment fragment;

    UpdateButtonTextRunnable(ContinuousCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null button means there is nothing to update.
        if (fragment.toBasketButton!=null) {
            String nextStep = fragment.getString(R.string.bt_to_basket);
            // Without goods or any measure, the plain basket label is kept.
            if ((fragment.selectedGoods != null)
                    && (fragment.selectedGoods.getMeasureList() != null) && !fragment.selectedGoods.getMeasureList().isEmpty()) {
                Measure measure = fragment.selectedGoods.getMeasureList().get(0);
                // Example: price 25 and factor 4 format 100, and the label reads that price, " за
                // " and the measure name.
                String priceStr = Formatter.formatPrice(fragment.selectedGoods.getPrice() * measure.getFactor());
                nextStep = String.format("%s за %s", priceStr, measure.getName());
            }
            fragment.toBasketButton.setText(nextStep);
        }
    }
}
