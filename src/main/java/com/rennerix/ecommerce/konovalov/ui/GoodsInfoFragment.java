/*
 * Shows one goods item for a consignee and lets the user add it to the current basket, change its
 * measure and count, mark it as a favourite, and browse its categories. onCreate reads the
 * consignee and goods from the navigation arguments and loads the star drawables and colours.
 * onViewCreated then finds the views, looks up any basket entry by goods code and the favourite
 * row in the database, and binds both. onClick handles every control and ends by redrawing the
 * basket controls from basketItem when they exist. The categories button opens
 * CategoryDialogFragment, whose choice comes back to onCategoryChosen and navigates onward.
 */
package com.rennerix.ecommerce.konovalov.ui;

import androidx.navigation.Navigation;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.RequestBuilder;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.dalimo.MainActivity;
import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.AppConfig;
import com.rennerix.ecommerce.dalimo.databinding.ProductDetailBinding;
import com.rennerix.ecommerce.dalimo.util.Formatter;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.OrderMapper;
import com.rennerix.ecommerce.konovalov.adapter.MeasureAdapter;
import com.rennerix.ecommerce.konovalov.db.GoodsQueries;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.data.sqlite.ConsigneeMapper;
import com.rennerix.ecommerce.konovalov.data.sqlite.FavoriteGoodsMapper;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;
import com.rennerix.ecommerce.konovalov.model.primitives.Measure;

import java.util.ArrayList;

public class GoodsInfoFragment extends Fragment implements View.OnClickListener, CategoryDialogFragment.CategorySelectionListener {

    /**
     * Found in bindViews, except favouritesBottomLayout, which bindBasketItem sets. It stays null
     * on a zero-price screen, and the end of onClick checks for that.
     */
    private LinearLayout bottomLayout, plusLayout, minusLayout, favouritesTopLayout, favouritesBottomLayout, addButtonLayout;

    /**
     * totalPriceText and countText are only found in bindBasketItem, so updateBasketItem can only
     * draw after that has run.
     */
    private TextView priceText, quantityText, totalPriceText, countText;

    private ImageView productImage;
    private ImageView starTopIcon, starBottomIcon, deleteIcon;
    private Button addButton, groupsButton;
    private Spinner measureSpinner;

    /**
     * Loaded once in onCreate and applied to both star icons by updateFavouriteIcons.
     */
    private Drawable starSelectedDrawable, starUnselectedDrawable;
    private int selectedColor, unselectedColor;

    private Consignee consignee;
    private Goods goods;
    /**
     * Whether a favourites row exists for this goods. It is read in onViewCreated and flipped on
     * each favourite click after the database change.
     */
    private boolean favourite;

    /**
     * The current basket's entry for this goods code, or null when the goods is not in the basket.
     * It is package-visible because SpinnerSelectionListener reads it.
     */
    BasketItem basketItem = null;

    /**
     * Fills the price, measure label, stars, image and measure spinner from goods. It needs
     * bindViews to have run, because it writes to priceText, quantityText and the star icons, and
     * it leaves measureSpinner set for bindBasketItem.
     */
    private void bindGoods(View view, Goods goods, boolean favourite) {
        ProductDetailBinding binding = DataBindingUtil.bind(view);
        binding.setGoods(goods);
        TextView detailInfo = view.findViewById(R.id.detail_product_info);

        measureSpinner = view.findViewById(R.id.detail_product_spinner);

        if (goods != null) {
            // A description of zero or one characters hides the info field instead of making it
            // expandable.
            if (goods.description() != null && goods.description().length() > 1)
                detailInfo.setOnClickListener(new ReadMoreClickListener(this));
            else
                detailInfo.setVisibility(View.GONE);

            priceText.setText(Formatter.formatPrice(goods.getPrice()));

            // The first measure is shown by default; with no measures the quantity label is
            // hidden.
            if (goods.getMeasureList() != null && goods.getMeasureList().size() > 0) {
                showMeasure(goods.getMeasureList().get(0), goods.isWeight());
            } else
                quantityText.setVisibility(View.GONE);

            updateFavouriteIcons(favourite);

            productImage = view.findViewById(R.id.detail_product_image);

            // Glide loads the image from its URL in the background with the shared AppConfig
            // options, tied to this fragment's lifecycle.
            RequestBuilder<Drawable> imageBuilder = com.bumptech.glide.Glide.with(this).load(goods.imageURL());
            imageBuilder.apply(AppConfig.imageOptions);
            imageBuilder.into(productImage);

            MeasureAdapter measureAdapter = new MeasureAdapter(getContext(), goods.getMeasureList());
            measureSpinner.setAdapter(measureAdapter);
        }
    }

