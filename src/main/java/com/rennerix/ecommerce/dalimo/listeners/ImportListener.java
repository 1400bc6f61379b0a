/*
 * Callback contract by which a DatabaseImportTask reports that its import is over, whether it
 * succeeded or not.
 */
package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.dalimo.sync.DatabaseImportTask;

public interface ImportListener
{
    /**
     * Receives the DatabaseImportTask whose import has finished.
     */
    void onImportFinished(DatabaseImportTask task);
}
