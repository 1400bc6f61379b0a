/*
 * Handles the retry button: restarts loader 0, discarding its previous result, and puts the empty
 * view back into its loading state.
 */
package com.rennerix.ecommerce.konovalov.ui.promo;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final PromoBrowserFragment fragment;

    ReloadClickListener(PromoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getLoaderManager().restartLoader(0, null, fragment);
        fragment.loadingView.setVisibilities(true, false, false);
    }
}
