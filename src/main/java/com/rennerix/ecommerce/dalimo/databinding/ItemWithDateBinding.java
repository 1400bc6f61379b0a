/*
 * Binds a five-slot list-item layout (root plus item, subitem, date-time and remove-icon views)
 * and hands those views to RemovableItemBinding. It declares no bound variables, so its dirty-flag
 * cycle only records that a rebind was requested: markAllDirty sets the flag, and executeBindings
 * clears it without touching any view.
 */
package com.rennerix.ecommerce.dalimo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennerix.ecommerce.dalimo.R;

public class ItemWithDateBinding extends RemovableItemBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.item, 1);
        viewsWithIds.put(R.id.subitem, 2);
        viewsWithIds.put(R.id.datetime, 3);
        viewsWithIds.put(R.id.image_remove, 4);
    }

    /**
     * Starts at -1 (all bits set), but the constructor's markAllDirty replaces it with 1 before
     * any binding runs.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public ItemWithDateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private ItemWithDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow viewsWithIds: datetime is 3 and image_remove is 4, passed first
        // because RemovableItemBinding takes the date-time and remove views before item (1) and
        // subitem (2).
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[4],
                        (TextView) bindings[1], (TextView) bindings[2]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        requestRebind();
    }
}
