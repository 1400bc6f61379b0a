/*
 * Shows the user's cabinet as a six-row list, with the arrears and the app version above it.
 * onCreate resolves the consignee, either from the fragment arguments or from the database's
 * current consignee with the saved city, and each row that navigates passes that consignee on. Row
 * clicks are dispatched by position: order history and payments navigate with a time window from
 * two weeks ago to now after auth checks, and the other rows open favorites or patterns, call a
 * MainActivity action, or start the client, consignee or login activity. The options menu offers a
 * database update dialog, the store page, logout and back.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.rennerix.ecommerce.dalimo.ClientActivity;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.SelectConsigneeActivity;
import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;
import com.rennerix.ecommerce.dalimo.dialogs.UpdateDbDialogFragment;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.auth.AuthManager;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.ui.auth.LoginActivity;

import java.util.Calendar;

public class CabinetFragment extends ListFragment {

    /**
     * Resolved in onCreate and passed to every navigation that takes a consignee.
     */
    private Consignee consignee;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throws ClassCastException if getActivity() returns anything but a MainActivity.
        final MainActivity activity = (MainActivity) getActivity();
        activity.showTitle(getString(R.string.cabinet));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cabinet, container, false);
    }

    /**
     * Переход к платежам за последние две недели (нужны авторизация и сеть)
     *
     * @param navController nav контроллер
     * @param consignee     текущий consignee
     */
    public void navigateToPayments(NavController navController, Consignee consignee) {
        // Payments need a user who is not anonymous and is also authorized, and then a network
        // connection; each failed check shows a toast instead of navigating.
        if (!AuthManager.getInstance().getAuthData().isAnonymous() && AuthManager.getInstance().isAuthorized()) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                Calendar calendar = Calendar.getInstance();
                // The window starts at the current time minus two weeks: on the 15th at noon this
                // gives the 1st at noon. The window ends at the current time in milliseconds.
                calendar.add(Calendar.WEEK_OF_MONTH, -2);
                NavDirections action = CabinetFragmentDirections.actionCabinetFragmentToPaymentsFragment(
                        consignee,
                        calendar.getTimeInMillis(),
                        System.currentTimeMillis()
                );
                navController.navigate(action);
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.error_internet_connection));
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.need_auth));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cabinet_menu, menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillCabinetInfo(view);
        setupMenuItems(view);
    }

    /**
     * Выбор пункта меню
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The cases follow the row order built in setupMenuItems, so reordering that array means
        // reordering these cases too.
        switch (position) {
            case 0:
                navigateToOrderList(Navigation.findNavController(v), consignee);
                break;
            case 1:
                navigateToPayments(Navigation.findNavController(v), consignee);
                break;
            case 2:
                ((MainActivity) getActivity()).clearBasketAndLoad();
                break;
            case 3:
                Navigation.findNavController(v).navigate(CabinetFragmentDirections.actionCabinetFragmentToFavoriteFragment(consignee));
                break;
            case 4:
                Navigation.findNavController(v).navigate(CabinetFragmentDirections.actionCabinetFragmentToPatternsFragment(consignee));
                break;
            case 5:
                // Decided by isAuthorized, while the row label in setupMenuItems depends on
                // isAnonymous. When the user is not authorized, openConsigneeSelection checks
                // again and so starts LoginActivity, unless the state changed in between.
                if (AuthManager.getInstance().isAuthorized()) {
                    openClientActivity();
                } else {
                    openConsigneeSelection();
                }
                break;
        }
    }

    /**
     * Переход к списку заказов за последние две недели (нужна авторизация)
     *
     * @param navController {@link NavController} nav controller
     * @param consignee     {@link Consignee} текущий грузополучатель
     */
    public void navigateToOrderList(NavController navController, Consignee consignee) {
        // Unlike the payments path, there is no network check. An unauthorized non-guest triggers
        // refreshToken and a toast instead of navigation.
        if (!AuthManager.getInstance().getAuthData().isAnonymous()) {
            // At this point the user is known not to be anonymous.
            if (AuthManager.getInstance().isAuthorized()) {
                Calendar calendar = Calendar.getInstance();
                // Same two-week window as in navigateToPayments.
                calendar.add(Calendar.WEEK_OF_MONTH, -2);

                NavDirections action = CabinetFragmentDirections.actionCabinetFragmentToOrderListFragment(
                        consignee,
                        calendar.getTimeInMillis(),
                        System.currentTimeMillis()
                );
                navController.navigate(action);
            } else {
                AuthManager.getInstance().refreshToken();
                AppUtils.showToast(getActivity(), getResources().getString(R.string.auth_asked));
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.need_auth));
        }
    }

    /**
     * Выбор пункта Меню
     *
     * @param item {@link MenuItem} выбранный пункт
     * @return true/false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.navigation_menu_updateDB:
                // Opens the database update dialog under the fragment tag dlg2.
                new UpdateDbDialogFragment().show(getActivity().getSupportFragmentManager(), "dlg2");
                return true;

            case R.id.navigation_menu_updateAPP:
                openAppStore();
                return true;

            case R.id.navigation_menu_exit:
                // Only logs out; this method starts no navigation afterwards.
                AuthManager.getInstance().logout();
                return true;

            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Определение текущего грузополучателя из аргументов или из базы
     *
     * @param savedInstanceState сохраненное состояние
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and cabinet_menu is inflated.
        setHasOptionsMenu(true);
        // A consignee from getArguments() takes priority. Otherwise the stored current one is used and its
        // city is replaced by the saved preference.
        if (getArguments() != null) {
            consignee = CabinetFragmentArgs.fromBundle(getArguments()).getConsignee();
        } else {
            // The database is released right after this single read.
            consignee = ConsigneeMapper.getCurrent(DatabaseManager.getInstance().getReadableDatabase());
            DatabaseManager.releaseDatabase();
            final String prefsKey = "com.rennerix.mall.mall.basket.preference-city";
            final String defaultBranchId = "1";
            // Falls back to the id "1" when the preference is missing; the string is converted by
            // AppUtils.parseByte before it is set as the consignee's city.
            String id = PreferenceStore.getString(getActivity(), prefsKey, defaultBranchId);
            consignee.cityFK(AppUtils.parseByte(id));
        }
    }

    /**
     * Вывод задолженности и версии приложения
     *
     * @param view созданная View
     */
    private void fillCabinetInfo(View view) {
        TextView tvArrears = view.findViewById(R.id.navigation_btn_cabinet_arrears);
        // Arrears are stored as a float preference and are formatted as a price before being
        // inserted into the cabinet_arrear template.
        String currentArrear = Formatter.formatPrice(PreferenceStore.getFloat(getActivity(), AppConfig.Preferences.prefsName));
        TextView tvAppVersion = view.findViewById(R.id.navigation_tv_cabinet_app_version);
        tvArrears.setText(String.format(getString(R.string.cabinet_arrear), currentArrear));
        String appVersion;
        // Any failure to read the version name is logged and replaced by a placeholder text, so
        // the version line is always filled.
        try {
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppUtils.logError("!->CabinetFragment", e.toString());
            appVersion = "<Не указан>";
        }
        tvAppVersion.setText(getString(R.string.cabinet_version) + appVersion);
    }

    /**
     * Настройка List View
     *
     * @param view созданная View
     */
    private void setupMenuItems(@NonNull View view) {
        // Six rows whose order matches the cases in onListItemClick. The last label is the sign-in
        // text for anonymous users and the change_gp text otherwise.
        String[] navigation = {
                getString(R.string.history_of_orders),
                getString(R.string.action_download_list),
                getString(R.string.autoorder),
                getString(R.string.favorite),
                getString(R.string.patterns),
                getString(AuthManager.getInstance().getAuthData().isAnonymous() ? R.string.action_sign_in : R.string.change_gp)
        };

        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, navigation));
    }

    /**
     * Call Market for update app version
     */
    private void openAppStore() {
        Intent intent;
        try {
            // Tries the store app first; if no activity handles that URI, the same details page is
            // opened through the store's web address.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Call client activity
     */
    public void openClientActivity() {
        Intent intent = new Intent(getActivity(), ClientActivity.class);
        startActivity(intent);
    }

    /**
     * Call consignee selection activity, or login activity when not authorized
     */
    public void openConsigneeSelection() {
        final Context context = getActivity();
        Intent intent;
        // Authorized users go to consignee selection; all others are sent to login with request
        // code 0x01.
        if (AuthManager.getInstance().isAuthorized()) {
            intent = new Intent(context, SelectConsigneeActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 0x01);
        }
    }
}
