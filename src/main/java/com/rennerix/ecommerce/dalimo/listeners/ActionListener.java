/*
 * Callback that UpdateClickListener calls on the host activity when the load button is clicked.
 */
package com.rennerix.ecommerce.dalimo.listeners;

public interface ActionListener {
    void onAction();
}
