/*
 * Feeds FlaggedItem rows to a ListView, each row being a checkbox with a title, and tracks the
 * selection in the items' own flags rather than in the list's choice state. The adapter keeps its
 * own list instead of ArrayAdapter's storage, so getCount and getView both read that field, and
 * setItems swaps it and redraws. Row views are reused through a ViewHolder kept in the view tag.
 * On each reuse, bind rewires the checkbox listener to the new item, so toggles write back into
 * that item.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;

import java.util.ArrayList;

public class ProducerAdapter extends ArrayAdapter<FlaggedItem> {

    /**
     * Starts empty, not null, but setItems may store null (a failed load passes null), and
     * getCount, getCheckedItems and setAllChecked treat that as zero rows.
     */
    private ArrayList<FlaggedItem> items = new ArrayList<>();

    /**
     * Constructor
     *
     * @param context The current context.
     */
    public ProducerAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Collects the flagged items in list order into a new list: with [A flagged, B not, C flagged]
     * it returns [A, C].
     */
    public ArrayList<FlaggedItem> getCheckedItems() {
        ArrayList<FlaggedItem> result = new ArrayList<>();

        if (this.items == null) {
            return result;
        }

        for (FlaggedItem item : this.items) {
            if (item.isFlagged()) {
                result.add(item);
            }
        }

        return result;
    }

    public void setItems(ArrayList<FlaggedItem> items) {
        // The list is stored as given, so flag changes made through the rows land in the caller's
        // list objects.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Sets every flag directly and then redraws, so visible checkboxes pick up the new state
     * through bind; with a null list it only notifies.
     */
    public void setAllChecked(boolean isChecked) {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setFlagged(isChecked);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public View getView(final int position, final View contentView, final ViewGroup parent) {
        View view = contentView;
        ViewHolder holder;

        // No recycled view, so a new row is inflated and its holder is stored in the tag; later
        // reuse then skips the view lookups.
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_producer,
                            parent,
                            false);

            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reused rows are rebound here, so a holder always shows the item at this position rather
        // than the one it last held.
        FlaggedItem item = this.items.get(position);
        holder.bind(item);

        return view;
    }

    static class ViewHolder {
        /**
         * Package-visible; TitleClickListener reads it directly to flip the box.
         */
        CheckBox checkBox;
        private TextView title;

        public ViewHolder(View item) {
            // The row checkbox uses the id producer_cbAll, the same id the dialogs look up for
            // their select-all box in the dialog layout.
            this.checkBox = (CheckBox) item.findViewById(R.id.producer_cbAll);
            this.title = (TextView) item.findViewById(R.id.producer_title);
        }

        public void bind(FlaggedItem item) {
            if (item != null) {
                // title
                if (this.title != null) {
                    this.title.setText(item.getName());
                    // Tapping the title flips this row's checkbox, and the checked listener
                    // attached below then updates the item.
                    this.title.setOnClickListener(new TitleClickListener(this));
                }

                // check
                if (this.checkBox != null) {
                    // Unhooked first, so setting the box does not flip the previous item's flag.
                    this.checkBox.setOnCheckedChangeListener(null);
                    this.checkBox.setChecked(item.isFlagged());
                    // Attached only after setChecked, so the listener reacts to later changes for
                    // this item and not to the bind itself.
                    this.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, item));
                }
            }
        }
    }
}
