/*
 * Shows a consignee's order patterns in a RecyclerView, one row per pattern, with its underlined
 * name, item count and formatted time and a remove icon. The adapter keeps a reference to the list
 * it is given, and setItems swaps in a new list and redraws every row. Each holder stores its
 * pattern as the tag of the remove icon, so a click passes that pattern to the
 * OnPatternRemoveListener given at construction. PatternsFragment implements that listener by
 * asking the user to confirm the delete.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;

import java.util.ArrayList;

    public class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Pattern> patterns;
    /**
     * Passed on to every holder the adapter creates; if it is null, remove clicks do nothing.
     */
    private OnPatternRemoveListener listener;

/**
 * Класс ViewHolder для представления шаблона заказа в RecyclerView
 */
public static class PatternViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nameText;
    public TextView subtitleText;
    public TextView dateText;
    public ImageView removeButton;

    OnPatternRemoveListener listener;

    /**
     * Конструктор класса
     * @param itemView              элемент представления
     * @param listener              слушатель удаления шаблона заказа
     */
    public PatternViewHolder(View itemView, OnPatternRemoveListener listener){
        super(itemView);

        nameText = itemView.findViewById(R.id.item);
        subtitleText = itemView.findViewById(R.id.subitem);
        dateText = itemView.findViewById(R.id.datetime);
        // Any of these views is null when the layout lacks its id, so bind checks each one before
        // use.
        removeButton = itemView.findViewById(R.id.image_remove);

        this.listener = listener;
    }

    /**
     * Привязка шаблона к данным адаптера
     * @param pattern       шаблон заказа
     */
    public void bind(Pattern pattern){
        if (pattern != null){
            SpannableString content = new SpannableString(pattern.getName());
            // The underline covers the whole name, from index 0 to its length; the final 0 sets no
            // span flags.
            content.setSpan(new UnderlineSpan(), 0, pattern.getName().length(), 0);

            if (nameText != null){
                nameText.setText(content);
            }

            if (subtitleText != null){
                // Shows only the number, so a pattern with 3 items shows "3".
                subtitleText.setText(String.format("%d", pattern.getItemCount()));
            }

            if (dateText != null){
                dateText.setText(Formatter.formatDateTime(pattern.getTime()));
            }

            if (removeButton != null){
                removeButton.setOnClickListener(this);
                // The tag is set again on every bind, so a recycled row reports the pattern it
                // shows now, not the one it showed before.
                removeButton.setTag(pattern);
            }
        }
    }

    @Override
    public void onClick(View view){
        Pattern pattern = (Pattern)view.getTag();

        // Only the remove icon uses this holder as its click listener, so only that id needs a
        // case.
        switch (view.getId()){
            case R.id.image_remove:{
                if (listener != null){
                    listener.onPatternRemove(pattern);
                }
                break;
            }
        }
    }
}

    /**
     * Интерфейс для слушателя удаления шаблона
     */
    public interface OnPatternRemoveListener {
        void onPatternRemove(Pattern pattern);
    }

    /**
     * Конструктор класс
     * @param patterns          список шаблонов
     * @param listener          слушатель удаления шаблона
     */
    public PatternAdapter(ArrayList<Pattern> patterns, OnPatternRemoveListener listener){
        this.patterns = patterns;
        this.listener = listener;
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty, which covers onLoadFinished passing a null result.
        return (patterns == null) ? 0 : patterns.size();
    }

    /**
     * Задание элементов адаптера
     * @param items             шаблоны заказов
     */
    public void setItems(ArrayList<Pattern> items){
        this.patterns = items;
        // Redraws every row, so callers need not notify again. The list is kept by reference, so
        // changes made to it later appear at the next redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.pattern_item, parent, false);
        // Every row uses this one layout and holder type, and onBindViewHolder relies on that when
        // it casts.
        return new PatternViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        if (patterns != null){
            Pattern pattern = patterns.get(position);
            // Null entries are skipped without binding.
            if (pattern != null){
                PatternViewHolder vh = (PatternViewHolder)viewHolder;
                vh.bind(pattern);
            }
        }
    }
}
