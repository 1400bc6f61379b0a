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
        // Repeats the fragment's load call with id 0 and the fragment as callbacks.
        fragment.getLoaderManager().initLoader(0, null, fragment);
    }
}