    /**
     * Switches between the add button and the count controls, depending on whether the goods is
     * already in the basket. In the basket case it shows the basket item's own price, count and
     * cost, and puts the spinner on that item's saved measure before attaching the selection
     * listener.
     */
    private void bindBasketItem(View view, BasketItem basketItem) {
        favouritesBottomLayout = view.findViewById(R.id.favourites_product_layout_bottom);
        favouritesBottomLayout.setOnClickListener(this);
        totalPriceText = view.findViewById(R.id.detail_product_all_price);
        countText = view.findViewById(R.id.detail_product_count);
        if (basketItem == null) {
            addButtonLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            favouritesBottomLayout.setVisibility(View.GONE);
            // Ignores selections until the goods is added here.
            measureSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        } else {
            addButtonLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            priceText.setText(Formatter.formatPrice(basketItem.getPrice()));
            updateBasketItem(basketItem);
            measureSpinner.setSelection(basketItem.findMeasureIndex(), false);
            measureSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        }
    }

    /**
     * Weight goods show only the measure name; others put the factor with one decimal in front.
     * For example, factor 10 with a name gives "10.0 " plus the name, using the default locale's
     * decimal separator.
     */
    private void showMeasure(Measure measure, boolean measureWeight) {
        quantityText.setText(measureWeight ?
                String.format("%s", measure.getName()) :
                String.format("%.1f %s", measure.getFactor(), measure.getName()));
    }

    /**
     * Finds the views that every screen uses and routes each button to onClick. It must run before
     * bindGoods and bindBasketItem, which write to these fields.
     */
    private void bindViews(View view) {
        starBottomIcon = view.findViewById(R.id.icon_star_bottom);
        starTopIcon = view.findViewById(R.id.icon_star_top);
        quantityText = view.findViewById(R.id.detail_product_kvant);
        priceText = view.findViewById(R.id.detail_product_price);
        addButtonLayout = view.findViewById(R.id.add_button_layout);
        bottomLayout = view.findViewById(R.id.detail_product_bottom);
        addButton = view.findViewById(R.id.detail_btn_add_product);
        addButton.setOnClickListener(this);
        groupsButton = view.findViewById(R.id.detail_btn_groups);
        groupsButton.setOnClickListener(this);
        minusLayout = view.findViewById(R.id.detail_product_minus);
        minusLayout.setOnClickListener(this);
        plusLayout = view.findViewById(R.id.detail_product_plus);
        plusLayout.setOnClickListener(this);
        deleteIcon = view.findViewById(R.id.delete);
        deleteIcon.setOnClickListener(this);
        favouritesTopLayout = view.findViewById(R.id.favourites_product_layout_top);
        favouritesTopLayout.setOnClickListener(this);
    }

    /**
     * Redraws the measure label, total cost and count from the given item, and is also called by
     * SpinnerSelectionListener after a measure change. Weight items show the amount with a
     * kilogram suffix, so 1.5 gives "1.5 кг."; other items show the total count as a whole number.
     */
    @SuppressWarnings("ConstantConditions")
    void updateBasketItem(BasketItem basketItem) {

        if (basketItem.getMeasure() != null)
            showMeasure(basketItem.getMeasure(), basketItem.isWeight());
        totalPriceText.setText(Formatter.formatPrice(basketItem.getCost()));
        String count;
        if (basketItem.isWeight()) {
            count = Float.toString(basketItem.getAmount()) + " кг.";
        } else
            count = Integer.toString((int)basketItem.getTotalCount());
        countText.setText(count);
    }

