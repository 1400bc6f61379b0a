/*
 * Shows the list of a consignee's order patterns. onCreate reads the consignee from the arguments,
 * gets the database helper, builds the adapter on an empty list and starts loader 0, a
 * PatternsLoader for that consignee. onLoadFinished replaces the list, hands it to the adapter and
 * shows the empty state when nothing came back. Row taps go to PatternItemClickListener, and
 * remove clicks come back here as onPatternRemove. That method opens a dialog whose
 * DeletePatternListener works on the package-visible fields and sends a delete request, which
 * reports back through onSuccess and onFailure with type 1.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.adapter.ItemClickSupport;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.network.HttpClient;
import com.rennerix.ecommerce.konovalov.ui.EmptyViewHolder;

import java.util.ArrayList;

public class PatternsFragment extends Fragment
        implements PatternAdapter.OnPatternRemoveListener,
                    androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<Pattern>>,
                    HttpClient.ResultListener{

    /**
     * The fields that are not private are shared with the listener classes in this package, which
     * read them and, for patterns and apiRequest, replace them directly.
     */
    MallDatabaseHelper databaseHelper;
    Consignee consignee;
    PatternAdapter adapter;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private EmptyViewHolder stateView;
    /**
     * onLoadFinished replaces this whole list, so listeners read it at click time rather than
     * keeping their own reference.
     */
    ArrayList<Pattern> patterns;
    HttpClient apiRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_patterns, container, false);
    }

    /**
     * Инициализация отображения компонент
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.pattern_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        recyclerView.setAdapter(adapter);
        // Handles taps on whole rows; the remove icon is wired separately inside each holder.
        ItemClickSupport.get(recyclerView).setOnItemClickListener(new PatternItemClickListener(PatternsFragment.this));

        // Uses the activity's shared progress bar, so the fragment must be hosted by MainActivity
        // or the cast throws.
        progressBar = ((MainActivity)getActivity()).getProgressBar();
        stateView = new EmptyViewHolder(view);
        stateView.setRetryListener(new RetryLoadListener(this));

        // Loading stays visible until onLoadFinished, onLoaderReset or onSuccess hides it.
        showLoading(true);
    }

    void showLoading(boolean isLoading){
        if (progressBar != null){
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (stateView != null){
            // The first flag follows isLoading, and the other two, which onLoadFinished sets for
            // an empty result, are always cleared here.
            stateView.setVisibilities(isLoading, false, false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the database that onCreate got from DatabaseManager.getInstance.
        DatabaseManager.releaseDatabase();
        showLoading(false);
        super.onDestroy();
    }

    @Override
    public void onStart(){
        super.onStart();
        ((MainActivity)getActivity()).showTitle(getString(R.string.patterns));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A consignee is required, because onCreateLoader reads its id to build the address.
        if (getArguments() != null) {
            PatternsFragmentArgs args = PatternsFragmentArgs.fromBundle(getArguments());
            consignee = args.getConsignee();
        }
        databaseHelper = DatabaseManager.getInstance(getActivity());

        patterns = new ArrayList<>();
        // The adapter starts on the same list object that the fragment holds.
        adapter = new PatternAdapter(patterns, PatternsFragment.this);

        // RetryLoadListener restarts this loader, id 0.
        getLoaderManager().initLoader(0, null, this);
    }



    /**
     * Удаление шаблона заказа
     * @param pattern           шаблон заказа
     */
    @Override
    public void onPatternRemove(Pattern pattern) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dlg_confirm_remove_pattern);

        builder.setPositiveButton(R.string.bt_yes, new DeletePatternListener(PatternsFragment.this, pattern));
        builder.setNegativeButton(R.string.bt_cancel, new CancelDeleteListener(PatternsFragment.this));
        builder.create().show();
    }

    @Override
    public androidx.loader.content.Loader<ArrayList<Pattern>> onCreateLoader(int id, Bundle args) {
        // The address is the base address followed by clients/{consignee id}/templates.
        String address = String.format("%sclients/%s/templates", "https://api.shop.example/api/v1/", consignee.id());
        return new PatternsLoader(getContext(), address, consignee);
    }



    @Override
    public void onLoadFinished(androidx.loader.content.Loader<ArrayList<Pattern>> loader, ArrayList<Pattern> loaded) {
        showLoading(false);

        patterns = loaded;
        adapter.setItems(patterns);

        // The loading flag is off, and the other two flags are on only for a null or empty result.
        // For example, an empty list shows the empty state and three patterns hide it.
        stateView.setVisibilities(false,
                loaded == null || loaded.size() == 0,
                loaded == null || loaded.size() == 0);


    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<ArrayList<Pattern>> loader) {
        showLoading(false);
    }

    @Override
    public void onFailure(String message, int type) {
        // Only type 1, the delete request from DeletePatternListener, is reported; the server
        // message is appended to the localized text.
        if (type == 1) {
            AppUtils.showToastMessage(getString(R.string.error_pattern_delete) + message);
        }

    }

    @Override
    public void onSuccess(String message, int type) {
        // Reports only type 1, but the loading indicator is hidden for every type.
        if (type == 1) {
            AppUtils.showToastMessage(getString(R.string.mes_delete_pattern_successfull) + message);
        }
        showLoading(false);
    }
}
