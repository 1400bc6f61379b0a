/*
 * Animator callback that, when an animation ends, shows the owner's refreshButton only if expanded
 * is false and collapsed is true, and otherwise sets it GONE. The flags are fixed at construction.
 */
package com.rennerix.ecommerce.dalimo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowOnAnimationEndListener extends AnimatorListenerAdapter {
    final SelectConsigneeActivity owner;
    final boolean expanded;
    final boolean collapsed;

    ShowOnAnimationEndListener(SelectConsigneeActivity owner, boolean expanded, boolean collapsed) {
        this.owner = owner;
        this.expanded = expanded;
        this.collapsed = collapsed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.refreshButton.setVisibility(!expanded && collapsed ? View.VISIBLE : View.GONE);
    }
}
