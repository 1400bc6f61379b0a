/*
 * Shows Measure items in the dropdown_item layout by their toString() text, reusing each row
 * through a ViewHolder kept in the view's tag. The open dropdown uses the same layout through
 * ArrayAdapter's default rendering.
 */
package com.rennerix.ecommerce.konovalov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import java.util.List;

public class MeasureAdapter extends ArrayAdapter<Measure> {

    public MeasureAdapter(Context context, List<Measure> data) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, data);
        setDropDownViewResource(R.layout.dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // viewHolder паттерн
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.dropdown_item, parent, false);

            //Используем viewHolder паттерн (сохранение данных внутри Tag)
            //для более быстрой прорисовки списка
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Measure item = null;
        // An out-of-range position throws from getItem; it is logged with the position, and the
        // row is returned unchanged, still showing its previous text if it was recycled.
        try {
            item = getItem(position);
        } catch (Exception ex) {
            AppUtils.logError("!->MeashListAdapter",
                    "position = " + Integer.toString(position));
        }
        if (item != null) {
            viewHolder.text.setText(item.toString());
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
