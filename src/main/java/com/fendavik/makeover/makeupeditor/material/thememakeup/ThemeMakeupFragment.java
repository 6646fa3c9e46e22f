/*
 * Drives the theme makeup panel: a tab strip of makeup categories, a grid of concrete makeups for
 * the selected category, a separate recent list, and clean and material center buttons. The
 * presenter created in onCreate reports back through the ThemeLoadCallback methods. onLoaded fills
 * the tabs and then applies a parked makeup request, or a parked random pick, or else restores the
 * earlier selection. Requests that arrive before the views or the data exist are held in the
 * pendingLoad, pendingMakeup and pendingRandom flags and replayed from onActivityCreated or
 * onLoaded. Item clicks are routed by download state: finished items are applied through the
 * presenter, INIT items are handed to it, and other states are ignored.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.dialog.GuidePopup;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.util.DeviceInfoUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.ActivityHelper;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.download.CustomConcreteDownloadEvent;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ConcreteHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.FinderResult;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupListener;
import com.renvozo.library.util.Debug.Debug;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 美妆帖子Fragment，作为美妆的根布局，承载其他所有元素。
 */
public class ThemeMakeupFragment extends BaseFragment implements ThemeMakeupListeners.ThemeLoadCallback {
    /**
     * Log tag passed to Debug.c for the traces of parked requests.
     */
    private static final String TAG = "Debug_" + ThemeMakeupFragment.class.getSimpleName();

    private EventBusSubscriber eventSubscriber = new EventBusSubscriber();
    /**
     * Launch arguments, read in onCreate and replaced by a default instance when absent, so the
     * field is not null after onCreate. Its mCategoryId and mMakeupId are overwritten to carry a
     * parked makeup request, and mAttach picks camera or non-camera behaviour.
     */
    private ThemeMakeupExtra extra;
    private CategoryTabsPanel categoryDelegate;
    private ConcreteDelegate concreteDelegate;
    /**
     * Set by loadCategory2 when it runs before the delegates exist; cleared and replayed once in
     * onActivityCreated.
     */
    private boolean pendingLoad;
    /**
     * Set when a valid makeup request arrives before category data is loaded or while the
     * presenter is busy; onLoaded clears it and applies the ids held in extra.
     */
    private boolean pendingMakeup;
    /**
     * Set by randomMakeup2 while data is missing; onLoaded replays it only when no makeup request
     * is parked, because that branch returns first and leaves this flag for a later load.
     */
    private boolean pendingRandom;
    /**
     * Created in onCreate with this fragment as its ThemeLoadCallback, so its load results come
     * back through onLoadStart, onLoaded, onLoadFailed and onLoadKey.
     */
    private ThemeMakeupListeners.ThemeMakeupCallback presenter;
    private ViewGroup container;
    private View separateLineView;
    private RecyclerView concreteRecyclerView;
    private RecyclerView recentRecyclerView;
    /**
     * Panel for the recent list; it is shown in place of the concrete grid while the -1004
     * category is selected.
     */
    private ConcreteMakeupPanel recentAdapter;
    private ThemeMakeupListener callback;
    private int favoriteTipDuration;
    private ImageView cleanMakeupView;
    private ImageView materialCenterView;
    private ImageView materialCenterNewView;
    private TextView materialCenterText;
    /**
     * Requested grid height, kept so setConcreteHeight can be called before onViewCreated, which
     * applies it again; 0 leaves the layout height untouched.
     */
    private int concreteHeight;
    /**
     * Holds the last setCleanMode argument, so a call made before the views exist is replayed in
     * onViewCreated.
     */
    private boolean cleanSelected;
    /**
     * isFromCamera result cached in onCreate; each category uses it to choose which concrete list
     * it returns.
     */
    private boolean isCameraMode;
    /**
     * Both dialogs are built lazily on first use, reused afterwards and dismissed in
     * onDestroyView.
     */
    private CommonAlertDialog cleanDialog;
    private CommonAlertDialog favoriteDialog;
    /**
     * Guide popups anchored to the clean button; dismissed together by dismissGuides.
     */
    private GuidePopup cleanGuidePopup;
    private GuidePopup recentGuidePopup;
    private Toast toast;
    /**
     * Copies of the stored guide flags; each is set before its popup is built, so a guide is built
     * at most once per fragment instance.
     */
    private boolean cleanGuideShown;
    private boolean recentGuideShown;

