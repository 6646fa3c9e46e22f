/*
 * Shows theme makeup as category tabs over a list of concrete items, and turns taps, long presses
 * and external requests into selection, download and apply calls on a presenter and a
 * MaterialCallback listener. onCreate reads the ThemeMakeupExtra and builds the presenter, and
 * onViewCreated builds the tab panel and list controller. Requests that arrive before categories
 * exist are stored in pending flags. onCategoriesLoaded drains a pending makeup request first,
 * then a pending default request, and otherwise restores the previous selection. CurrentMakeup
 * holds the concrete the user chose to download, and the EventBus subscriber applies it when its
 * download-finished event arrives.
 */
package com.fendavik.makeover.makeupselfie.camera.theme;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.ActivityHelper;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ConcreteHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.EmptyHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.FinderResult;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.CategoryTabsPanel;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;
import com.fendavik.makeover.makeupselfie.camera.data.CurrentMakeup;
import com.renvozo.library.util.Debug.Debug;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeMakeupFragment extends BaseFragment implements ThemeMakeupCallbacks.LoadCallbacks {
    private static final String TAG = "Debug_" + ThemeMakeupFragment.class.getSimpleName();
    /**
     * Set when loadCategory runs before the tab panel exists; onActivityCreated replays the load.
     */
    private boolean pendingLoad;
    /**
     * Set when the extra names a valid makeup but no categories are loaded yet; onCategoriesLoaded
     * handles it before any default request.
     */
    private boolean pendingMakeupRequest;
    /**
     * Set by useOrDownloadDefault while categories are empty; handled in onCategoriesLoaded only
     * when no makeup request is pending.
     */
    private boolean pendingDefaultRequest;
    /**
     * Becomes true whenever selectConcrete applies makeup, or when no default candidate exists, so
     * useOrDownloadDefault does not repeat its work.
     */
    private boolean defaultMakeupApplied;
    /**
     * Created in onCreate, so every method that uses it is only valid after onCreate.
     */
    private ThemeMakeupCallbacks.PickerCallbacks presenter;
    private static final String channelId = ApiEnvironment.isDebug() ? "1002" : "2";
    /**
     * Cached from extra.mAttach == 0 and passed to every getConcreteList call and to the list
     * controller, so all lists are filtered the same way.
     */
    private boolean noAttach;
    /**
     * Stored so that a setEnabled(true) made before the view exists can be replayed in
     * onViewCreated.
     */
    private boolean enabled;

    private RecyclerView concreteRecyclerView;
    private ImageView newBadgeView;
    private TextView emptyView;
    /**
     * Handed to the list controller only in onViewCreated, so setContainer must be called before
     * the view is created to take effect.
     */
    private ViewGroup container;

    private MaterialCallback listener;
    private CategoryTabsPanel categoryDelegate;
    private ThemeMakeupListController concreteDelegate;

    private ThemeMakeupExtra extra;
    private int anchorViewId;
    private ThemeEventSubscriber subscriber = new ThemeEventSubscriber();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks that isFastClick reports inside the 300 ms window are dropped.
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            int id = view.getId();
            if (id == R.id.theme_makeup_clean_makeup_iv) {
                clearMakeup();
            } else if (id == R.id.theme_makeup_material_center_ifv || id == R.id.selfie_theme_makeup_material_center_btn) {
                hideNewBadge();
                BeautyStats.MaterialCenterClick.report();
            }
        }
    };

    private CategoryTabsPanel.OnCategorySelectListener tabListener = new CategoryTabsPanel.OnCategorySelectListener() {
        @Override
        public void onCategoryClick(int position, ThemeMakeupCategory category) {
            if (BaseFragment.isFastClick(500)) {
                return;
            }
            // A tap on the tab that is already selected does nothing, so the list and its scroll
            // position are not reset.
            if (category == categoryDelegate.getSelectedCategory()) {
                return;
            }
            // Clearing the recorded download target means a download started from the previous tab
            // is not auto-applied when its finish event arrives.
            CurrentMakeup.getInstance().clear();
            // This tab has no concrete list of its own; it is handed to the listener
            if (category.getCategoryId() == -1003L) {
                // The update flag is cleared and the title redrawn, but unlike selectCategory the
                // flag is not written back through ThemeMakeupCategoryQuery.
                if (category.getIsUpdate()) {
                    category.setIsUpdate(false);
                    categoryDelegate.refreshTitle(position);
                }
                if (listener != null) {
                    listener.onSpecialCategoryClick();
                }
            } else {
                // The list is swapped before the tab is highlighted, then scrolled to the top
                // because it now holds another category's items; the recommend dialog may follow.
                selectCategory(position, category);
                categoryDelegate.selectTab(position);
                concreteDelegate.scrollTo(0);
                showRecommendDialog(category);
                if (category.getIsArCategory()) {
                    BeautyStats.ArCategoryClick.report();
                }
            }
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener concreteClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (BaseFragment.isFastClick(500)) {
                return;
            }
            // Positions with no concrete, and a tap on the concrete already selected, are ignored.
            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            if (concrete == null) {
                return;
            }
            if (concrete == concreteDelegate.getSelectedConcrete()) {
                return;
            }
            // Only INIT and FINISH act; any other state returns without touching CurrentMakeup.
            DownloadState state = DownloadStateHelper.getState(concrete);
            switch (state) {
                case INIT:
                    if (VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
                        // On a supported version the concrete is marked through the presenter and
                        // its download is started through the listener. It is then recorded in
                        // CurrentMakeup so onThemeDownloadUpdate applies it when done, and the
                        // early return skips the clear below.
                        presenter.onFavoriteToggled(concrete, isNoAttach());
                        if (listener != null) {
                            listener.onConcreteDownload(concrete);
                        }
                        concreteDelegate.smoothScrollTo(position);
                        CurrentMakeup.getInstance().setConcrete(concrete);
                        return;
                    } else {
                        showUpdateTip();
                    }
                    break;
                case FINISH:
                    // A downloaded concrete is applied at once (shouldApply true).
                    selectConcrete(position, concrete, true);
                    concreteDelegate.smoothScrollTo(position);
                    break;
                default:
                    return;
            }
            // Reached after an unsupported INIT item or a FINISH item; an earlier pending download
            // target is dropped so it cannot override this choice.
            CurrentMakeup.getInstance().clear();
        }
    };

    private BaseRecyclerAdapter.ConcreteLongClickListener concreteLongClickListener = new BaseRecyclerAdapter.ConcreteLongClickListener() {
        @Override
        public boolean onItemLongClick(RecyclerViewHolder holder, int position) {
            // Every path returns true. The none concrete is ignored, an item not yet downloaded
            // only shows a tip at anchorViewId, and only downloaded items reach the listener.
            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            if (ThemeMakeupCategoryManager.isNoneConcrete(concrete)) {
                return true;
            }
            if (DownloadStateHelper.getState(concrete) != DownloadState.FINISH) {
                ActivityHelper.showTip(getActivity(), R.string.theme_makeup_not_allow_favorite_tip, anchorViewId);
                return true;
            }
            if (listener != null) {
                listener.onConcreteLongClick(concrete);
            }
            return true;
        }
    };

    /**
     * The extra goes into the arguments under the class's simple name, the same key onCreate reads
     * back.
     */
    public static ThemeMakeupFragment newInstance(ThemeMakeupExtra extra) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeMakeupExtra.class.getSimpleName(), extra);
        ThemeMakeupFragment fragment = new ThemeMakeupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The update flag is cleared and persisted, the list controller gets the category's filtered
     * list, and the listener is told. Callers highlight the tab themselves with selectTab or
     * deselectTab.
     */
    private void selectCategory(int position, ThemeMakeupCategory category) {
        if (category.getIsUpdate()) {
            category.setIsUpdate(false);
            ThemeMakeupCategoryQuery.updateCategory(category);
        }
        categoryDelegate.selectCategory(position);
        concreteDelegate.setCategory(category, category.getConcreteList(noAttach));
        // Only category -1001 can show the empty view; every other category shows the list even
        // when it has no items.
        if (category.getCategoryId() == -1001L) {
            setEmptyState(concreteDelegate.isEmpty());
        } else {
            setEmptyState(false);
        }
        if (listener != null) {
            listener.onCategorySelected(category);
        }
    }

    /**
     * With shouldApply false only the highlight moves; callers that restore a selection after a
     * reload use this so makeup is not applied again. Position -1 is used with the none concrete.
     */
    private void selectConcrete(int position, ThemeMakeupConcrete concrete, boolean shouldApply) {
        if (shouldApply) {
            defaultMakeupApplied = true;
        }
        concreteDelegate.selectConcrete(position);
        if (shouldApply && listener != null) {
            // The category passed on is whatever the list controller holds, that is the one set by
            // the most recent selectCategory.
            listener.onConcreteApply(concreteDelegate.getSelectedCategory(), concrete);
        }
    }

    /**
     * Wraps the listener in a filter so each concrete downloaded for this category is forwarded as
     * onConcreteDownload, then hands the category to the presenter. It is used by the recommend
     * dialog's one-click download.
     */
    private void observeCategoryDownload(ThemeMakeupCategory category) {
        ThemeMakeupDownloader.CategoryFilter filter = new ThemeMakeupDownloader.CategoryFilter() {
            @Override
            public void onConcreteDownloaded(ThemeMakeupConcrete concrete) {
                if (listener != null) {
                    listener.onConcreteDownload(concrete);
                }
            }
        };
        presenter.onCategoryChosen(category, filter);
    }

    /**
     * Selects nothing; it only warns about an app update when the id resolves to a concrete that
     * this version does not support.
     */
    private void applyMakeupId(String makeupId) {
        ThemeMakeupConcrete concrete = ThemeMakeupConcreteQuery.findByKey(makeupId);
        if (concrete != null && !VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
            showUpdateTip();
        }
    }

    /**
     * Example: (5, "abc") is valid, while (0, "abc") and (5, "") are not.
     */
    public static boolean isValidMakeup(long categoryId, String makeupId) {
        return categoryId != 0 && !TextUtils.isEmpty(makeupId);
    }

    private void showRecommendDialog(ThemeMakeupCategory category) {
        // The dialog is shown once: only for recommended, still-new categories with a thumbnail,
        // and the new flag is cleared and persisted before it opens.
        if (!category.getIsRecommend() || TextUtils.isEmpty(category.getThumbnail()) || !category.getIsNew()) {
            return;
        }
        category.setIsNew(false);
        ThemeMakeupCategoryQuery.updateCategory(category);

        boolean needUpdate = false;
        boolean canDownload = false;
        List<ThemeMakeupConcrete> concreteList = category.getConcreteList(noAttach);
        // Downloaded items are skipped. canDownload ends true if any item is not downloaded, and
        // needUpdate ends true only if every such item is unsupported. Example: [FINISH, INIT
        // unsupported, INIT supported] gives canDownload true and needUpdate false.
        for (ThemeMakeupConcrete concrete : concreteList) {
            DownloadState state = DownloadStateHelper.getState(concrete);
            if (state == DownloadState.FINISH) {
                continue;
            }
            canDownload = true;
            if (!VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
                needUpdate = true;
                continue;
            }
            // At least one concrete can be downloaded with this version
            needUpdate = false;
            break;
        }

        // Effectively final copies so the anonymous listener can capture them.
        boolean finalNeedUpdate = needUpdate;
        boolean finalCanDownload = canDownload;
        DialogInterface.OnClickListener positiveButton = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positive button: prompt for an update, download the whole category, or, when
                // everything is already downloaded, apply the first item.
                if (finalNeedUpdate) {
                    showUpdateTip();
                } else if (finalCanDownload) {
                    observeCategoryDownload(category);
                } else {
                    List<ThemeMakeupConcrete> concreteList = category.getConcreteList(noAttach);
                    if (concreteList.isEmpty()) {
                        return;
                    }
                    // Converts list index 0 into the adapter position the list controller uses.
                    int position = concreteDelegate.toAdapterPosition(0);
                    selectConcrete(position, concreteList.get(0), true);
                }
            }
        };

        new CommonAlertDialog.Builder(getActivity())
                .setImageUrl(category.getThumbnail())
                .setTitle(category.getName())
                .setMessage(category.getDescription())
                .setPositiveButton(canDownload ? R.string.material_download_one_click : R.string.material_download_use_now, positiveButton)
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Re-applies the old tab and concrete to a reloaded category list, only highlighting without
     * re-applying makeup. The exception is when the old concrete is gone, in which case the none
     * concrete is applied.
     */
    private void refreshSelection(List<ThemeMakeupCategory> categoryList) {
        ThemeMakeupCategory tabCategory = categoryDelegate.getSelectedCategory();
        ThemeMakeupCategory selectedCategory = concreteDelegate.getSelectedCategory();
        ThemeMakeupConcrete selectedConcrete = concreteDelegate.getSelectedConcrete();
        // No tab has been chosen yet, as on a first load: the first category and the none concrete
        // are highlighted but not applied.
        if (tabCategory == null) {
            selectFirstCategory();
            selectDefault(false);
            return;
        }
        if (selectedConcrete != null && selectedCategory != null) {
            // The concrete is looked up first in the category it was shown under.
            FinderResult result = presenter.findMakeup(categoryList, selectedCategory.getCategoryId(), selectedConcrete.getMakeupId());
            if (result == null || result.getConcrete() == null) {
                // When it was shown under a category other than its own, the lookup is retried in
                // its own category and the selection moves there if it is found.
                if (selectedCategory.getCategoryId() != selectedConcrete.getCategoryId()) {
                    result = presenter.findMakeup(categoryList, selectedConcrete.getCategoryId(), selectedConcrete.getMakeupId());
                    if (result != null && result.getConcrete() != null) {
                        selectCategory(result.getCategoryIndex(), result.getCategory());
                        categoryDelegate.deselectTab(result.getCategoryIndex());
                        int position = concreteDelegate.toAdapterPosition(result.getConcreteIndex());
                        selectConcrete(position, result.getConcrete(), false);
                        concreteDelegate.scrollTo(position);
                        return;
                    }
                }

                // The concrete is gone: the same tab is kept if it still exists, unless it is
                // category -1001 and now empty. The none concrete is applied either way.
                if (tabCategory.getCategoryId() != -1001L || !tabCategory.getConcreteList(noAttach).isEmpty()) {
                    int newPosition = categoryList.indexOf(tabCategory);
                    if (newPosition != -1) {
                        selectCategory(newPosition, categoryList.get(newPosition));
                        categoryDelegate.deselectTab(newPosition);
                        selectDefault(true);
                        return;
                    }
                }
                selectFirstCategory();
                selectDefault(true);
            } else {
                // The concrete still exists, but an empty -1001 tab is abandoned for the first
                // category.
                if (tabCategory.getCategoryId() == -1001L) {
                    List<ThemeMakeupConcrete> downloadedList = tabCategory.getConcreteList(noAttach);
                    if (downloadedList.isEmpty()) {
                        selectFirstCategory();
                        return;
                    }
                }

                // indexOf locates the old tab in the new list. If the tab is no longer present,
                // the selection moves to where the concrete was found.
                int existedPosition = categoryList.indexOf(tabCategory);
                if (existedPosition != -1) {
                    selectCategory(existedPosition, categoryList.get(existedPosition));
                    categoryDelegate.deselectTab(existedPosition);
                } else {
                    selectCategory(result.getCategoryIndex(), result.getCategory());
                    categoryDelegate.deselectTab(result.getCategoryIndex());
                    int defaultPosition = concreteDelegate.toAdapterPosition(result.getConcreteIndex());
                    selectConcrete(defaultPosition, result.getConcrete(), false);
                    concreteDelegate.scrollTo(defaultPosition);
                }
            }
            return;
        }
        // No concrete was selected: the tab is kept if it still exists and is usable, otherwise
        // the first category is chosen.
        if (tabCategory.getCategoryId() != -1001L || !tabCategory.getConcreteList(noAttach).isEmpty()) {
            int newPosition = categoryList.indexOf(tabCategory);
            if (newPosition != -1) {
                selectCategory(newPosition, categoryList.get(newPosition));
                categoryDelegate.deselectTab(newPosition);
                return;
            }
        }
        selectFirstCategory();
    }

    /**
     * Returns true only when the concrete is found and applied. An unknown category falls back to
     * the first category with none applied; a known category without the concrete keeps that
     * category with none applied.
     */
    private boolean selectMakeupById(long categoryId, String makeupId) {
        FinderResult result = presenter.findMakeup(categoryDelegate.getCategories(), categoryId, makeupId);
        if (result == null) {
            selectFirstCategory();
            selectDefault(true);
            return false;
        }
        selectCategory(result.getCategoryIndex(), result.getCategory());
        categoryDelegate.deselectTab(result.getCategoryIndex());
        ThemeMakeupConcrete concrete = result.getConcrete();
        if (concrete == null) {
            selectDefault(true);
            return false;
        }
        int position = concreteDelegate.toAdapterPosition(result.getConcreteIndex());
        selectConcrete(position, concrete, true);
        concreteDelegate.scrollTo(position);
        return true;
    }

    private void applyExtraMakeup(ThemeMakeupExtra extra) {
        // When selection fails, the id is still checked so an unsupported version produces the
        // update prompt.
        if (!selectMakeupById(extra.mCategoryId, extra.mMakeupId)) {
            applyMakeupId(extra.mMakeupId);
        }
    }

    /**
     * The parameter is passed as shouldApply, so true applies the none concrete and false only
     * highlights it.
     */
    private void selectDefault(boolean deleted) {
        selectConcrete(-1, ThemeMakeupCategoryManager.getInstance().getNoneConcrete(), deleted);
        concreteDelegate.scrollTo(0);
    }

    private void showUpdateTip() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppModuleBridge.showUpdateDialog(activity, activity.getString(R.string.app_update_msg));
    }

    /**
     * Like selectDefault(true) but without scrolling.
     */
    private void applyDefaultConcrete() {
        selectConcrete(-1, ThemeMakeupCategoryManager.getInstance().getNoneConcrete(), true);
    }

    private boolean isCurrentConcreteDefault() {
        return ThemeMakeupCategoryManager.isNoneConcrete(concreteDelegate.getSelectedConcrete());
    }

    /**
     * Visibility and the stored flag change only when the badge is showing; the listener is told
     * on every call.
     */
    private void hideNewBadge() {
        if (newBadgeView.getVisibility() == View.VISIBLE) {
            newBadgeView.setVisibility(View.GONE);
            ThemeMakeupPrefs.setMaterialCenterNew(false);
        }
        if (listener != null) {
            listener.onMaterialCenterClick();
        }
    }

    private void selectFirstCategory() {
        // Index 1 is fixed, so at least two categories must be loaded or get(1) throws.
        selectCategory(1, categoryDelegate.getCategories().get(1));
        categoryDelegate.deselectTab(1);
    }

    public void setAnchorViewId(@IdRes int anchorViewId) {
        this.anchorViewId = anchorViewId;
    }

    protected boolean isNoAttach() {
        // extra is never null after onCreate, which substitutes an empty extra.
        return extra.mAttach == 0;
    }

    /**
     * Takes the first concrete from listVisibleOrdered and finds it by makeup id in the loaded
     * categories; if found, it is selected and applied. If not, the first category and an
     * unapplied none concrete are shown and false is returned.
     */
    private boolean tryDefaultConcrete() {
        List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteQuery.listVisibleOrdered();
        ThemeMakeupConcrete concrete = ListUtils.isEmpty(concreteList) ? null : concreteList.get(0);
        FinderResult result = concrete == null ? null : presenter.findMakeupById(categoryDelegate.getCategories(), concrete.getMakeupId());
        Debug.a(TAG, "makeupDefaultConcrete---finderResult==" + result);
        if (result == null) {
            selectFirstCategory();
            selectDefault(false);
            return false;
        }
        selectCategory(result.getCategoryIndex(), result.getCategory());
        categoryDelegate.deselectTab(result.getCategoryIndex());
        ThemeMakeupConcrete tipsConcrete = result.getConcrete();
        int position = concreteDelegate.toAdapterPosition(result.getConcreteIndex());
        selectConcrete(position, tipsConcrete, true);
        concreteDelegate.scrollTo(position);
        return true;
    }

    private void downloadDefaultConcrete() {
        List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteQuery.listVisibleOrdered();
        ThemeMakeupConcrete concrete = ListUtils.isEmpty(concreteList) ? null : concreteList.get(0);
        // No candidate, or a flagged one, marks the default as handled so it is not retried.
        if (concrete == null || concrete.getDeleteFlag()) {
            defaultMakeupApplied = true;
            return;
        }
        // Same steps as tapping an INIT item; recording it in CurrentMakeup lets
        // onThemeDownloadUpdate apply it, and set defaultMakeupApplied, when the download
        // finishes.
        presenter.onFavoriteToggled(concrete, isNoAttach());
        if (listener != null) {
            listener.onConcreteDownload(concrete);
        }
        int position = concreteDelegate.indexOfConcrete(concrete);
        if (position >= 0) {
            concreteDelegate.smoothScrollTo(position);
        }
        CurrentMakeup.getInstance().setConcrete(concrete);
    }

    private void updateNewBadge() {
        // Null until onViewCreated, while the event subscriber can call this earlier.
        if (newBadgeView != null) {
            newBadgeView.setVisibility(ThemeMakeupPrefs.isMaterialCenterNew() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The parameter is named disabled: true makes the tabs transparent and highlights the list.
     * The value is always stored, but it takes effect only once the view exists.
     */
    public void setEnabled(boolean disabled) {
        this.enabled = disabled;
        if (categoryDelegate != null && isAdded()) {
            if (disabled) {
                categoryDelegate.setTransparent(true);
            } else {
                categoryDelegate.setTransparent(false);
            }
            concreteDelegate.setHighlighted(disabled);
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void updateConcrete(ThemeMakeupConcrete concrete, boolean favorite) {
        // Requires the view, since the list controller is created in onViewCreated.
        concreteDelegate.setFavorite(concrete, favorite);
    }

    /**
     * Only highlights (shouldApply false). categoryDelegate is assigned before concreteDelegate in
     * onViewCreated, so a non-null concreteDelegate guarantees the tab panel exists.
     */
    public void selectMakeup(long categoryId, String makeupId, long localCategoryId) {
        if (concreteDelegate == null || categoryDelegate.getCategories().isEmpty()) {
            return;
        }

        FinderResult result = presenter.findMakeup(categoryDelegate.getCategories(), categoryId, makeupId);
        if (result == null || result.getConcrete() == null) {
            // A non-zero localCategoryId that differs gives a second lookup for the same makeup
            // id.
            if (localCategoryId != 0 && categoryId != localCategoryId) {
                result = presenter.findMakeup(categoryDelegate.getCategories(), localCategoryId, makeupId);
                if (result != null && result.getConcrete() != null) {
                    selectCategory(result.getCategoryIndex(), result.getCategory());
                    categoryDelegate.deselectTab(result.getCategoryIndex());
                    int position = concreteDelegate.toAdapterPosition(result.getConcreteIndex());
                    selectConcrete(position, result.getConcrete(), false);
                    concreteDelegate.scrollTo(position);
                    return;
                }
            }
            // Nothing is found: the first category is shown, and scrolled to the top only when a
            // makeup id was given.
            selectFirstCategory();
            if (!TextUtils.isEmpty(makeupId)) {
                concreteDelegate.scrollTo(0);
            }
            return;
        }
        // A match in the index-0 category while that category is empty falls back to the first
        // category.
        if (result.getCategoryIndex() == 0 && result.getCategory().getConcreteList(noAttach).isEmpty()) {
            selectFirstCategory();
            return;
        }
        selectCategory(result.getCategoryIndex(), result.getCategory());
        categoryDelegate.deselectTab(result.getCategoryIndex());
        int position = concreteDelegate.toAdapterPosition(result.getConcreteIndex());
        selectConcrete(position, result.getConcrete(), false);
        concreteDelegate.scrollTo(position);
    }

    public void setEmptyState(boolean empty) {
        // The empty text and the list are never visible together; both views must exist.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        concreteRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void clearMakeup() {
        // A no-op when the none concrete is already selected; otherwise the none concrete is
        // applied.
        if (isCurrentConcreteDefault()) {
            return;
        }
        applyDefaultConcrete();
    }

    public void setListener(MaterialCallback listener) {
        this.listener = listener;
    }

    /**
     * Before the view exists only the pending flag is set. Otherwise the presenter, constructed
     * with this fragment as its LoadCallbacks, is asked to reload.
     */
    public void loadCategory() {
        if (categoryDelegate == null) {
            Debug.c(TAG, "loadCategory()...mCategoryRVDelegate not init,mark mPendingLoadRequest=true");
            pendingLoad = true;
            return;
        }
        presenter.onDataChanged();
    }

    public boolean isDefaultApplied() {
        return defaultMakeupApplied;
    }

    public void useOrDownloadDefault() {
        // Queued until categories load. Once a default or any applied selection exists, nothing
        // happens; otherwise the first visible concrete is selected, or else downloaded.
        if (isCategoryEmpty()) {
            Debug.c(TAG, "useOrDownloadDefaultConcrete()...has makeup request,but data did not loaded,mark mPendingDefaultMakeupRequest=true");
            pendingDefaultRequest = true;
            return;
        }

        if (defaultMakeupApplied) {
            return;
        }

        if (!tryDefaultConcrete()) {
            downloadDefaultConcrete();
        } else {
            defaultMakeupApplied = true;
        }
    }

    public boolean isCategoryEmpty() {
        // Also true before the view is created.
        return categoryDelegate == null || categoryDelegate.getCategories().isEmpty();
    }

    @Override
    public void onLoadStarted() {
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    @Override
    public void onCategoriesLoaded(List<ThemeMakeupCategory> categoriesList) {
        categoryDelegate.setCategories(categoriesList);
        // Only one queued request is handled per load: a makeup request wins, and a pending
        // default request then waits for the next load.
        if (pendingMakeupRequest) {
            Debug.c(TAG, "updateCategoryRv()...mPendingMakeupRequest=true,processIntentMakeupRequest");
            pendingMakeupRequest = false;
            applyExtraMakeup(extra);
        } else if (pendingDefaultRequest) {
            Debug.c(TAG, "updateCategoryRv()...mPendingDefaultMakeupRequest=true,useOrDownloadDefaultConcrete");
            pendingDefaultRequest = false;
            useOrDownloadDefault();
        } else {
            // With nothing queued, the user's previous selection is restored against the new list.
            refreshSelection(categoriesList);
        }
    }

    @Override
    public void onLoadFailed() {
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    public void setExtra(ThemeMakeupExtra extra) {
        this.extra = extra;
        // Applied at once when categories are loaded; otherwise remembered. An invalid extra also
        // clears any earlier pending request.
        boolean hasMakeupRequest = isValidMakeup(extra.mCategoryId, extra.mMakeupId);
        if (hasMakeupRequest && !isCategoryEmpty()) {
            applyExtraMakeup(extra);
        } else {
            pendingMakeupRequest = hasMakeupRequest;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays a loadCategory call that arrived before the view existed.
        if (pendingLoad) {
            pendingLoad = false;
            Debug.c(TAG, "onActivityCreated()...mPendingLoadRequest=true,loadCategory");
            loadCategory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 1 with a ThemeMakeupExtra stored under the class's simple name is
        // handled.
        if (requestCode == 1 && data != null) {
            ThemeMakeupExtra newExtra = data.getParcelableExtra(ThemeMakeupExtra.class.getSimpleName());
            if (newExtra == null) {
                return;
            }
            long categoryId = newExtra.mCategoryId;
            String makeupId = newExtra.mMakeupId;
            if (!isValidMakeup(categoryId, makeupId)) {
                return;
            }
            // The ids are copied into the kept extra so that a deferred request, replayed with
            // extra in onCategoriesLoaded, uses them.
            extra.mCategoryId = categoryId;
            extra.mMakeupId = makeupId;
            // Applied now only when categories are loaded and the presenter reports no favorites;
            // otherwise it waits for the next onCategoriesLoaded.
            if (!isCategoryEmpty() && !presenter.hasFavorites()) {
                applyExtraMakeup(newExtra);
            } else {
                Debug.c(TAG, "onActivityResult()...isLoadCategoryTaskRunning,mark mPendingMakeupRequest=true");
                pendingMakeupRequest = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without a stored extra, an empty ThemeMakeupExtra is used so later
        // reads of extra never see null.
        if (getArguments() != null) {
            extra = getArguments().getParcelable(ThemeMakeupExtra.class.getSimpleName());
        }
        if (extra == null) {
            extra = new ThemeMakeupExtra();
        }

        // noAttach must be set before the presenter and, later, the list controller are created
        // with it.
        noAttach = isNoAttach();
        presenter = new CategoryPresenter(this, noAttach);
        if (isValidMakeup(extra.mCategoryId, extra.mMakeupId)) {
            pendingMakeupRequest = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is tied to the view and paired with unregistering in onDestroyView.
        EventBus.getDefault().register(subscriber);
        return inflater.inflate(R.layout.selfie_theme_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is sent onLoadFailed as the view goes away, and any tip shown for the
        // activity is dismissed.
        onLoadFailed();
        EventBus.getDefault().unregister(subscriber);
        ActivityHelper.dismissTip(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the download target on pause means a download that finishes while paused is not
        // auto-applied.
        CurrentMakeup.getInstance().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is re-read from prefs each time the fragment resumes.
        updateNewBadge();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MagicIndicator indicator = view.findViewById(R.id.theme_makeup_category_indicator);
        // The tab panel is created before the list controller, which takes it as a listener.
        categoryDelegate = new CategoryTabsPanel(indicator);
        categoryDelegate.setOnCategorySelectListener(tabListener);

        concreteRecyclerView = view.findViewById(R.id.theme_makeup_concrete_rv);
        concreteDelegate = new ThemeMakeupListController(this, concreteRecyclerView, noAttach, true);
        concreteDelegate.setListener(categoryDelegate);
        concreteDelegate.setContainer(container);
        concreteDelegate.setClickListener(concreteClickListener);
        concreteDelegate.setListener(concreteLongClickListener);

        view.findViewById(R.id.theme_makeup_material_center_ifv).setOnClickListener(clickListener);
        view.findViewById(R.id.theme_makeup_clean_makeup_iv).setOnClickListener(clickListener);
        newBadgeView = view.findViewById(R.id.selfie_theme_material_center_new_iv);
        emptyView = view.findViewById(R.id.theme_empty_tv);

        // Replays a setEnabled(true) made before the view existed.
        if (enabled) {
            setEnabled(true);
        }
    }

    /**
     * Every handler runs on the main thread, so it can touch views directly.
     */
    public class ThemeEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onArDataUpdate(EmptyHolder holder) {
            // Reloads only after a first load has filled the categories; before then the initial
            // load picks up the new data.
            if (!isCategoryEmpty()) {
                loadCategory();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onThemeDataUpdate(ToggleState toggle) {
            if (!isCategoryEmpty()) {
                loadCategory();
            }
            // A recommended toggle can change the material center flag, so the badge is refreshed.
            if (toggle.isRecommended()) {
                updateNewBadge();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onThemeDownloadUpdate(ConcreteHolder holder) {
            // The item's download state is refreshed. If it is the concrete recorded in
            // CurrentMakeup and it sits in the current list, it is applied; -1 means it is not
            // shown, so nothing is applied.
            if (concreteDelegate != null) {
                concreteDelegate.updateDownloadState(holder.getConcrete());
            }
            if (CurrentMakeup.getInstance().isConcreteSelected(holder.getConcrete())) {
                int position = concreteDelegate.indexOfConcrete(holder.getConcrete());
                if (position == -1) {
                    return;
                }
                selectConcrete(position, holder.getConcrete(), true);
            }
        }
    }
}
