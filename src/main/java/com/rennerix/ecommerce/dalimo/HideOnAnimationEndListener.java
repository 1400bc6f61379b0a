/*
 * Animator callback that, when an animation ends, shows the owner's refreshButton only if both
 * flags are false, and otherwise sets it GONE. The flags are fixed when the listener is
 * constructed.
 */
package com.rennerix.ecommerce.dalimo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    final SelectConsigneeActivity owner;
    final boolean expanded;
    final boolean collapsed;

    HideOnAnimationEndListener(SelectConsigneeActivity owner, boolean expanded, boolean collapsed) {
        this.owner = owner;
        this.expanded = expanded;
        this.collapsed = collapsed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.refreshButton.setVisibility(!expanded && !collapsed ? View.VISIBLE : View.GONE);
    }
}