    /**
     * Sets the add button and count controls to match whether basketItem is null. It runs at the
     * end of onClick, so it overrides any visibility set in the individual cases.
     */
    private void updateButtons(BasketItem basketItem) {
        if (basketItem != null) {
            updateBasketItem(basketItem);
            addButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            addButtonLayout.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            favouritesBottomLayout.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            addButtonLayout.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
            favouritesBottomLayout.setVisibility(View.GONE);
        }
    }

    private void updateFavouriteIcons(boolean favourite) {
        if (favourite) {
            starTopIcon.setImageDrawable(starSelectedDrawable);
            starTopIcon.setColorFilter(selectedColor);
            starBottomIcon.setImageDrawable(starSelectedDrawable);
            starBottomIcon.setColorFilter(selectedColor);
        } else {
            starTopIcon.setImageDrawable(starUnselectedDrawable);
            starTopIcon.setColorFilter(unselectedColor);
            starBottomIcon.setImageDrawable(starUnselectedDrawable);
            starBottomIcon.setColorFilter(unselectedColor);
        }
    }

    /**
     * Inserts a favourites row for the goods id and code under the consignee that ConsigneeMapper
     * reports as current, then releases the database.
     */
    private void addToFavourites() {
        SQLiteDatabase database = DatabaseManager.getInstance(getActivity()).getWritableDatabase();
        Consignee currentConsignee = ConsigneeMapper.getCurrent(database);
        FavoriteGoodsMapper.insert(database, goods.getId(), goods.getCode(), currentConsignee.id());
        DatabaseManager.releaseDatabase();
    }

    /**
     * Deletes the same row that addToFavourites inserts, found by the same goods id, code and
     * current consignee.
     */
    private void removeFromFavourites() {
        SQLiteDatabase database = DatabaseManager.getInstance(getActivity()).getWritableDatabase();
        Consignee currentConsignee = ConsigneeMapper.getCurrent(database);
        FavoriteGoodsMapper.delete(database, goods.getId(), goods.getCode(), currentConsignee.id());
        DatabaseManager.releaseDatabase();
    }


