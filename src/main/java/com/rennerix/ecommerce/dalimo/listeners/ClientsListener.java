/*
 * Callback contract for code that waits on a ClientsTask to finish loading.
 */
package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.dalimo.sync.ClientsTask;

public interface ClientsListener
{
    /**
     * Called with the ClientsTask whose load has finished.
     */
    void onClientsLoaded(ClientsTask task);
}
