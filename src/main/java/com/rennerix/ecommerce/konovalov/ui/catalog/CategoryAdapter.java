/*
 * Feeds a RecyclerView with categories in one of two modes. Built from a root category, it shows a
 * header row with the root's name followed by the root's direct children. Built from a list, it
 * shows that list as rows and indents each row by its level. items holds what is displayed; in
 * tree mode position 0 is the root itself, so a click at position p maps to child p - 1.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<Category> items;
    private Category rootCategory;
    /**
     * Set only by the list constructor. It turns on level indentation, and because rootCategory
     * stays null in that mode, every row is a category row.
     */
    private boolean flat = false;

    public CategoryAdapter(Category category) {
        this.rootCategory = category;
        buildItems();
    }

    public CategoryAdapter(ArrayList<Category> items) {
        this.items = items;
        this.flat = true;
    }

    /**
     * Rebuilt on every root change. A null root leaves items empty, so getItemCount returns 0.
     */
    private void buildItems() {
        items = new ArrayList<>();
        if (rootCategory != null) {
            items.add(rootCategory);
            items.addAll(rootCategory.getItems());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setRootCategory(Category category) {
        rootCategory = category;
        buildItems();
    }

    // View type 0 is the header with the root category's name, 1 a category row
    @Override
    public int getItemViewType(int i) {
        if (rootCategory == null) {
            return 1;
        } else if (i == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int type) {
        if (type == 1) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.item_catalog, container, false);
            return new CategoryViewHolder(view);
        } else if (type == 0) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.item_catalog_header, container, false);
            return new HeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Category category;
        if (viewHolder instanceof CategoryViewHolder) {
            // items also holds the root at index 0, so for i >= 1 this is the (i - 1)th child.
            category = items.get(i);
            ((CategoryViewHolder) viewHolder).bind(category);
        } else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).setTitle(rootCategory.getName());
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.catalog_title);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.category_item_container);
            nameView = view.findViewById(R.id.category_item_name);
        }

        public void bind(Category category) {
            nameView.setText(category.getName());
            if (flat) {
                // Padding is in pixels: a category at level 2 gets 2 * 16 = 32 left padding. In
                // tree mode rows keep the layout's own padding.
                nameView.setPadding(category.getLevel() * 16, 0, 0, 0);
            }
            // A disabled category gets a disabled container, but the row is still bound and shown.
            container.setEnabled(category.isEnabled());
        }
    }
}
