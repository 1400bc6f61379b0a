/*
 * Retries loading the order list: it shows the loading state and restarts loader 0, so the
 * fragment creates a new OrderListLoader for its period.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.ordershistory;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final OrderListFragment fragment;

    ReloadClickListener(OrderListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingView.setVisibilities(true, false, false);

        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
