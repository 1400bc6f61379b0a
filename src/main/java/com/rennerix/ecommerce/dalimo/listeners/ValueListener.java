package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.dalimo.sync.DatabaseImportTask;

public interface ValueListener
{
    /**
     * Receives the DatabaseImportTask whose value changed, as the event source.
     */
    void onValueChanged(DatabaseImportTask source);
}