    @Override
    public void onStart() {
        // The host activity is cast to MainActivity to set the screen title, so this fragment
        // expects that host.
        super.onStart();
        ((MainActivity)getActivity()).showTitle(getString(R.string.information));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be found before binding, since bindGoods and bindBasketItem write to
        // them.
        bindViews(view);

        if (goods != null) {
            // Basket entries are matched by goods code; null means the goods is not in the basket
            // yet.
            basketItem = BasketManager.getCurrentBasket().findItemByCode(goods.getCode());

            SQLiteDatabase db = DatabaseManager.getInstance(getActivity()).getReadableDatabase();
            // Any favourites row for this code and the argument consignee marks the goods as a
            // favourite.
            favourite = FavoriteGoodsMapper.get(db, goods.getCode(), consignee.id()) != null;
            DatabaseManager.releaseDatabase();

            bindGoods(view, goods, favourite);

            // A price of exactly zero hides every basket control and skips bindBasketItem, so
            // favouritesBottomLayout, totalPriceText and countText stay null.
            if (goods.getPrice() == 0f) {
                addButtonLayout.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else
                bindBasketItem(view, basketItem);
        }
    }

    @Override
    public void onDialogCancelled() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, goods stays null and onViewCreated only finds the views.
        if (getArguments() != null) {
            GoodsInfoFragmentArgs fragmentArgs = GoodsInfoFragmentArgs.fromBundle(getArguments());
            this.consignee = fragmentArgs.getConsignee();
            this.goods = fragmentArgs.getGoods();
        }

        // These are resolved once here and reused on every favourite toggle.
        starSelectedDrawable = androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_starr_select);
        starUnselectedDrawable = androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_starr_no_select);
        selectedColor = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.yellow);
        unselectedColor = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.textSecondary);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_btn_groups:
                if (goods != null) {
                    // Both category queries read through the same helper, and the database is
                    // released once after both.
                    SQLiteOpenHelper helper = DatabaseManager.getInstance(getActivity());
                    ArrayList<Category> categories =
                            GoodsQueries.getCategories(helper.getReadableDatabase(), goods.getCode());
                    ArrayList<Category> leveledCategories =
                            GoodsQueries.setCategoryLevels(helper.getReadableDatabase(), categories);
                    DatabaseManager.releaseDatabase();
                    // An empty category list opens no dialog.
                    showCategoryDialog(leveledCategories);
                }
                break;
            case R.id.detail_btn_add_product:
                // OrderMapper may return null. In that case the basket is left as it is and a
                // failure toast is shown.
                basketItem = OrderMapper.toOrderItem(goods);
                if (basketItem != null) {
                    BasketManager.getCurrentBasket().addItem(basketItem);
                    // A newly added item starts on the first measure, which matches what bindGoods
                    // showed.
                    if (measureSpinner != null && measureSpinner.getAdapter() != null)
                        measureSpinner.setSelection(0);
                    addButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    deleteIcon.setVisibility(View.VISIBLE);
                } else
                    AppUtils.showToastMessage(getString(R.string.mes_add_goods_to_basket_failed));
                break;
            case R.id.detail_product_minus:
                // Minus and plus only change the basket item; the count shown on screen is
                // refreshed by updateButtons after the switch.
                if (basketItem != null)
                    basketItem.decrement();
                break;
            case R.id.detail_product_plus:
                if (basketItem != null)
                    basketItem.increment();
                break;
            case R.id.delete:
                // Removes the entry and forgets it, so updateButtons below brings back the add
                // button.
                BasketManager.getCurrentBasket().removeItem(basketItem);
                basketItem = null;
                break;
            case R.id.favourites_product_layout_bottom:
            case R.id.favourites_product_layout_top:
                // The database changes first, then the flag and the stars follow; the case then
                // falls into default and leaves the switch.
                if (favourite)
                    removeFromFavourites();
                else
                    addToFavourites();
                favourite = !favourite;
                updateFavouriteIcons(favourite);
            default:
        }
        // Runs after every click, including favourite toggles, so basket views always reflect
        // basketItem; a screen without basket controls (zero price) keeps them hidden.
        if (favouritesBottomLayout != null) updateButtons(basketItem);
    }

    @Override
    public void onCategoryChosen(Category category, ArrayList<Category> fullSelection) {
        androidx.navigation.NavDirections action;
        Category[] categories = new Category[fullSelection.size()];
        fullSelection.toArray(categories);
        if (category.getItems().size() < 1) {
            ConsigneeNavigationDirections.ActionGlobalToGoodsList toGoodsList = RequestFacade.toGoodsList(
                    GoodsQueries.buildCategoryQuery(category.getID(), consignee.cityFK(), null, null), categories);
            action = toGoodsList;
            // The header flag is set on the same object that action already holds, so navigate
            // sees it.
            toGoodsList.setHasHeader(true);
        } else
            action = RequestFacade.toCategoryListFragment(category, consignee, categories);
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(action);

    }

    /**
     * On large layouts the fragment is shown as a floating dialog. Otherwise it is added over the
     * activity's content view and put on the back stack, so Back removes it. The listener is set
     * on the instance directly and is not carried in its arguments.
     */
    public void showCategoryDialog(ArrayList<Category> categories) {
        if (categories.size() > 0) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            CategoryDialogFragment dialogFragment = CategoryDialogFragment.newInstance(categories);
            dialogFragment.setListener(this);
            if (getResources().getBoolean(R.bool.large_layout))
                dialogFragment.show(fm, "categorydlg");
            else {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.add(android.R.id.content, dialogFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }
}
