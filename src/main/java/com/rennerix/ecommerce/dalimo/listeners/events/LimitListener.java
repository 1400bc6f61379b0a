/*
 * Callback contract for code that waits on a LimitTask to finish loading.
 */
package com.rennerix.ecommerce.dalimo.listeners.events;

import com.rennerix.ecommerce.dalimo.sync.LimitTask;

public interface LimitListener
{
    /**
     * Called with the LimitTask whose load has finished.
     */
    void onLimitsLoaded(LimitTask task);
}
