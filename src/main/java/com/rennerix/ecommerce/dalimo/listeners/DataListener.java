/*
 * Callback that receives a PriceTask through onDataLoaded.
 */
package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.dalimo.sync.PriceTask;

public interface DataListener
{
    void onDataLoaded(PriceTask task);
}
