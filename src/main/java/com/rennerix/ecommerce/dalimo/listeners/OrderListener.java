package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.konovalov.model.primitives.Order;

public interface OrderListener
{
    /**
     * A date pick arrives as a request code and title pair. A clicked order comes through
     * onOrderClick.
     */
    void onDatePick(int requestCode, int title);
    void onOrderClick(Order order);
}
