package com.rennerix.ecommerce.dalimo.listeners;

import com.rennerix.ecommerce.dalimo.sync.CategoriesTask;

/**
 * Receives the chosen item, which is passed as a CategoriesTask.
 */
public interface ItemSelectListener {
    void onItemSelected(CategoriesTask item);
}
