package com.rennerix.ecommerce.dalimo.listeners.events;

import com.rennerix.ecommerce.dalimo.sync.LimitTask;

public interface ChangeListener
{
    /**
     * Events are delivered as LimitTask instances.
     */
    void onEvent(LimitTask event);
}
