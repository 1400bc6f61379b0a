package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.dalimo.sync.ClientsTask;

public interface SelectListener
{
    /**
     * Called with the selected client, which is passed as a ClientsTask.
     */
    void onSelected(ClientsTask client);
}
