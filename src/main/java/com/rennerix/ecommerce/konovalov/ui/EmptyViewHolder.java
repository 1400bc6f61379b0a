/*
 * Holds the progress bar, message and retry button of an empty-state view and sets their
 * visibility together. Each view is optional, and null checks skip any that the layout lacks.
 */
package com.rennerix.ecommerce.konovalov.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennerix.ecommerce.dalimo.R;

public class EmptyViewHolder {

    private ProgressBar progressBar;
    private TextView messageText;

    private Button retryButton;

    public EmptyViewHolder(View view) {
        progressBar = view.findViewById(R.id.empty_view_progress);
        messageText = view.findViewById(R.id.empty_view_text);
        retryButton = view.findViewById(R.id.empty_view_refresh);
    }

    /**
     * Does nothing when the layout has no retry button.
     */
    public void setRetryListener(View.OnClickListener listener) {
        if (retryButton != null)
            this.retryButton.setOnClickListener(listener);
    }


    /**
     * A hidden progress bar becomes INVISIBLE and keeps its space, while a hidden message or
     * button becomes GONE and frees its space.
     */
    public void setVisibilities(boolean loading, boolean message, boolean button) {
        if (progressBar != null)
            progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        if (messageText != null)
            messageText.setVisibility(message ? View.VISIBLE : View.GONE);
        if (retryButton != null)
            retryButton.setVisibility(button ? View.VISIBLE : View.GONE);
    }

}
