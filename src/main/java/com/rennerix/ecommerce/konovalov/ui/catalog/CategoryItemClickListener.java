package com.rennerix.ecommerce.konovalov.ui.catalog;

import androidx.navigation.Navigation;
import androidx.navigation.NavDirections;

import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.CategoryMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;

import java.util.ArrayList;

/**
 * Opens a category's children, or its goods list when it has none, with a copy of the fragment's
 * breadcrumb path extended by the category.
 */
class CategoryItemClickListener implements ItemClickSupport.OnItemClickListener {
    final CategoryListFragment fragment;

    CategoryItemClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        NavDirections direction;
        // Position 0 is the header row and is ignored. The other rows map to getItems() shifted by
        // one.
        if (position > 0) {
            Category category = fragment.currentCategory.getItems().get(position - 1);
            // The next screen's path is built from a copy, so this screen keeps its own path. A
            // sibling of the last crumb replaces it instead of being appended
            ArrayList<Category> path = new ArrayList<>(fragment.breadCrumbs);
            if (path.size() > 1 && (path.get(path.size() - 1)).getParentId() == category.getParentId()) {
                path.set(path.size() - 1, category);
            } else {
                // A path of one crumb or fewer is always appended to and never replaced.
                path.add(category);
            }
            Category[] breadCrumbs = new Category[path.size()];
            path.toArray(breadCrumbs);
            SQLiteOpenHelper dbHelper = DatabaseManager.getInstance();
            ArrayList<Category> child = CategoryMapper.getByParent(dbHelper.getReadableDatabase(), category.getID());
            DatabaseManager.releaseDatabase();
            if (child.size() > 0) {
                // Children are attached to the category so the next screen can render them without
                // another query.
                category.addChildList(child);
                direction = CatalogListFragmentDirections.actionToCategoryList(category, fragment.consignee, breadCrumbs);
            } else {
                // Leaf categories need fragment.consignee to be set, since its cityFK() goes into
                // the query.
                String sql = GoodsQueries.buildCategoryQuery(category.getID(), fragment.consignee.cityFK(), null, null);
                CatalogListFragmentDirections.ActionCatalogListFragmentToGoodsListFragment goodsDirection = CatalogListFragmentDirections.actionToGoodsListWithQuery(sql, breadCrumbs);
                goodsDirection.setHasHeader(true);
                direction = goodsDirection;
            }
            Navigation.findNavController(recyclerView).navigate(direction);
        }
    }
}
