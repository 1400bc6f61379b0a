/*
 * Adapts Consignee items for a spinner-style list. The closed view shows each consignee's name()
 * in the dropdown_item layout and reuses the row through a ViewHolder kept in its tag; the open
 * dropdown rows come from ArrayAdapter's own rendering of that layout.
 */
package com.rennerix.ecommerce.konovalov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

import java.util.Arrays;
import java.util.List;

public class ConsigneeAdapter extends ArrayAdapter<Consignee> {

    public ConsigneeAdapter(Context context, List<Consignee> data) {
        // Resource 0 works because getView inflates its own layout; getDropDownView is not
        // overridden, so open rows show each item's toString() rather than name().
        super(context, 0, data);
        setDropDownViewResource(R.layout.dropdown_item);
    }

    public ConsigneeAdapter(Context context, Consignee[] data) {
        // Arrays.asList gives a fixed-size list, so add or remove on this adapter throws
        // UnsupportedOperationException.
        this(context, Arrays.asList(data));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.dropdown_item, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Consignee item = getItem(position);
        // A null item leaves whatever text the recycled row last showed.
        if (item != null) {
            viewHolder.text.setText(item.name());
        }

        return convertView;
    }

    private static class ViewHolder {
        final TextView text;

        ViewHolder(View view) {
            text = view.findViewById(R.id.text);
        }
    }
}