    /**
     * Stores the extra in the arguments under the class simple name, the same key onCreate reads,
     * so Android can hand it back when it recreates the fragment.
     */
    public static ThemeMakeupFragment newInstance(ThemeMakeupExtra makeupExtra) {

        Bundle args = new Bundle();
        args.putParcelable(ThemeMakeupExtra.class.getSimpleName(), makeupExtra);
        ThemeMakeupFragment fragment = new ThemeMakeupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A request counts only with a non-zero category id and a non-empty makeup id. For example (0,
     * "a") and (7, "") are both rejected, and applyMakeupRequest then falls back to a random
     * makeup.
     */
    public static boolean isValidMakeup(long categoryId, String makeupId) {
        return 0!=categoryId && !TextUtils.isEmpty(makeupId);
    }

    /**
     * One listener for the clean button, both material center buttons and the part toggle;
     * isFastClick(300) drops repeated taps.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFastClick(300)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.theme_makeup_clean_makeup_iv) { //清除妆容
                // true lets requestCleanMakeup show the confirm dialog when nothing is selected,
                // and the toast after cleaning.
                requestCleanMakeup(true);
            } else if (id == R.id.theme_makeup_material_center_iv
                    || id == R.id.selfie_theme_makeup_material_center_btn) { //点击素材中心
                openMaterialCenter();
            } else if (id == R.id.theme_makeup_part_toggle_btn) {
                // The part toggle is reported through callback.onError; onViewCreated wires this
                // button only in camera mode.
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    };

    //美妆分类点击事件监听
    private CategoryTabsPanel.OnCategorySelectListener categoryListener = new CategoryTabsPanel.OnCategorySelectListener() {

        @Override
        public void onCategoryClick(int position, ThemeMakeupCategory category) {
            if (isFastClick(300)) {//0.3秒内屏蔽，防止重复点击
                return;
            }
            if (category == categoryDelegate.getSelectedCategory()) {
                return;
            }
            // Clicking -1003 does not select it: the update badge is cleared in memory only, the
            // tab title is redrawn and onDownloadFinish is reported, so the current tab and grid
            // stay as they were.
            if (-1003L==category.getCategoryId()) {
                //已切换直接移除
                if(category.getIsUpdate()){
                    category.setIsUpdate(false);
                    categoryDelegate.refreshTitle(position);
                }
                if (callback != null) {
                    callback.onDownloadFinish();
                }
            }else if (-1001 == category.getCategoryId()
                    && category.getConcreteList(isCameraMode).isEmpty()) {//收藏为空
                showFavoriteTipDialog();
            }else if (category.getCategoryId() == -1004){ // 历史美妆点击
                /*统计*/
                selectCategory(position,category);
                ThemeMakeupAnalytics.logRecent();
                categoryDelegate.selectTab(position);
                recentAdapter.scrollToSelected();
            }else {//作为默认逻辑，只要和已选中分类id不同
                // Any other category fills the grid with its list and drops the old grid
                // highlight; a recommended new category may then offer the one-click download
                // dialog.
                selectCategory(position, category);
                categoryDelegate.selectTab(position);
                concreteDelegate.clearSelection();
                showOneClickDownloadDialog(category);
            }
        }
    };

    //美妆点击事件监听
    private BaseRecyclerAdapter.OnItemClickListener concreteClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {//美妆点击
            if (isFastClick(500)) {
                return;
            }
            if (concreteDelegate.isLoading()) {
                return;
            }
            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            if (concrete == null) {
                return;
            }
            if (concrete == concreteDelegate.getSelectedConcrete()) {
                return;
            }
            // Only INIT and FINISH have cases; any other download state leaves the click without
            // effect.
            DownloadState state = DownloadStateHelper.getState(concrete);
            switch (state) {
                case INIT:
                    // An INIT item whose version range accepts the app goes to
                    // presenter.onFavoriteChanged and is reported through onConcreteUpdated; an
                    // unsupported one only shows the update dialog.
                    if (VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
                        //按下载状态分发
                        presenter.onFavoriteChanged(concrete, isFromCamera());
                        if (callback != null) {
                            callback.onConcreteUpdated(concrete);
                        }
                    } else {
                        //检测版本
                        showAppUpdateTip();
                    }
                    break;
                case FINISH:
                    // A finished item is highlighted and applied with canSaveRecent true, then its
                    // cell is redrawn.
                    applyConcrete(position, concrete, true);
                    concreteDelegate.notifyItemChanged(position);
                    break;
            }
        }
    };

    //历史美妆点击事件监听
    private BaseRecyclerAdapter.OnItemClickListener recentClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            if (isFastClick(500)) {
                return;
            }
            RecentMakeupConcrete concrete = recentAdapter.getConcreteAt(position);
            if (concrete == null) {
                return;
            }
            if (concrete == recentAdapter.getSelectedConcrete()) {
                return;
            }
            DownloadState state = DownloadStateHelper.getState(concrete);
            switch (state) {
                case INIT:
                    //按下载状态分发
                    presenter.onRecentSelected(concrete);
                    break;
                case FINISH:
                    // Applied first, then scrolled into view.
                    applyRecentConcrete(position, concrete, true);
                    recentAdapter.scrollToPosition(position);
                    break;
            }
        }
    };

    /**
     * Moves the highlight first; when canSaveSelect is true the presenter also receives the
     * current tab, the item, the host callback and the row position.
     */
    private void applyRecentConcrete(int position, RecentMakeupConcrete concrete, boolean canSaveSelect) {
        recentAdapter.selectPosition(position);
        if (canSaveSelect) {
            presenter.onRecentClick(categoryDelegate.getSelectedCategory(), concrete, callback, position);
        }
    }

    /**
     * A long press on an item that is not finished shows the not-allowed tip and returns true to
     * consume the press; a finished item returns false and leaves the press unconsumed.
     */
    private BaseRecyclerAdapter.ConcreteLongClickListener favoriteListener = new BaseRecyclerAdapter.ConcreteLongClickListener() {
        @Override
        public boolean onItemLongClick(RecyclerViewHolder holder, int position) {
            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            if (DownloadStateHelper.getState(concrete) != DownloadState.FINISH) {
                ActivityHelper.showTip(getActivity(), R.string.theme_makeup_not_allow_favorite_tip,
                        favoriteTipDuration);
                return true;
            }
            return false;
        }
    };

    /**
     * Switches the visible list without touching the tab strip, so callers follow it with
     * selectTab or deselectTab. -1004 shows the recent panel and makes the grid INVISIBLE, which
     * keeps its layout space; any other id shows the grid and removes the recent panel with GONE.
     * Both paths end by reporting onCategoryChanged.
     */
    private void selectCategory(int position, ThemeMakeupCategory category) {
            if (-1004L == category.getCategoryId()){
                recentAdapter.setVisibility2(View.VISIBLE);
                concreteDelegate.setVisibility(View.INVISIBLE);
                categoryDelegate.selectCategory(position);
                recentAdapter.setConcreteList(category.getRecentConcreteList());
            }else {
                recentAdapter.setVisibility2(View.GONE);
                concreteDelegate.setVisibility(View.VISIBLE);

                // For grid categories the update badge is cleared and persisted through
                // ThemeMakeupCategoryQuery before the grid is filled.
                if (category.getIsUpdate()) {//已切换直接移除
                    category.setIsUpdate(false);
                    ThemeMakeupCategoryQuery.updateCategory(category);
                }
                categoryDelegate.selectCategory(position);
                concreteDelegate.showCategory(category, category.getConcreteList(isCameraMode));
            }
        if (callback != null) {
            callback.onCategoryChanged(category);
        }
    }

    /**
     * cleanMakeup passes position -1 to drop the highlight while still applying the none concrete.
     * Restore paths pass canSaveRecent false, so only the highlight moves and the presenter is not
     * told.
     */
    private void applyConcrete(int position, ThemeMakeupConcrete concrete, boolean canSaveRecent) {
        concreteDelegate.selectPosition(position);
        if (canSaveRecent) {
            presenter.onConcreteClick(concreteDelegate.getCategory(), concrete, callback);
        }
    }

    /**
     * Hands the whole category to the presenter; each concrete it passes to onConcreteDownloaded
     * is forwarded to callback.onConcreteUpdated.
     */
    private void downloadCategory(final ThemeMakeupCategory category) {
        presenter.onCategoryChanged(category, new ThemeMakeupDownloader.CategoryFilter() {
            @Override
            public void onConcreteDownloaded(ThemeMakeupConcrete concrete) {
                if (callback != null) {
                    callback.onConcreteUpdated(concrete);
                }
            }
        });
    }

    /**
     * Runs after a makeup request fails to select: if the makeup is stored locally but its version
     * range excludes the app, the update dialog is shown; an unknown id does nothing.
     */
    private void checkMakeupVersion(String makeupId) {//检测妆容版本
        ThemeMakeupConcrete concrete = ThemeMakeupConcreteQuery.findByKey(makeupId);
        if (concrete == null) {
            return;
        }
        if (!VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
            showAppUpdateTip();
        }
    }

    /**
     * Needs a recommended, new category with a thumbnail. The new flag is cleared and persisted
     * before the dialog opens, so the dialog appears once per category even if it is cancelled.
     */
    private void showOneClickDownloadDialog(final ThemeMakeupCategory category) {//一键下载美妆
        if (!category.getIsRecommend() || TextUtils.isEmpty(category.getThumbnail()) || !category.getIsNew()) {
            return;
        }
        category.setIsNew(false);
        ThemeMakeupCategoryQuery.updateCategory(category);
        // needDownload turns true as soon as any item is unfinished. needAppUpdate ends true only
        // if every unfinished item seen is unsupported: the first supported unfinished item resets
        // it and stops the scan. Example: [FINISH, INIT unsupported, INIT supported] gives
        // needDownload true and needAppUpdate false.
        boolean needDownload = false;
        boolean needAppUpdate = false;
        for (ThemeMakeupConcrete concrete : category.getConcreteList(isCameraMode)) {
            DownloadState state = DownloadStateHelper.getState(concrete);
            if (state == DownloadState.FINISH) {
                continue;
            }
            needDownload = true;
            // 仅当所有未下载的妆容都不支持当前版本时才提示更新
            if (VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
                needAppUpdate = false;
                break;
            }
            needAppUpdate = true;
        }
        int negativeTextId;
        // Although its name says negative, this labels the positive button: one-click download
        // when anything is missing, use now when all items are finished.
        if (needDownload) {
            negativeTextId = R.string.material_download_one_click;
        } else {
            negativeTextId = R.string.material_download_use_now;
        }
        final boolean needAppUpdateOnClick = needAppUpdate;
        final boolean needDownloadOnClick = needDownload;
        new CommonAlertDialog.Builder(getActivity())                            //创建下载对话框
                .setImageUrl(category.getThumbnail())
                .setTitle(category.getName())
                .setMessage(category.getDescription())
                .setPositiveButton(negativeTextId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The update tip takes precedence over downloading; with every item
                        // finished the first one is applied, and an empty list does nothing.
                        if (needAppUpdateOnClick) {
                            //检测版本
                            showAppUpdateTip();
                        } else if (needDownloadOnClick) {
                            downloadCategory(category);
                        } else {
                            List<ThemeMakeupConcrete> concreteList = category.getConcreteList(isCameraMode);
                            if (concreteList.isEmpty()) {
                                return;
                            }
                            applyConcrete(0, concreteList.get(0), true);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void applyExtraMakeup(ThemeMakeupExtra extra) {
        // A failed selection has already fallen back to the default tab; the version check then
        // tells whether the app is too old for the makeup.
        if (!selectMakeup(extra.mCategoryId, extra.mMakeupId)) {//选中妆容
            checkMakeupVersion(extra.mMakeupId); //检测妆容版本
        }
    }

    /**
     * Reapplies the earlier selection after categories reload. The tab's category and the grid's
     * category can differ, so the selected concrete is looked up first under the grid's category,
     * then under the concrete's own category id, before falling back to the tab alone or to the
     * default tab at index 1.
     */
    private void restoreSelection(List<ThemeMakeupCategory> categories) {
        ThemeMakeupCategory selectedCategory = categoryDelegate.getSelectedCategory(); //获取已选中美妆分类
        ThemeMakeupCategory curCategory = concreteDelegate.getCategory();//获取concrete中category，可能与上面不同。
        ThemeMakeupConcrete selectedConcrete = concreteDelegate.getSelectedConcrete();  //获取已选中Concrete
        // No tab was selected yet: the default tab is shown and the grid position is set to 0
        // without cleaning makeup.
        if (null==selectedCategory){
            selectDefaultCategory();
            resetSelection(false);
            return;
        }
        if (selectedConcrete != null && curCategory != null) {
            FinderResult result = presenter.queryConcrete(categories, curCategory.getCategoryId(),
                    selectedConcrete.getMakeupId());
            if (result != null && result.getConcrete() != null) {
                // Found under the grid's category. An emptied -1001 tab falls back to the default
                // tab. If the old tab object is still in the new list it is reselected without
                // reapplying the item; otherwise the result's category and item are restored with
                // canSaveRecent false.
                if (selectedCategory.getCategoryId() == -1001
                        && selectedCategory.getConcreteList(isCameraMode).isEmpty()) {//收藏为空
                    selectDefaultCategory();
                    return;
                }
                // indexOf depends on ThemeMakeupCategory.equals; -1 means the old tab is not in
                // the reloaded list.
                int index = categories.indexOf(selectedCategory);
                if (index != -1) {
                    selectCategory(index, categories.get(index));       //更新当前选中的美妆分类
                    categoryDelegate.deselectTab(index);                //更新美妆分类UI
                } else {
                    selectCategory(result.getCategoryIndex(), result.getCategory());
                    categoryDelegate.deselectTab(result.getCategoryIndex());
                    index = result.getConcreteIndex();
                    applyConcrete(index, result.getConcrete(), false);
                    concreteDelegate.setSelectedPosition(index);
                }
                return;
            }

            // Not found under the grid's category: retry under the concrete's own category id when
            // the two differ.
            if (curCategory.getCategoryId() != selectedConcrete.getCategoryId()) {
                FinderResult result1 = presenter.queryConcrete(categories, selectedConcrete.getCategoryId(),
                        selectedConcrete.getMakeupId());
                if (result1 != null && result1.getConcrete() != null) {
                    selectCategory(result1.getCategoryIndex(), result1.getCategory());
                    categoryDelegate.deselectTab(result1.getCategoryIndex());
                    int index = result1.getConcreteIndex();
                    applyConcrete(index, result1.getConcrete(), false);
                    concreteDelegate.setSelectedPosition(index);
                    return;
                }
            }
            // The item is gone. The old tab is kept if it is still listed and is not an empty
            // -1001, and the makeup is cleaned silently through resetSelection(true); otherwise
            // the default tab is used.
            if (selectedCategory.getCategoryId() != -1001
                    || !selectedCategory.getConcreteList(isCameraMode).isEmpty()) {
                int index = categories.indexOf(selectedCategory);
                if (index != -1) {
                    selectCategory(index, categories.get(index));
                    categoryDelegate.deselectTab(index);
                    resetSelection(true);
                    return;
                }
            }
            selectDefaultCategory();
            resetSelection(true);
        } else {
            // Nothing was selected in the grid, so only the tab is restored, or the default tab
            // when the old one is an empty -1001 or no longer listed.
            if (selectedCategory.getCategoryId() == -1001
                    && selectedCategory.getConcreteList(isCameraMode).isEmpty()) {//收藏为空
                selectDefaultCategory();
                return;
            }
            int index = categories.indexOf(selectedCategory);
            if (index != -1) {
                selectCategory(index, categories.get(index));
                categoryDelegate.deselectTab(index);
                return;
            }
            selectDefaultCategory();
        }
    }

    private void cleanMakeup(boolean showTip) {
        // Applies the manager's none concrete at position -1 through the same presenter path as a
        // user pick.
        applyConcrete(-1, ThemeMakeupCategoryManager.getInstance().getNoneConcrete(), true);
        // With showTip the toast appears and the clean guide is marked as seen, so a later
        // showCleanGuide call returns early.
        if (showTip) {
            showCleanToast();
            if (!cleanGuideShown) {
                cleanGuideShown = true;
                ThemeMakeupPrefs.markCleanGuideShown();
            }
        }
    }

    /**
     * With canSaveRecent true the makeup is cleaned quietly first, because
     * requestCleanMakeup(false) skips the dialog and the toast; in both cases the grid's selected
     * position then becomes 0.
     */
    private void resetSelection(boolean canSaveRecent) {
        if (canSaveRecent) {
            requestCleanMakeup(false);
        }
        concreteDelegate.setSelectedPosition(0);
    }

    /**
     * Returns true only when the concrete was found and applied. A null result shows the default
     * tab and cleans the makeup; a result with a category but no concrete still switches to that
     * category before cleaning.
     */
    private boolean selectMakeup(long categoryId, String makeupId) {
        List<ThemeMakeupCategory> categories = categoryDelegate.getCategories();
        FinderResult result = presenter.queryConcrete(categories, categoryId, makeupId);
        if (result == null) {
            selectDefaultCategory();
            resetSelection(true);
            return false;
        }
        selectCategory(result.getCategoryIndex(), result.getCategory());
        categoryDelegate.deselectTab(result.getCategoryIndex());
        ThemeMakeupConcrete concete = result.getConcrete();
        if (concete == null) {
            resetSelection(true);
            return false;
        }
        int index = result.getConcreteIndex();
        applyConcrete(index, concete, true);
        concreteDelegate.setSelectedPosition(index);
        return true;
    }

    private void showAppUpdateTip() {//设置更新Tip
        AppModuleBridge.showUpdateDialog(getActivity(), getString(R.string.app_update_msg));
    }

    /**
     * Used only outside camera mode: both lists get the screen height left below a 3:4 area as
     * wide as the screen, minus padding, but at least the minimum dimen. Example: width 1080 gives
     * 1440; with height 2160 and padding 100 each list is 620 px high unless the minimum is
     * larger.
     */
    private void adjustRecyclerHeights() {
        if (concreteRecyclerView == null || recentRecyclerView == null) {
            return;
        }
        int hh = (int) (com.renvozo.library.util.c.DeviceHelper.getScreenWidth() * 4.0F / 3.0F + .5f);
        int height = DeviceInfoUtils.getScreenHeight(getActivity()) - hh -
                getResources().getDimensionPixelSize(R.dimen.
                        camera_bottom_theme_makeup_concrete_height_for_beauty_padding);
        int miniHeight = getResources()
                .getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty);
        ViewGroup.LayoutParams params = concreteRecyclerView.getLayoutParams();
        params.height = Math.max(height, miniHeight);
        concreteRecyclerView.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = recentRecyclerView.getLayoutParams();
        params1.height = Math.max(height, miniHeight);
        recentRecyclerView.setLayoutParams(params1);
    }

    /**
     * Built once from getContext and reused; the positive button cleans the makeup and shows the
     * toast.
     */
    private void showCleanDialog() {
        if (cleanDialog == null) {
            cleanDialog = new CommonAlertDialog.Builder(getContext())
                    .setMessage(R.string.theme_makeup_clean_makeup_dialog_content)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cleanMakeup(true);
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .create();
        }
        cleanDialog.show();
    }

    private void dismissCleanDialog() {
        if (cleanDialog != null) {
            cleanDialog.dismiss();
        }
    }

    /**
     * True when the grid's selected concrete is the none concrete that cleanMakeup applies, which
     * makes requestCleanMakeup return early.
     */
    private boolean isCurrentConcreteUnavailable() {
        return ThemeMakeupCategoryManager.isNoneConcrete(concreteDelegate.getSelectedConcrete());
    }

    private void showCleanToast() {
        // Skipped unless the fragment is resumed; the custom toast view is inflated once and
        // reused for later calls.
        if (!isResumed()) {
            return;
        }
        if (toast == null) {
            toast = new Toast(getContext());
            View innerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.theme_makeup_clean_makeup_tip_toast, null);
            toast.setView(innerView);
        }
        // The toast is lifted above the concrete list, the category bar and DeviceHelper.dpToPx(30.0F). It also
        // clears the padding when mAttach is 1, or the take-photo button area otherwise.
        int offsetY = concreteRecyclerView.getLayoutParams().height
                + getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_category_height)
                + com.renvozo.library.util.c.DeviceHelper.dpToPx(30.0F);
        offsetY += extra.mAttach == 1 ?
                getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty_padding) :
                getResources().getDimensionPixelSize(R.dimen.camera_bottom_take_photo_ibtn_container_height);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        toast.show();
    }

    /**
     * Either popup may still be null if its guide was never shown.
     */
    private void dismissGuides() {
        if (recentGuidePopup != null) {
            recentGuidePopup.dismiss();
        }
        if (cleanGuidePopup != null) {
            cleanGuidePopup.dismiss();
        }
    }

    /**
     * The first open clears the new badge and its stored flag; opening is then reported through
     * callback.onDownloadStart.
     */
    private void openMaterialCenter() {
        if (materialCenterNewView.getVisibility() == View.VISIBLE) {
            materialCenterNewView.setVisibility(View.GONE);
            ThemeMakeupPrefs.setMaterialCenterNew(false);
        }
        if (callback != null) {
            callback.onDownloadStart();
        }
    }

    /**
     * Built once and reused; it has a single acknowledge button and performs no action.
     */
    private void showFavoriteTipDialog() {
        if (favoriteDialog == null) {
            favoriteDialog = new CommonAlertDialog.Builder(getContext())
                    .setIcon(R.drawable.dialog_icon_favorite)
                    .setTitle(R.string.theme_makeup_favorite_tip_dialog_main)
                    .setMessage(R.string.theme_makeup_favorite_tip_dialog_detail)
                    .setPositiveButton(R.string.alert_know, null)
                    .create();
        }
        favoriteDialog.show();
    }

    private void dismissFavoriteDialog() {
        if (favoriteDialog != null) {
            favoriteDialog.dismiss();
        }
    }

    /**
     * Index 1 is the default tab, so at least two categories are required; List.get(1) throws on a
     * shorter list.
     */
    private void selectDefaultCategory() {
        selectCategory(1, categoryDelegate.getCategories().get(1));
        categoryDelegate.deselectTab(1);
    }

    /**
     * Syncs the badge with the stored flag; runs on resume and when a recommended ToggleState
     * arrives.
     */
    private void updateNewIndicator() {
        if (materialCenterNewView != null) {
            materialCenterNewView.setVisibility(ThemeMakeupPrefs.isMaterialCenterNew() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadStart() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    /**
     * Safe to call before the view exists: the value is stored, and onViewCreated calls this again
     * with it.
     */
    public void setConcreteHeight(int height) {
        this.concreteHeight = height;
        if (concreteRecyclerView == null) {
            return;
        }
        if (concreteHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams params = concreteRecyclerView.getLayoutParams();
        params.height = concreteHeight;
        concreteRecyclerView.setLayoutParams(params);
    }

    @Override
    public void onLoadKey(long categoryId, String makeupId) {
        selectMakeup(categoryId, makeupId);
    }

    /**
     * Ignored until the views exist and categories are loaded. Tries the given category, then the
     * fallback category, then the default tab; found items are restored with canSaveRecent false,
     * so the presenter is not asked to apply them again.
     */
    public void selectMakeupWithFallback(long categoryId, String makeupId, long fallbackCategoryId) {
        if (concreteDelegate == null) {
            return;
        }
        if (categoryDelegate.getCategories().isEmpty()) {
            return;
        }
        FinderResult result = presenter.queryConcrete(categoryDelegate.getCategories(), categoryId, makeupId);
        if (result != null && result.getConcrete() != null) {
            // A hit in the first tab whose list for this mode is empty goes to the default tab
            // instead.
            if (result.getCategoryIndex() == 0 && result.getCategory().getConcreteList(isCameraMode).isEmpty()) {
                selectDefaultCategory();
                return;
            }
            selectCategory(result.getCategoryIndex(), result.getCategory());
            categoryDelegate.deselectTab(result.getCategoryIndex());
            int index = result.getConcreteIndex();
            applyConcrete(index, result.getConcrete(), false);
            concreteDelegate.setSelectedPosition(index);
            return;
        }
        if (fallbackCategoryId != 0 && categoryId != fallbackCategoryId) {
            result = presenter.queryConcrete(categoryDelegate.getCategories(), fallbackCategoryId, makeupId);
            if (result != null && result.getConcrete() != null) {
                selectCategory(result.getCategoryIndex(), result.getCategory());
                categoryDelegate.deselectTab(result.getCategoryIndex());
                int index = result.getConcreteIndex();
                applyConcrete(index, result.getConcrete(), false);
                concreteDelegate.setSelectedPosition(index);
                return;
            }
        }
        selectDefaultCategory();
        // A makeup id that was not found resets the grid position to 0 without cleaning makeup;
        // with no id only the tab changes.
        if (!TextUtils.isEmpty(makeupId)) {
            concreteDelegate.setSelectedPosition(0);
        }
    }

    /**
     * onViewCreated hands this to ConcreteDelegate, so a value set later does not reach the
     * delegate.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Marks the given recent entry as selected in the recent panel; ignored before the view
     * exists.
     */
    public void addRecentConcrete(RecentMakeupConcrete recent) {
        if (recentAdapter != null) {
            recentAdapter.setSelectedConcrete(recent);
        }
    }

    /**
     * A -1004 category selects the default tab at index 1, not the recent tab, and scrolls the
     * recent list. Any other category goes through selectMakeupWithFallback, with the concrete's
     * own category id as the fallback; a null category or concrete maps to 0 or null.
     */
    public void updateConcreteSelection(ThemeMakeupCategory category, ThemeMakeupConcrete concrete) {
        long categoryId = category == null ? 0 : category.getCategoryId();
        if (categoryId == -1004){
            if (concreteDelegate == null) {
                return;
            }

            if (categoryDelegate.getCategories().isEmpty()) {
                return;
            }
            selectCategory(1, categoryDelegate.getCategories().get(1));
            categoryDelegate.deselectTab(1);

            // RecyclerView滑动定位到选中妆容
            recentAdapter.scrollToSelected();
        }else {
            selectMakeupWithFallback(category == null ? 0 : category.getCategoryId(),
                    concrete == null ? null : concrete.getMakeupId(),
                    concrete == null ? 0 : concrete.getCategoryId());
        }
    }

    /**
     * Refreshes the favorite mark of a single concrete in the grid; ignored before the view
     * exists.
     */
    public void updateConcreteSelection(ThemeMakeupConcrete concrete) {
        if (concreteDelegate != null) {
            concreteDelegate.updateFavorite(concrete);
        }
    }

    public void setCallback(ThemeMakeupListener callback) {
        this.callback = callback;
    }

    //加载完成。
    @Override
    public void onLoaded(List<ThemeMakeupCategory> categories) {
        categoryDelegate.setCategories(categories);
        if (pendingMakeup) {
            Debug.c(TAG, "updateCategoryRv()...mPendingMakeupRequest=true,processIntentMakeupRequest");
            pendingMakeup = false;
            applyExtraMakeup(extra);
            return;
        }
        if (pendingRandom) {
            Debug.c(TAG, "updateCategoryRv()...mPendingRandomMakeupRequest=true,randomMakeup");
            pendingRandom = false;
            randomMakeup2();
            return;
        }
        restoreSelection(categories);
    }

    /**
     * The flag is stored first so onViewCreated can replay it. Level 1 gives the transparent style
     * and 0 the normal one, and the separator's background drawable is switched by that level.
     */
    public void setCleanMode(boolean isSelected) {
        this.cleanSelected = isSelected;
        if (categoryDelegate == null || !isAdded()) {
            return;
        }
        int level;
        if (isSelected) {
            cleanMakeupView.setImageResource(R.drawable.theme_makeup_transparent_clean_makeup_ibtn_sel);
            materialCenterView.setBackgroundResource(R.drawable.theme_makeup_transparent_material_center_bg_shape);
            materialCenterView.setImageResource(R.drawable.theme_makeup_transparent_material_center_sel);
            materialCenterText.setTextColor(getResources().getColor(R.color.beauty_theme_makeup_transparent_text));
            level = 1;
        } else {
            cleanMakeupView.setImageResource(R.drawable.theme_makeup_clean_makeup_ibtn_sel);
            materialCenterView.setBackgroundResource(R.drawable.theme_makeup_material_center_bg_shape);
            materialCenterView.setImageResource(R.drawable.theme_makeup_material_center_sel);
            materialCenterText.setTextColor(getResources().getColor(R.color.beauty_theme_makeup_normal_text));
            level = 0;
        }
        this.categoryDelegate.setTransparent(level != 0);
        this.concreteDelegate.setTransparent(level != 0);
        separateLineView.getBackground().setLevel(level);
    }

    @Override
    public void onLoadFailed() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * Does nothing while the selected concrete is unavailable. With no selected concrete and canClean
     * true, the user confirms in a dialog, whose confirm shows the toast. Otherwise the makeup is cleaned at
     * once, and canClean decides whether the toast and guide mark follow.
     */
    public void requestCleanMakeup(boolean canClean) {
        if (isCurrentConcreteUnavailable()) {
            return;
        }
        ThemeMakeupConcrete selectedConcrete = concreteDelegate.getSelectedConcrete();
        if (selectedConcrete == null && canClean){
            showCleanDialog();
            return;
        }
        cleanMakeup(canClean);
    }

    /**
     * Shown at most once: the flag is set and stored before the popup is built and anchored to the
     * clean button.
     */
    public void showCleanGuide() {
        if (getActivity() == null) {
            return;
        }
        if (cleanGuideShown) {
            return;
        }
        cleanGuideShown = true;
        ThemeMakeupPrefs.markCleanGuideShown();
        cleanGuidePopup = new GuidePopup.Builder(getActivity())
                .setLayout(R.layout.theme_makeup_clean_makeup_guide_popup)
                .setCancelable(false)
                .setHorizontalAlign(1)
                .setVerticalAlign(3)
                .create();
        cleanGuidePopup.show(cleanMakeupView);
    }

    /**
     * An invalid pair starts a random pick instead. Before data loads, the ids are stored in extra
     * and onLoaded applies them later; afterwards a failed selection runs the version check.
     */
    public void applyMakeupRequest(long categoryId, String makeupId) {
        if (isValidMakeup(categoryId, makeupId)) {
            if (isCategoryDataEmpty()) {
                Debug.c(TAG,
                        "makeupOrRandom()...has makeup request,but data did not loaded,mark mPendingMakeupRequest=true");
                extra.mCategoryId = categoryId;
                extra.mMakeupId = makeupId;
                pendingMakeup = true;
            } else if (!selectMakeup(categoryId, makeupId)) {
                checkMakeupVersion(makeupId);
            }
        } else {
            randomMakeup2();
        }
    }

    /**
     * Returns true while the guide is on screen, either already showing or just shown, and false
     * with no activity or when it was shown before; it is anchored to the clean button.
     */
    public boolean showRecentGuide() {
        if (getActivity() == null) {
            return false;
        }
        if (recentGuidePopup != null && recentGuidePopup.isShowing()) {
            return true;
        }
        if (recentGuideShown) {
            return false;
        }
        recentGuideShown = true;
        ThemeMakeupPrefs.markRecentGuideShown();
        recentGuidePopup = new GuidePopup.Builder(getActivity())
                .setLayout(R.layout.theme_makeup_recent_guide_popup)
                .setCancelable(false)
                .setHorizontalAlign(1)
                .setVerticalAlign(3)
                .create();
        recentGuidePopup.show(cleanMakeupView);
        return true;
    }

    /**
     * Called before onViewCreated, the request is parked and replayed in onActivityCreated, which
     * runs after the view is created; otherwise the presenter reloads.
     */
    public void loadCategory2() {
        if (categoryDelegate == null) {//未初始化
            Debug.c(TAG, "loadCategory()...mCategoryRVDelegate not init,mark mPendingLoadRequest=true");
            pendingLoad = true;
            return;
        }
        presenter.onRefresh();
    }

    /**
     * Parks itself until categories exist; the presenter then gets the camera flag, the current
     * grid selection and the category list to choose from.
     */
    public void randomMakeup2() {
        if (isCategoryDataEmpty()) {
            Debug.c(TAG, "randomMakeup()...data did not loaded,mark mPendingRandomMakeupRequest=true");
            pendingRandom = true;
            return;
        }
        boolean enable = isFromCamera();
        ThemeMakeupConcrete selectedConcrete = concreteDelegate.getSelectedConcrete();
        presenter.onConcreteUpdated(enable, selectedConcrete, categoryDelegate.getCategories());
    }

    /**
     * 是否是摄像界面
     */
    protected boolean isFromCamera() {
        // An mAttach of 0 means camera; any other value uses the non-camera layout.
        return extra.mAttach == 0;
    }

    /**
     * Also true before onViewCreated, so the request methods park work in that state too.
     */
    public boolean isCategoryDataEmpty() {

        return categoryDelegate ==null || categoryDelegate.getCategories().isEmpty();
    }

    /**
     * Logs a recent view only while the recent panel is visible.
     */
    public void updateRecentState() {
        if (recentAdapter != null && recentAdapter.isVisible()) {
            ThemeMakeupAnalytics.logRecent();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingLoad) {
            pendingLoad = false;
            Debug.c(TAG, "onActivityCreated()...mPendingLoadRequest=true,loadCategory");
            loadCategory2();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                ThemeMakeupExtra extraData = data
                        .getParcelableExtra(ThemeMakeupExtra.class.getSimpleName());
                if (extraData == null) {
                    return;
                }
                long categoryId = extraData.mCategoryId;
                String makeupId = extraData.mMakeupId;
                if (isValidMakeup(categoryId, makeupId)) {
                    extra.mCategoryId = categoryId;
                    extra.mMakeupId = makeupId;
                    if (isCategoryDataEmpty() || presenter.isBusy()) {
                        Debug.c(TAG, "onActivityResult()...isLoadCategoryTaskRunning,mark mPendingMakeupRequest=true");
                        pendingMakeup = true;
                    } else {
                        applyExtraMakeup(extraData);
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isFromCamera()) {
            adjustRecyclerHeights();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            extra = getArguments().getParcelable(ThemeMakeupExtra.class.getSimpleName());
        }
        if (extra == null) {
            extra = new ThemeMakeupExtra();
        }
        isCameraMode = isFromCamera();
        cleanGuideShown = ThemeMakeupPrefs.isCleanGuideShown();
        recentGuideShown = !ThemeMakeupPrefs.hasRecentMakeup() || isFromCamera() ||
                ThemeMakeupPrefs.isRecentGuideShown();
        presenter = new ThemeMakeupPresenter(this,isCameraMode);
        if (isValidMakeup(extra.mCategoryId, extra.mMakeupId)) {
            pendingMakeup = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroyView, tying events to the view's
        // lifetime.
        EventBus.getDefault().register(eventSubscriber);
        return inflater.inflate(R.layout.theme_makeup_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        concreteDelegate.release();
        super.onDestroyView();
        onLoadFailed();
        dismissFavoriteDialog();
        dismissCleanDialog();
        dismissGuides();
        EventBus.getDefault().unregister(eventSubscriber);
        if (!isFromCamera()) {
            // Posted after this fragment's own subscriber has been removed, so the reload it
            // triggers here does not run for a destroyed view.
            EventBus.getDefault().post(new ToggleState());
        }
        ActivityHelper.dismissTip(getActivity());
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge flag can change while the fragment is away, so it is synced on each resume.
        updateNewIndicator();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MagicIndicator categoryIndicator = (MagicIndicator) view.findViewById(R.id.theme_makeup_category_indicator);
        categoryDelegate = new CategoryTabsPanel(categoryIndicator);
        categoryDelegate.setOnCategorySelectListener(categoryListener);

        concreteRecyclerView = (RecyclerView) view.findViewById(R.id.theme_makeup_concrete_rv);                            //创建美妆列表
        concreteDelegate = new ConcreteDelegate(this, concreteRecyclerView,isCameraMode);
        concreteDelegate.setFavoriteCancelView(view.findViewById(R.id.favorite_cancel_ll));                               //传入取消收藏按钮
        concreteDelegate.setCategoryPanel(categoryDelegate);                                                              //传入美妆分类列表
        concreteDelegate.setContainer(container);

        concreteDelegate.setItemClickListener(concreteClickListener);
        concreteDelegate.setItemLongClickListener(favoriteListener);

        recentRecyclerView = (RecyclerView) view.findViewById(R.id.theme_recent_makeup_concrete_rv);   //创建历史美妆列表

        recentAdapter = new ConcreteMakeupPanel(recentRecyclerView);
        recentAdapter.setItemClickListener(recentClickListener);

        cleanMakeupView = (ImageView) view.findViewById(R.id.theme_makeup_clean_makeup_iv);
        cleanMakeupView.setOnClickListener(clickListener);
        materialCenterView = (ImageView) view.findViewById(R.id.theme_makeup_material_center_iv);
        materialCenterView.setOnClickListener(clickListener);
        materialCenterText = (TextView) view.findViewById(R.id.theme_makeup_material_center_tv);
        separateLineView = view.findViewById(R.id.theme_makeup_separate_line_view);
        if (cleanSelected) {
            setCleanMode(true);
        }
        // In non-camera mode adjustRecyclerHeights below then overwrites this height.
        setConcreteHeight(concreteHeight);
        if (isFromCamera()) {
            view.findViewById(R.id.theme_makeup_part_toggle_cl).setVisibility(View.VISIBLE);
            view.findViewById(R.id.theme_makeup_part_toggle_btn).setOnClickListener(clickListener);
            view.findViewById(R.id.selfie_theme_makeup_material_center_btn).setOnClickListener(clickListener);
            materialCenterNewView = (ImageView) view.findViewById(R.id.selfie_theme_makeup_material_center_new_iv);
        } else {
            materialCenterNewView = (ImageView) view.findViewById(R.id.theme_makeup_material_center_new_iv);
            view.findViewById(R.id.theme_makeup_category_ll).setBackgroundResource(R.color.white60);
            View materialCenterLayout = view.findViewById(R.id.theme_makeup_material_center_ll);
            materialCenterLayout.setVisibility(View.VISIBLE);
            materialCenterLayout.setBackgroundResource(R.color.color_f7f7f7);
            concreteRecyclerView.setBackgroundResource(R.color.color_f7f7f7);
            adjustRecyclerHeights();
        }
    }

    /**
     * Inner class so its handlers reach the fragment's delegates and presenter; EventBus delivers
     * each event on the main thread.
     */
    public class EventBusSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CustomConcreteDownloadEvent event) {
            if (recentAdapter != null) {
                recentAdapter.updateProgress(event.getConcrete());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ToggleState state) {
            if (!isCategoryDataEmpty()) {
                loadCategory2();
                presenter.reset();
            }
            if (state.isRecommended()) {
                updateNewIndicator();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConcreteHolder holder) {
            if (concreteDelegate != null) {
                concreteDelegate.refreshConcrete(holder.getConcrete());
            }
            if (DownloadStateHelper.getState(holder.getConcrete()) == DownloadState.FINISH) {
                presenter.reset();
            }
        }

    }
}
