/*
 * Callback contract through which a finished CategoriesTask hands itself back to whoever waits on
 * it.
 */
package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.dalimo.sync.CategoriesTask;

/**
 * Receives the CategoriesTask whose load has finished.
 */
public interface CategoriesListener {
    void onCategoriesLoaded(CategoriesTask task);
}
