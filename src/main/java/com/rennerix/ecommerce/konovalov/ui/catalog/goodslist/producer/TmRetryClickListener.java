/*
 * Retries a load by showing the loading view on the given dialog and then restarting loader 0, so
 * TmProducerLoader runs the query again and onLoadFinished refreshes the list.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer;

import android.view.View;

class TmRetryClickListener implements View.OnClickListener {

    final TmProducerDialogFragment fragment;

    TmRetryClickListener(TmProducerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setUiState(true, false, false);
        fragment.getLoaderManager().restartLoader(0, null, this.fragment);
    }
}
