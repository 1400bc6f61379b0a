/*
 * Runs when the spinner's fade animation ends and sets its final visibility, VISIBLE while
 * progress is shown and GONE otherwise, mirroring FormAnimatorListener for the form.
 */
package com.rennerix.ecommerce.konovalov.ui.auth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressAnimatorListener extends AnimatorListenerAdapter {

    final LoginActivity activity;
    final boolean show;


    ProgressAnimatorListener(LoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
