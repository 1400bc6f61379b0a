/*
 * Lists the categories passed in its arguments and reports the user's pick or cancellation to a
 * CategorySelectionListener. newInstance stores the list in the arguments, onCreate reads it back,
 * and setupList attaches it to the RecyclerView of the view in use. Row clicks go to
 * CategoryItemClickListener, which reads categories and listener directly and dismisses the
 * fragment. The same layout serves as a floating dialog and as a fragment placed over the
 * activity's content, as chosen by GoodsInfoFragment.
 */
package com.rennerix.ecommerce.konovalov.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.ui.catalog.CategoryAdapter;

import java.util.ArrayList;

public class CategoryDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Flat list in display order. It is package-visible so CategoryItemClickListener can index it
     * by the clicked position and work out ancestors from levels.
     */
    ArrayList<Category> categories;
    /**
     * May stay null; then choices and cancellation go unreported, but the dialog still dismisses
     * itself.
     */
    CategorySelectionListener listener;
    private CategoryAdapter adapter;

    /**
     * The key must match the one read back in onCreate.
     */
    public static CategoryDialogFragment newInstance(ArrayList<Category> categories) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("categorydlg.extra_items", categories);

        CategoryDialogFragment fragment = new CategoryDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each view lookup is null-checked, so a layout without the cancel button or the list is still
     * handled. This must run after onCreate, because the adapter takes the categories read there.
     */
    private void setupList(View view) {
        Button btCancel = view.findViewById(R.id.dlg_cat_btCancel);
        if (btCancel != null)
            btCancel.setOnClickListener(this);
        RecyclerView categoriesRV = view.findViewById(R.id.dlg_cat_list);
        if (categoriesRV != null) {
            categoriesRV.setLayoutManager(new LinearLayoutManager(getActivity()));
            categoriesRV.setHasFixedSize(true);
            categoriesRV.addItemDecoration(new DividerItemDecoration(getContext(),
                    DividerItemDecoration.VERTICAL));

            adapter = new CategoryAdapter(categories);

            categoriesRV.setAdapter(adapter);
            ItemClickSupport.get(categoriesRV).setOnItemClickListener(new CategoryItemClickListener(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_categories, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On large layouts the list is set up by onCreateDialog in the Dialog's own view instead.
        if (!getResources().getBoolean(R.bool.large_layout))
            setupList(view);
    }

    public void setListener(CategorySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; without them getArguments() returns null.
        categories = getArguments().getParcelableArrayList("categorydlg.extra_items");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_categories, null);
        // This view is separate from the one inflated in onCreateView, so it needs its own list setup.
        setupList(view);

        builder.setView(view);
        Dialog dialog = builder.create();
        // Drops the title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is routed here, and other ids are ignored. The listener is told
        // before the dialog is dismissed.
        switch (view.getId()) {
            case R.id.dlg_cat_btCancel:
                if (listener != null)
                    listener.onDialogCancelled();
                dismiss();
                break;

            default:;
        }
    }

    /**
     * onCategoryChosen receives the clicked category, with its child categories already loaded,
     * and the path of categories ending at it.
     */
    public interface CategorySelectionListener {
        void onCategoryChosen(Category category, ArrayList<Category> fullSelection);

        void onDialogCancelled();
    }
}
