/*
 * Callback pair that reports a filter choice as either accepted with its flagged items or
 * cancelled. Both carry the filter type, so one listener can serve several filters.
 */
package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;

import java.util.ArrayList;

public interface FilterListener
{
    /**
     * The filter type arrives together with the checked items. A cancelled choice comes separately
     * through onFilterCancelled.
     */
    void onFilterAccepted(int filterType, ArrayList<FlaggedItem> items);
    void onFilterCancelled(int filterType);
}
