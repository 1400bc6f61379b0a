package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.konovalov.model.primitives.Order;

public interface OrderListener
{
    /**
     * Progress arrives as a progress and count pair. The finished order comes through
     * onOrderReady.
     */
    void onProgress(int progress, int count);
    void onOrderReady(Order order);
}
