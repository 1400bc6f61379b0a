/*
 * Handles a click on a category row. It rebuilds the path of the clicked category's ancestors,
 * loads its child categories from the database, passes both to the dialog's listener and closes
 * the dialog.
 */
package com.rennerix.ecommerce.konovalov.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.CategoryMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;

import java.util.ArrayList;
import java.util.Collections;

class CategoryItemClickListener implements ItemClickSupport.OnItemClickListener {

    final CategoryDialogFragment dialog;

    CategoryItemClickListener(CategoryDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        Category category = dialog.categories.get(position);

        ArrayList<Category> categoryPath = new ArrayList<>();
        categoryPath.add(category);

        // Walk back through the flat list collecting the ancestors of the clicked category
        for (int i = position - 1; i >= 0; i--) {
            Category anc = dialog.categories.get(i);
            // The walk stops at the first earlier row whose level is not below the clicked one.
            // Every row before that point is added.
            if (anc.getLevel() >= category.getLevel())
                break;
            categoryPath.add(anc);
        }
        // Reversing turns the collected order, clicked row first, into top-first. For example,
        // levels 0,1,2 with position 2 clicked collect positions 2,1,0, which end up as 0,1,2.
        Collections.reverse(categoryPath);

        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        // The children are attached before the callback, so the receiver can spot a category with
        // no children by its empty item list.
        category.addChildList(CategoryMapper.getByParent(db, category.getID()));
        DatabaseManager.releaseDatabase();

        if (dialog.listener != null)
            dialog.listener.onCategoryChosen(category, categoryPath);

        dialog.dismiss();
    }
}
