/*
 * Handles each barcode the capture screen decodes: it looks the code up in the local goods
 * database for the consignee's city, and the first match becomes the fragment's selected goods. It
 * then fills the screen from that item: it starts a price load, shows the name and image, and
 * labels the catalog button with the item's category count. All state lives in the fragment's
 * package-private fields, which this class reads and writes directly.
 */
package com.rennerix.ecommerce.konovalov.ui.search.barcode;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.google.zxing.ResultPoint;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.price.PriceLoaderThread;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

import java.util.ArrayList;
import java.util.List;

class BarcodeResultCallback
        implements com.journeyapps.barcodescanner.BarcodeCallback {

    final ContinuousCaptureFragment fragment;

    BarcodeResultCallback(ContinuousCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void barcodeResult(com.journeyapps.barcodescanner.BarcodeResult result) {
        String message = result.getText();
        // Null text is dropped, and a code equal to the last one is ignored, so the continuous
        // decoder does not redo the work while the same barcode stays in view.
        if (message==null) return;
        if (message.equals(fragment.lastBarcode)) return;
        // Recorded and beeped before the database and consignee checks, so a scan that stops at
        // those checks still counts as seen.
        fragment.lastBarcode = message;
        fragment.beepManager.playBeepSoundAndVibrate();
        if (fragment.dbHelper==null) {
            AppUtils.logError(ContinuousCaptureFragment.TAG, "dbHelper is null");
            return;
        }
        if (fragment.consignee==null) {
            AppUtils.logError(ContinuousCaptureFragment.TAG, "mConsignee is null");
            return;
        }

        ArrayList<Goods> producks = GoodsQueries.getGoodsByBarcode(
                fragment.dbHelper.getReadableDatabase(),
                message, fragment.consignee.cityFK());
        // On a miss only a toast is shown; the buttons, selectedGoods and categories keep their
        // earlier values.
        if ((producks!=null) && (producks.size()>0)) {
            fragment.setViewEnabled(fragment.toBasketButton, true);
            fragment.setViewEnabled(fragment.toCatalogButton, true);

            // When one barcode matches several goods, only the first is used.
            fragment.selectedGoods = producks.get(0);
            // The PriceLoaderThread is given the goods, the consignee id, a writable database, the
            // fragment's button-update runnable and the activity; what it does with them is up to
            // that class.
            new PriceLoaderThread(fragment.selectedGoods, fragment.consignee.id(),
                    fragment.dbHelper.getWritableDatabase(),
                    fragment.updateButtonRunnable, fragment.getActivity());

            fragment.barcodeView.setStatusText(fragment.selectedGoods.getName());
            // The image URL is requested at size 190x160 and drawn into the preview with the
            // shared image options.
            RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(fragment)
                    .load(fragment.selectedGoods.imageURL("190x160"));

            builder.apply(AppConfig.imageOptions);
            builder.into(fragment.previewImage);

            fragment.categories = GoodsQueries.getCategories(
                    fragment.dbHelper.getReadableDatabase(),
                    fragment.selectedGoods.getCode());
            if (fragment.toCatalogButton!=null) {
                String nextStep = fragment.getString(R.string.bt_to_catalog);
                // Example: with 3 categories the label becomes "В 3 " plus the plural suffix, and
                // with exactly 1 it takes the singular one; with none the default catalog label
                // stays.
                if (fragment.categories.size() > 0) {
                    int count = fragment.categories.size();
                    String suffix = count == 1 ? "категории" : "категориях";
                    nextStep = String.format("В %d %s", count, suffix);
                }
                fragment.toCatalogButton.setText(nextStep);
            }
        } else {
            AppUtils.showToastMessage(fragment.getString(R.string.nothing_find));
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
        /* заглушка */
    }
}
