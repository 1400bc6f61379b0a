package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.view.View;

/**
 * Слушатель события повторной загрузки списка шаблонов
 */
class RetryLoadListener implements View.OnClickListener {
    final PatternsFragment fragment;

    RetryLoadListener(PatternsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        // Restarts loader 0 with the fragment as callbacks, so a new request is made.
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
