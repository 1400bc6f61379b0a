/*
 * Shows a dialog of checkable items loaded off the main thread by ProducerLoader, and reports the
 * checked ones to a FilterListener. onCreate reads the filter id and query from the arguments and
 * starts loader 0. onCreateDialog inflates dialog_producer and wires it through initViews, and
 * onViewCreated does the same when the large_layout resource is false. Loaded data goes to the
 * ProducerAdapter, while EmptyViewHolder switches between the loading, empty and error views.
 * Clicks on the select-all box and its label and on both footer buttons arrive at onClick; accept
 * passes the checked items and cancel passes only the id, and both then dismiss.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.listeners.FilterListener;
import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;

import java.util.ArrayList;

public class ProducerDialogFragment extends DialogFragment
        implements LoaderManager.LoaderCallbacks<ArrayList<FlaggedItem>>,
        View.OnClickListener {

    // region Variables
    private CheckBox selectAllBox;
    /**
     * Null until initViews runs, so setUiState calls made before then do nothing.
     */
    private EmptyViewHolder viewController;

    /**
     * Not kept in the arguments, so the caller must set it; while it is null the footer buttons
     * only dismiss.
     */
    private FilterListener listener;

    private ProducerAdapter adapter;

    /**
     * Handed back unchanged to the listener on accept and on cancel.
     */
    private int filterId;
    /**
     * Passed to the loader; a null query makes the loader return null, which shows the empty and
     * error views.
     */
    private String query;
    // endregion

    // region Creates
    public static ProducerDialogFragment newInstance(int filterId, String query) {
        // These keys must match the ones onCreate reads.
        Bundle arguments = new Bundle();
        arguments.putInt("filter.extra_id", filterId);
        arguments.putString("filter.extra_query", query);

        ProducerDialogFragment fragment = new ProducerDialogFragment();
        fragment.setArguments(arguments);

        return fragment;
    }
    // endregion

    // region Utils
    void setUiState(boolean isLoading, boolean isEmpty, boolean isError) {
        if (this.viewController != null) {
            this.viewController.setVisibilities(isLoading, isEmpty, isError);
        }
    }

    private void showItems(ArrayList<FlaggedItem> items) {
        if (this.adapter != null) {
            this.adapter.setItems(items);
        }
    }

    /**
     * Each call creates a new adapter and view controller, so the most recent call decides which
     * list and state views receive the loaded data.
     */
    private void initViews(View parent) {
        // all
        this.selectAllBox = (CheckBox) parent.findViewById(R.id.producer_cbAll);
        if (this.selectAllBox != null) {
            // A click listener, not a checked-change listener, so setChecked calls made in onClick
            // do not call back in here.
            this.selectAllBox.setOnClickListener(ProducerDialogFragment.this);
        }

        TextView allTitle = (TextView) parent.findViewById(R.id.producer_tvAll);
        if (allTitle != null) {
            allTitle.setOnClickListener(ProducerDialogFragment.this);
        }

        // footer
        View footer = parent.findViewById(R.id.producer_footer);

        // footer is used without a null check, so the layout must contain producer_footer.
        Button okButton = (Button) footer.findViewById(R.id.producer_btAccept);
        if (okButton != null) {
            okButton.setOnClickListener(ProducerDialogFragment.this);
        }

        Button cancelButton = (Button) footer.findViewById(R.id.producer_btCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(ProducerDialogFragment.this);
        }

        // list
        this.adapter = new ProducerAdapter(getContext());

        ListView list = (ListView) parent.findViewById(R.id.producer_list);
        if (list != null) {
            list.setAdapter(this.adapter);
            // Multiple-choice mode is set, but the selection is read from the items' flags through
            // the adapter, not from the list's checked positions.
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }

        // view controller
        this.viewController = new EmptyViewHolder(parent);
        if (this.viewController != null) {
            // Starts in the loading state until onLoadFinished or onLoaderReset changes it.
            this.viewController.setVisibilities(true, false, false);
            this.viewController.setRetryListener(new RetryClickListener(ProducerDialogFragment.this));
        }
    }
    // endregion

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_producer, container, false);
    }

    // region Loader Methods
    @Override
    public void onLoaderReset(Loader<ArrayList<FlaggedItem>> loader) {
        // After a reset no data remains, so the empty and error views are shown.
        setUiState(false, true, true);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<FlaggedItem>> loader, ArrayList<FlaggedItem> data) {
        // UI state
        showItems(data);
        // Empty and error are set together: a null list (no query or a failed query) or an empty
        // list gives setUiState(false, true, true), while three items give (false, false, false).
        setUiState(false, ((data == null) || (data.size() < 1)), ((data == null) || (data.size() < 1)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view from onCreateView is wired only when large_layout is false.
        if (!getResources().getBoolean(R.bool.large_layout)) {
            initViews(view);
        }
    }
    // endregion

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    // region Activity Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is not null-checked here, so the fragment must be created through
        // newInstance.
        this.filterId = getArguments().getInt("filter.extra_id");
        this.query = getArguments().getString("filter.extra_query");

        // data
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the root's layout params are not applied; the AlertDialog
        // provides the frame.
        View view = inflater.inflate(R.layout.dialog_producer, null);

        initViews(view);

        // Create the AlertDialog object and return it
        builder.setView(view);
        AlertDialog dialog = builder.create();

        // Removes the dialog's title area so the layout fills the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
    // endregion

    @Override
    public void onClick(View view) {
        // The select-all box and its label both land here. The box has toggled itself; the label
        // toggles it. Then every row takes the box's state.
        switch (view.getId()) {
            case R.id.producer_cbAll:
            case R.id.producer_tvAll:
                if ((this.selectAllBox != null)) {
                    if (view != this.selectAllBox) this.selectAllBox.setChecked(!this.selectAllBox.isChecked());

                    if (this.adapter != null) {
                        // Rows follow the box: checking it flags every item, and unchecking it
                        // clears every item.
                        this.adapter.setAllChecked(this.selectAllBox.isChecked());
                    }
                }
                break;
            case R.id.producer_btAccept:
                if (this.listener != null) {
                    // adapter is used without a null check, so initViews must have run; the
                    // listener receives a new list holding only the flagged items.
                    this.listener.onFilterAccepted(this.filterId, this.adapter.getCheckedItems());
                }

                // Dismisses whether or not a listener was set.
                dismiss();
                break;
            case R.id.producer_btCancel:
                if (this.listener != null) {
                    // Cancel reports only the filter id; flag changes made in the dialog are not
                    // passed on.
                    this.listener.onFilterCancelled(this.filterId);
                }

                dismiss();
                break;
        }
    }

    @Override
    public Loader<ArrayList<FlaggedItem>> onCreateLoader(int i, Bundle args) {
        // The loader id and args are ignored; each load uses the query from the arguments and
        // App.getContext() rather than the fragment's context.
        return new ProducerLoader(App.getContext(), this.query, null);
    }
}
