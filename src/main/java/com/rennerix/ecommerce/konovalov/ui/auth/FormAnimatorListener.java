/*
 * Runs when the form's fade animation ends and sets the form's final visibility: GONE while
 * progress is shown, VISIBLE otherwise, written to the activity's package-visible formView.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FormAnimatorListener extends AnimatorListenerAdapter {

    final LoginActivity activity;
    final boolean show;


    FormAnimatorListener(LoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.formView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
