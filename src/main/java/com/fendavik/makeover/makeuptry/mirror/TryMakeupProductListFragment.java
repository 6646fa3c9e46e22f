/*
 * Drives the bottom product picker of the makeup mirror screen. It has two stacked panels that
 * slide past each other: a series panel with brand categories and products, and a color/shape
 * panel for the chosen product. `loadData` fills the categories and picks a starting product,
 * either one named in the extra or the first in the list. `selectProduct` then looks at the
 * product's download state: it either asks `MirrorProductPresenter` to download it or marks it
 * current and asks for its colors and shapes. These come back through `onProductsLoaded` and
 * download results arrive as EventBus events. Every final product/color/shape choice is passed to
 * `SelectionListener`, and the flags `pendingInitialSelect` and `awaitingDownload` track which
 * startup path is still waiting on a download.
 */
package com.fendavik.makeover.makeuptry.mirror;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.bean.BrandCategory;
import com.fendavik.makeover.makeupcore.bean.EyeBrow;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.TryMakeupProductExtra;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.brand.detail.TryMakeupBrandDetailActivity;
import com.fendavik.makeover.makeuptry.event.DownloadStateEvent;
import com.fendavik.makeover.makeuptry.event.ProductDownloadingEvent;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupPrefs;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnAnalytics;
import com.fendavik.makeover.makeuptry.mirror.tryon.UserGuideHelper;
import com.fendavik.makeover.makeuptry.mirror.widget.MakeupTabIndicator;
import com.fendavik.makeover.makeuptry.mirror.widget.SeriesIndicator;
import com.fendavik.makeover.makeuptry.mirror.widget.TryMakeupColorRecyclerView;
import com.fendavik.makeover.makeuptry.mirror.widget.TryMakeupProductRecyclerView;
import com.fendavik.makeover.makeuptry.mirror.widget.TryMakeupShapeRecyclerView;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.makeover.makeuptry.util.TryMakeupDownloadState;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TryMakeupProductListFragment extends BaseFragment implements View.OnClickListener, MirrorContract.ProductsCallback {

    private RelativeLayout seriesPanel;
    private RelativeLayout colorShapePanel;
    private TryMakeupProductRecyclerView productRecycler;
    private TryMakeupColorRecyclerView colorRecycler;
    private TryMakeupShapeRecyclerView shapeRecycler;
    private ImageView thumbImage;
    private ImageView fakeItemImage;

    private SelectionListener selectionListener;

    private List<BrandCategory> brandCategories = new ArrayList<>();
    private SeriesIndicator seriesIndicator;
    private MakeupTabIndicator colorShapeIndicator;

    private String seriesId;
    private String categoryId;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private Product selectedProduct;
    private List<ProductColor> colors = new ArrayList<>();
    private List<ProductShape> shapes = new ArrayList<>();
    private ProductColor selectedColor;
    private ProductShape selectedShape;

    private CommonAlertDialog alertDialog;
    private CommonDialog loadingDialog;

    private MirrorProductPresenter downloadPresenter;
    private UserGuideHelper fakeItemHelper;

    /**
     * True while a product id that came in through the extra still has to be found and selected
     * without user input; it makes the fragment show a blocking loading dialog while it downloads.
     */
    private boolean pendingInitialSelect;
    /**
     * Set with `pendingInitialSelect` so the very first panel slide starts 300 ms late;
     * `animateSwitch` clears it after using it once.
     */
    private boolean delayFirstAnimation;
    /**
     * -1 means no product was requested; set from the extra in `loadData`.
     */
    private long initialProductId = -1;
    /**
     * Color to preselect once the requested product's colors arrive; `onProductsLoaded` resets it
     * to -1 after one use.
     */
    private long initialColorId = -1;
    // for select product wait download
    private boolean awaitingDownload;

    /**
     * Registered in `onCreateView` and unregistered in `onDestroyView`, so download events only
     * reach the fragment while its view exists.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();
    private com.bumptech.glide.request.RequestOptions requestOptions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(eventSubscriber);
        return inflater.inflate(R.layout.try_makeup_product_list_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed here rather than in `onDestroyView`, so it lasts as long
        // as the fragment instance.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in `onCreateView`.
        EventBus.getDefault().unregister(eventSubscriber);
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guide helper must be built after `initViews`, because it needs `fakeItemImage`,
        // which `initViews` looks up. `loadData` uses views and helpers created here, so it may
        // only be called after this method has run.
        downloadPresenter = new MirrorProductPresenter(this);
        initViews(view);
        fakeItemHelper = new UserGuideHelper(getActivity(), fakeItemImage);
    }

    private void initAnimators() {
        // Both animators slide a panel along Y by this distance, the pixel value `dpToPx` returns
        // for 132dp.
        int height = com.renvozo.library.util.c.DeviceHelper.dpToPx(132f);
        // Despite its name, `showAnimator` moves its target from 0 down to `height`, so it is the
        // one that pushes the outgoing panel away.
        showAnimator = new ObjectAnimator();
        showAnimator.setPropertyName("translationY");
        showAnimator.setFloatValues(0, height);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.setDuration(200);
        // `hideAnimator` runs the opposite way, from `height` back to 0, and brings the incoming
        // panel into place.
        hideAnimator = new ObjectAnimator();
        hideAnimator.setPropertyName("translationY");
        hideAnimator.setFloatValues(height, 0);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.setDuration(200);
    }

    /**
     * Computes a left margin that roughly centers the row of product items in the space beside the
     * fixed start element. Example: screen 1080, item 150, divider 10, margins 20 and 20, 3 items
     * gives itemsWidth 470 and curWidth (540-20-150-20)-235 = 115.
     */
    private void adjustBrandItemMargin(int itemsSize, RecyclerView recyclerView) {
        int itemWidth = com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_brand_item);
        int itemsWidth = itemsSize * itemWidth + (itemsSize - 1) * com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_divider_width);
        int marginLeft = com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_brand_margin_left);
        int marginRight = com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_brand_margin_right);
        int curWidth = (com.renvozo.library.util.c.DeviceHelper.getScreenWidth() / 2 - marginLeft - itemWidth - marginRight) - (itemsWidth >> 1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // When the items are too wide to center, curWidth is 0 or negative and the margin is set
        // to 0 so the list starts at the edge.
        if (curWidth > 0) {
            // The guide image is moved to the same left margin so it sits over the first product
            // item.
            if (TryMakeupPrefs.isShowMoreColor()) {
                fakeItemHelper.useCenterLayout();
                RelativeLayout.LayoutParams fakeLayoutParams = (RelativeLayout.LayoutParams) fakeItemImage.getLayoutParams();
                fakeLayoutParams.leftMargin = curWidth;
                fakeItemImage.setLayoutParams(fakeLayoutParams);
            }

            layoutParams.leftMargin = curWidth;
        } else {
            layoutParams.leftMargin = 0;
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Same centering formula as the brand row, using the thumbnail item and margin sizes; it is
     * used for the color and shape rows.
     */
    private void adjustProductItemMargin(int itemsSize, RecyclerView recyclerView) {
        int itemWidth = com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_item);
        int itemsWidth = itemsSize * itemWidth + (itemsSize - 1) * com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_divider_width);
        int marginLeft = com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_thumbnail_margin_left);
        int marginRight = com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelOffset(R.dimen.try_makeup_product_thumbnail_margin_right);
        int curWidth = (com.renvozo.library.util.c.DeviceHelper.getScreenWidth() / 2 - marginLeft - itemWidth - marginRight) - (itemsWidth >> 1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (curWidth > 0) {
            layoutParams.leftMargin = curWidth;
        } else {
            layoutParams.leftMargin = 0;
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    private void initViews(View view) {
        // Placeholder options reused for every thumbnail load in this fragment.
        requestOptions = GlideOptions.withPlaceholder(R.color.color_ededed);
        seriesPanel = view.findViewById(R.id.try_makeup_product_list_series_rl);
        colorShapePanel = view.findViewById(R.id.try_makeup_product_list_color_shape_rl);
        fakeItemImage = view.findViewById(R.id.try_makeup_product_list_fake_item_iv);

        productRecycler = view.findViewById(R.id.try_makeup_product_list_series_product_rv);
        productRecycler.setOnItemClickListener(productClickListener);
        colorRecycler = view.findViewById(R.id.try_makeup_product_list_series_color_rv);
        colorRecycler.setColoClickListener(colorClickListener);
        shapeRecycler = view.findViewById(R.id.try_makeup_product_list_series_shape_rv);
        shapeRecycler.setShapeClickListener(shapeClickListener);

        view.findViewById(R.id.try_makeup_product_list_series_logo_civ).setOnClickListener(this);
        thumbImage = view.findViewById(R.id.try_makeup_product_list_series_thumb_iv);
        thumbImage.setOnClickListener(this);

        MagicIndicator seriesMagicIndicator = view.findViewById(R.id.try_makeup_product_list_series_part_indicator);
        seriesIndicator = new SeriesIndicator(seriesMagicIndicator);
        seriesIndicator.setOnSeriesClickListener(new SeriesIndicator.OnSeriesClickListener() {
            @Override
            public void onSeriesClick(BrandCategory category) {
                showBrandCategory(category);
            }
        });

        MagicIndicator magicIndicator = view.findViewById(R.id.try_makeup_product_list_color_shape_indicator);
        colorShapeIndicator = new MakeupTabIndicator(magicIndicator);
        // Tab 0 shows the color list and any other tab shows the shape list. Only the shape tab is
        // logged.
        colorShapeIndicator.setTabClickListener(new MakeupTabIndicator.OnTabClickListener() {
            @Override
            public void onTabClicked(int index) {
                if (index == 0) {
                    colorRecycler.setVisibility(View.VISIBLE);
                    shapeRecycler.setVisibility(View.GONE);
                } else {
                    colorRecycler.setVisibility(View.GONE);
                    shapeRecycler.setVisibility(View.VISIBLE);
                    TryOnAnalytics.TryOnEventLogger.logStyleClick();
                }
            }
        });
        initAnimators();
    }

    @Override
    public void onClick(View v) {
        // Clicks closer together than 500 ms are ignored, so one tap cannot open the brand detail
        // screen twice.
        if (isFastClick(500)) {
            return;
        }

        if (v.getId() == R.id.try_makeup_product_list_series_logo_civ) {
            // A series id of 0 after parsing is treated as no usable series, and the click does
            // nothing.
            long seriesId = ParseUtils.parseLong(this.seriesId);
            if (seriesId == 0) {
                return;
            }

            TryMakeupBrandDetailActivity.start(getActivity(), seriesId);
            EventStatistics.ClickLogger.logEvent("", this.seriesId);
        } else if (v.getId() == R.id.try_makeup_product_list_series_thumb_iv) {
            // Tapping the thumbnail of the chosen product brings the series panel back up so
            // another product can be picked.
            switchPanel(true);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Resets state for a new series and starts product selection. `extra` must not be null because
     * its fields are read directly. The given category list is copied, so later changes to the
     * caller's list do not affect this fragment.
     */
    public void loadData(String seriesId, List<BrandCategory> brandCategories, TryMakeupProductExtra extra) {
        this.seriesId = seriesId;
        this.brandCategories.clear();
        if (brandCategories != null) {
            this.brandCategories.addAll(brandCategories);
        }

        categoryId = extra.categoryId;
        initialProductId = extra.productId;
        // The default is the first-product path. It is replaced by the requested-product path
        // below only when both a category and a product id were supplied.
        awaitingDownload = true;

        if (!TextUtils.isEmpty(categoryId) && initialProductId != -1) {
            initialColorId = extra.colorId;
            pendingInitialSelect = true;
            awaitingDownload = false;
            delayFirstAnimation = true;
        }

        // Clears the color and shape kept from an earlier series so `onProductsLoaded` does not
        // preselect them.
        clearSelection();
        if (!ListUtils.isEmpty(this.brandCategories)) {
            // The parsed category id is handed to the indicator, and its resulting current
            // category is shown. With an empty list nothing is shown and no product is selected.
            seriesIndicator.setCategories(this.brandCategories, ParseUtils.parseInt(categoryId));
            showBrandCategory(seriesIndicator.getCurrentCategory());
        }
    }

    @Override
    public void onProductsLoaded(List<ProductColor> colors, List<ProductShape> shapes) {
        this.colors.clear();
        this.colors.addAll(colors);
        // The requested color is looked up by id only once. If no color matches, `selectedColor`
        // keeps its previous value.
        if (initialColorId != -1) {
            for (ProductColor color : this.colors) {
                if (color.getId() == initialColorId) {
                    this.selectedColor = color;
                    break;
                }
            }
            initialColorId = -1;
        }

        adjustProductItemMargin(this.colors.size(), colorRecycler);
        colorRecycler.setData(this.colors, selectedColor);

        this.shapes.clear();
        this.shapes.addAll(shapes);

        Product currentProduct = productRecycler.getCurrentProduct();
        shapeRecycler.setSelectProduct(currentProduct);
        // For category "1", the stored preference chooses the starting shape. When it is off, the
        // second shape in the list is preselected; `shapeClickListener` writes this preference.
        if (currentProduct != null && "1".equals(currentProduct.getCategory_id())) {
            boolean mouseEnable = TryMakeupPrefs.isMouthShapeEnabled();
            if (!mouseEnable) {
                selectedShape = this.shapes.get(1);
            }
        }
        adjustProductItemMargin(this.shapes.size(), shapeRecycler);
        shapeRecycler.setData(this.shapes, selectedShape);

        // The recyclers, not the fields, decide what is finally selected, since `setData` may fall
        // back when the preferred item is null or absent. The listener is told only when product,
        // color and shape are all known.
        ProductColor color = colorRecycler.getCurrentProductColor();
        ProductShape shape = shapeRecycler.getCurrentProductShape();
        if (currentProduct != null && color != null && shape != null && selectionListener != null) {
            saveSelection(color, shape);
            selectionListener.onSelectionChanged(currentProduct, color, shape);
        }
    }

    /**
     * Picks the product to select after a category is shown. It does nothing once both startup
     * flags are clear, so later category switches only fill the list.
     */
    private void selectDefaultProduct() {
        if (!awaitingDownload && !pendingInitialSelect) {
            return;
        }

        BrandCategory category = seriesIndicator.getCurrentCategory();
        List<Product> products = category.getPro_list();
        Product targetProduct = null;
        int targetIndex = 0;

        // The requested product is searched for by id in the current category only. If it is
        // absent, targetProduct stays null.
        if (pendingInitialSelect) {
            for (int i = 0; i < products.size(); i++) {
                Product product = products.get(i);
                if (product.getId() == initialProductId) {
                    targetProduct = product;
                    targetIndex = i;
                    break;
                }
            }
        } else {
            // The default path assumes the category has at least one product.
            targetProduct = products.get(0);
        }

        // If the requested product is not in the category, the user sees the product-off message
        // and both startup paths are dropped.
        if (targetProduct == null) {
            ToastUtils.show(com.renvozo.library.util.a.ResourceHelper.getString(R.string.product_off));
            pendingInitialSelect = false;
            awaitingDownload = false;
            return;
        }

        selectedProduct = targetProduct;
        GlideImageLoader.with(thumbImage).load((Object) targetProduct.getDefault_pic(), requestOptions);
        // Only the default path shows the guide over the product list; the requested-product path
        // goes straight to the color panel instead.
        if (awaitingDownload) {
            fakeItemHelper.onPageReady();
            fakeItemHelper.showGuide();
        }
        selectProduct(targetProduct, targetIndex);
    }

    /**
     * Called for the first category in `loadData` and again each time a series tab is tapped. Data
     * is set before the margin is computed, and selection comes last so it sees the new list.
     */
    private void showBrandCategory(BrandCategory category) {
        List<Product> products = category.getPro_list();
        productRecycler.setData(products);

        adjustBrandItemMargin(products.size(), productRecycler);

        selectDefaultProduct();
    }

    /**
     * Centers the tapped or chosen product, then acts on its download state. Only a finished
     * product becomes current; INIT starts a download, and DOWNLOADING just waits for the
     * `DownloadStateEvent`.
     */
    private void selectProduct(Product product, int position) {
        RecyclerViewUtils.scrollToCenter((LinearLayoutManager)
                productRecycler.getLayoutManager(), productRecycler, position);
        DownloadState downloadState = DownloadStateHelper.getState(product);
        switch (downloadState) {
            case INIT:
                // The blocking dialog appears only on the requested-product path. Cancelling it
                // closes the activity.
                if (pendingInitialSelect) {
                    showLoadingDialog();
                }
                downloadPresenter.selectProduct(product);
                break;
            case DOWNLOADING:
                if (pendingInitialSelect) {
                    showLoadingDialog();
                }
                break;
            case FINISH:
                // The previous current product is kept so a repeat tap on the same product can
                // skip reloading.
                Product currentProduct = productRecycler.getCurrentProduct();
                productRecycler.setCurrentProduct(product);
                // Requested product already on disk: the fragment goes straight to the color/shape
                // panel.
                if (pendingInitialSelect) { // initial select product without interact
                    pendingInitialSelect = false;
                    switchPanel(false);
                } else if (awaitingDownload) {
                    awaitingDownload = false;
                } else { // user select another product
                    switchPanel(false);
                    // Tapping the product that is already current only switches panels and returns
                    // early, skipping the thumbnail reload and `refreshSelection`.
                    if (currentProduct == product) {
                        break;
                    }
                    GlideImageLoader.with(thumbImage).load((Object) product.getDefault_pic(), requestOptions);
                }
                refreshSelection();
                break;
        }
    }

    /**
     * Updates the tab titles for the current product's category, clears the color/shape rows and
     * asks the presenter for that product's colors and shapes. Results come back in
     * `onProductsLoaded`.
     */
    private void refreshSelection() {
        updateIndicatorTitles();

        Product product = productRecycler.getCurrentProduct();
        if (product == null) {
            return;
        }

        colorRecycler.reset();
        shapeRecycler.reset();
        downloadPresenter.loadProducts(product);
    }

    /**
     * The first tab is always the color tab. A second tab is added only for category 4 (eyebrow
     * shape title) and categories 1, 2, 6 and 7 (type title). Any other category, including -1
     * when no product is current, gets the color tab alone.
     */
    private void updateIndicatorTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(com.renvozo.library.util.a.ResourceHelper.getString(R.string.beauty_show_blusher_color));
        switch (getCategoryType()) {
            case 4:
                titles.add(com.renvozo.library.util.a.ResourceHelper.getString(R.string.try_makeup_product_eyebrow_shape));
                break;
            case 1:
            case 2:
            case 6:
            case 7:
                titles.add(com.renvozo.library.util.a.ResourceHelper.getString(R.string.beauty_show_blusher_type));
                break;
        }

        if (colorShapeIndicator != null) {
            colorShapeIndicator.setTitles(titles);
        }
    }

    private void saveSelection(ProductColor color, ProductShape shape) {
        selectedColor = color;
        selectedShape = shape;
    }

    /**
     * Clears only the remembered choices; the recyclers keep whatever they show until they are
     * reset or cleared.
     */
    private void clearSelection() {
        selectedColor = null;
        selectedShape = null;
    }

    /**
     * Returns -1 when no product is current; otherwise it returns the parsed category id of the
     * current product.
     */
    private int getCategoryType() {
        Product product = productRecycler.getCurrentProduct();
        if (product == null) {
            return -1;
        }

        return ParseUtils.parseInt(product.getCategory_id());
    }

    /**
     * `true` brings the series panel back and hides the color/shape panel. `false` does the
     * reverse and also resets the lower panel to its color tab.
     */
    private void switchPanel(boolean downToTop) {
        if (downToTop) {
            animateSwitch(seriesPanel, colorShapePanel);
        } else {
            animateSwitch(colorShapePanel, seriesPanel);
            colorRecycler.setVisibility(View.VISIBLE);
            shapeRecycler.setVisibility(View.GONE);
            colorShapeIndicator.deselectTab(0);
        }
    }

    /**
     * Runs the two animators one after the other. The outgoing panel first slides down and is
     * hidden; then the incoming panel is made visible and slides up from the same offset.
     */
    private void animateSwitch(View appearView, View disappearView) {
        // The animators are shared between calls, so listeners from an earlier switch are removed
        // first. Otherwise they would also act on the old views.
        showAnimator.removeAllListeners();
        hideAnimator.removeAllListeners();
        showAnimator.setTarget(disappearView);
        hideAnimator.setTarget(appearView);

        // The delay is reset each time, so the 300 ms from the first requested-product switch does
        // not carry over to later switches.
        showAnimator.setStartDelay(0);
        if (delayFirstAnimation) {
            delayFirstAnimation = false;
            showAnimator.setStartDelay(300);
        }
        showAnimator.start();
        // The listener is attached after `start()`. It still fires, because the end callback comes
        // only after the animation has run.
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                disappearView.setVisibility(View.GONE);
                appearView.setVisibility(View.VISIBLE);
                hideAnimator.start();
            }
        });

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The guide is shown again only when the series panel is the one left visible.
                if (seriesPanel.getVisibility() == View.VISIBLE) {
                    fakeItemHelper.showGuide();
                }
            }
        });
    }

    private void showUpdateDialog() {
        String message = com.renvozo.library.util.a.ResourceHelper.getString(R.string.try_makeup_update_message);
        // The dialog is kept so `onDestroyView` can dismiss it if it is still showing.
        alertDialog = AppModuleBridge.showUpdateDialog(getActivity(), message);
    }

    /**
     * The dialog is built once and reused, and it is not shown again while it is already showing.
     * Nothing happens once the fragment has no activity.
     */
    private void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new CommonDialog.LoadingDialogBuilder(getActivity()).create();
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the wait drops both startup paths and closes the whole screen,
                    // because the requested product cannot be shown without its download.
                    pendingInitialSelect = false;
                    awaitingDownload = false;
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }

        if (!loadingDialog.isShowing()) {
            // An exception thrown by `show()` is printed and not passed on, so a failed show does
            // not crash the screen.
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends a new color to the listener together with a shape that fits it.
     */
    private TryMakeupColorRecyclerView.ColorClickListener colorClickListener = new TryMakeupColorRecyclerView.ColorClickListener() {
        @Override
        public void onColorSelected(ProductColor productColor, int index) {
            final Product product = productRecycler.getCurrentProduct();
            ProductShape shape;
            switch (getCategoryType()) {
                // In categories 0, 3 and 9 the shape is found through the color's first eyebrow
                // id. If the color has no eyebrows, the click is dropped; a null first entry
                // searches for id -1.
                case 0:
                case 3:
                case 9:
                    long eyebrowId = -1;
                    List<EyeBrow> eyebrows = productColor.getEyebrow();
                    if (ListUtils.isEmpty(eyebrows)) {
                        return;
                    }

                    EyeBrow eyeBrow = eyebrows.get(0);
                    if (eyeBrow != null) {
                        eyebrowId = eyeBrow.getId();
                    }
                    shape = shapeRecycler.findShapeById(eyebrowId);
                    break;
                default:
                    shape = shapeRecycler.getCurrentProductShape();
                    break;
            }

            // If no matching shape is found, the listener is not told, so a color is never
            // reported without a shape.
            if (shape == null) {
                return;
            }

            if (selectionListener != null) {
                saveSelection(productColor, shape);
                selectionListener.onSelectionChanged(product, productColor, shape);
            }
        }
    };

    private TryMakeupShapeRecyclerView.OnShapeClickListener shapeClickListener = new TryMakeupShapeRecyclerView.OnShapeClickListener() {
        @Override
        public void onShapeSelected(ProductShape shape) {
            final Product product = productRecycler.getCurrentProduct();
            final ProductColor productColor = colorRecycler.getCurrentProductColor();

            boolean updateFlag = false;
            // For category "1", the choice of the shape with id -3 is saved as the mouth-shape
            // preference. It is then reported through the flag variant of the listener, and
            // `onProductsLoaded` reads the preference back.
            if (product != null && "1".equals(product.getCategory_id())) {
                updateFlag = true;
                TryMakeupPrefs.setMouthShapeEnabled(shape.getId() == -3);
            }

            if (selectionListener != null) {
                saveSelection(productColor, shape);
                if (updateFlag) {
                    selectionListener.onSelectionChangedWithFlag(product,
                            productColor, shape, shape.getId() == -3);
                } else {
                    selectionListener.onSelectionChanged(product, productColor, shape);
                }
            }
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener productClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A shorter 300 ms debounce applies to product taps.
            if (isFastClick(300)) {
                return;
            }

            Product product = productRecycler.getProductAt(position);
            if (product == null) {
                return;
            }

            // Items whose product_id is "-1" cannot be selected.
            if ("-1".equals(product.getProduct_id())) {
                return;
            }

            selectProduct(product, position);
        }
    };

    /**
     * Public reset for one product. It refreshes the product's download badge, empties the color
     * and shape rows, unsets the current product and returns to the series panel so a new product
     * must be chosen.
     */
    public void updateProduct(Product product) {
        productRecycler.refreshDownloadState(product);
        colorRecycler.clear();
        shapeRecycler.clear();
        productRecycler.setCurrentProduct(null);
        clearSelection();
        switchPanel(true);
    }

    /**
     * Handles the result of a download started through the presenter. The requested-product path
     * always closes its loading dialog first, whatever the result.
     */
    private void onDownloadStateChanged(TryMakeupDownloadState state) {
        if (pendingInitialSelect) {
            hideLoadingDialog();
        }
        if (state == TryMakeupDownloadState.SUCCESS) {
            // Requested product is ready: it becomes current and the color panel slides in.
            if (pendingInitialSelect) {
                pendingInitialSelect = false;
                productRecycler.setCurrentProduct(selectedProduct);
                switchPanel(false);
            } else {
                // On the default path this applies only if the first product is still awaited and
                // now reports FINISH; other success events are ignored.
                if (!awaitingDownload || DownloadStateHelper.getState(selectedProduct)
                        != DownloadState.FINISH) {
                    return;
                }
                Product curProduct = productRecycler.getCurrentProduct();
                awaitingDownload = false;
                // `awaitingDownload` is cleared before this check, so if the user already picked a
                // product meanwhile, that choice is kept and the default product is not forced.
                if (curProduct != null) {
                    return;
                }
                productRecycler.setCurrentProduct(selectedProduct);
            }
            refreshSelection();
        } else {
            // Any failure ends both startup paths. An unavailable version opens the update dialog,
            // and any other failure shows the state's own message.
            pendingInitialSelect = false;
            awaitingDownload = false;
            if (state == TryMakeupDownloadState.VERSION_NOT_AVAILABLE) {
                showUpdateDialog();
            } else {
                ToastUtils.show(state.getStateDescription());
            }
        }
    }

    /**
     * Kept as a separate object so EventBus sees only these two subscriber methods. Both are
     * delivered on the main thread because they touch views.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadStateEvent event) {
            onDownloadStateChanged(event.getState());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ProductDownloadingEvent event) {
            Product product = event.getProduct();
            // The view may already be gone when a progress event arrives, so the recycler is
            // checked first.
            if (productRecycler != null) {
                productRecycler.refreshDownloadState(product);
            }
        }
    }

    /**
     * Receives each finished selection. The flag variant is used only for category "1" shape taps
     * and carries whether the id -3 shape was chosen.
     */
    public interface SelectionListener {
        void onSelectionChanged(Product product, ProductColor color, ProductShape shape);

        void onSelectionChangedWithFlag(Product product, ProductColor color, ProductShape shape, boolean flag);
    }
}
