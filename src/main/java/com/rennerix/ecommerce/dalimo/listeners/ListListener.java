package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;

import java.util.ArrayList;

public interface ListListener
{
    /**
     * The error code arrives together with the item list. Counts come separately through onCount.
     */
    void onListLoaded(int error, ArrayList<FlaggedItem> items);
    void onCount(int count);
}
