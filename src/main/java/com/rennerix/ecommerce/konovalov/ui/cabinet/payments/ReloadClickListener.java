/*
 * Retry button handler that puts the payments screen back into loading and reloads it with the
 * fragment's stored client and period.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.payments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    private final PaymentsFragment fragment;

    ReloadClickListener(PaymentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View buttonView) {
        fragment.setLoading(true, false, false);
        fragment.loadPayments(fragment.startDate, fragment.endDate, fragment.consignee);
    }
}
