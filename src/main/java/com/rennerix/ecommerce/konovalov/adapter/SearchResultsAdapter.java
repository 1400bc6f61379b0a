/*
 * Shows search results as a RecyclerView list that mixes two row kinds. Each SearchItem's
 * getType() sets the view type: 0 builds a caption row, and any other value builds a title row
 * with an optional icon. The adapter holds the list it is given, not a copy, so later changes to
 * that list appear after a notify call.
 */
package com.rennerix.ecommerce.konovalov.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.ui.search.SearchFragment.SearchItem;

import java.util.ArrayList;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SearchItem> items;

    public SearchResultsAdapter(ArrayList<SearchItem> searchItems) {
        // Null is allowed; the list then counts as empty.
        items = searchItems;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item, e.g. 0 gives the caption layout and 2 the icon row.
        return (items == null) ? super.getItemViewType(position) : items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // здесь мы надуваем необходимый лейаут для холдера в зависимости от вью_тайпа
        // и возвращаем его из метода
        RecyclerView.ViewHolder holder;
        // Only 0 selects the caption layout; every other type, such as 1 or 5, falls through to
        // the icon row.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_item_caption, parent, false);
            holder = new CaptionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_item, parent, false);
            holder = new ItemViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // items is not null here, because a null list gives a count of 0 and nothing is bound.
        SearchItem item = items.get(position);

        // The holder class follows the type chosen in onCreateViewHolder, so anything not an
        // ItemViewHolder is a CaptionViewHolder.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(item);
        } else {
            ((CaptionViewHolder) holder).bind(item);
        }
    }

    // холдер для обычного текста
    public static class CaptionViewHolder extends RecyclerView.ViewHolder {
        public TextView caption;

        public CaptionViewHolder(View itemView) {
            super(itemView);
            caption = itemView.findViewById(R.id.item);
        }

        public void bind(SearchItem item) {
            // A null item leaves the row's previous text.
            if (item != null) {
                caption.setText(item.getTitle());
            }
        }
    }

    // холдер для текста с картинкой
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView logo;
        /**
         * Shown only when there is no icon, so each row shows either the logo or the separator.
         */
        private View separator;

        public ItemViewHolder(View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.logo);
            title = itemView.findViewById(R.id.item);
            separator = itemView.findViewById(R.id.listitem_separator);
        }

        public void bind(SearchItem item) {
            if (item != null) {
                title.setText(item.getTitle());
                if (item.getIcon() != null) {
                    logo.setVisibility(View.VISIBLE);
                    logo.setImageDrawable(item.getIcon());
                    separator.setVisibility(View.GONE);
                } else {
                    logo.setVisibility(View.GONE);
                    // Clearing the image keeps a recycled row from showing the previous result's
                    // icon.
                    logo.setImageResource(0);
                    separator.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
