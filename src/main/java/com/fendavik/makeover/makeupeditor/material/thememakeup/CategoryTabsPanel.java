/*
 * Builds and drives a row of theme makeup category tabs on a MagicIndicator. Tab titles and the
 * indicator are created on demand by an inner navigator adapter from the panel's own category
 * list. A FragmentContainerHelper moves the indicator when selectTab or deselectTab is called. The
 * panel keeps two pieces of state that every title reads when it binds: the selected category and
 * a transparent display mode. setCategories, setTransparent, selectCategory and refreshTitle
 * update that state and then rebind only the title views that already exist.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;
import com.fendavik.makeover.makeupeditor.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 妆容tab
 */
public class CategoryTabsPanel {
    /**
     * Owned list shared with the adapter; setCategories refills it in place, so the adapter,
     * getCategories callers and updateFavorite all work on this one instance.
     */
    private List<ThemeMakeupCategory> categories = new ArrayList<>();
    private FragmentContainerHelper magicIndicatorHelper;
    private CommonNavigator navigator;
    private CategoryNavigatorAdapter navigatorAdapter;

    /**
     * Both colors are read once in the constructor; a text title uses transparentColor while
     * transparent is set and normalColor otherwise.
     */
    private int normalColor;
    private int transparentColor;

    /**
     * Display mode for every title and for the indicator drawable's level; it changes only through
     * setTransparent.
     */
    private boolean transparent;

    /**
     * Stays null until the navigator asks the adapter for its indicator, which is why
     * updateIndicatorDrawable checks it first.
     */
    private ArrowPagerIndicator indicatorView;
    /**
     * Set by selectCategory and null after an out-of-range index; setCategories uses it to put the
     * indicator back on the right tab after new data arrives.
     */
    private ThemeMakeupCategory selectedCategory;
    private OnCategorySelectListener categoryListener;

    /**
     * Receives the tapped index and its category; the click by itself neither moves the indicator
     * nor changes selectedCategory.
     */
    public interface OnCategorySelectListener {
        void onCategoryClick(int position, ThemeMakeupCategory category);
    }

    /**
     * getCount reads the live list, so new tabs appear only after notifyDataSetChanged is called.
     */
    private class CategoryNavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // The same pixel value sets the indicator's x offset and is the largest inset
            // adjustIndicatorRect applies.
            float xOffset = com.renvozo.library.util.c.DeviceHelper.dpToPxFloat(8.0F);
            indicatorView = new ArrowPagerIndicator(context) {
                // Shrinks the indicator horizontally while the first tab is being scrolled
                @Override
                public void adjustIndicatorRect(int position, float positionOffset, int positionOffsetPixels
                        , float normalRight, Rect outRect, boolean selectedOnRight) {
                    // With selectedOnRight only tab 0 is adjusted and the offset is inverted: if
                    // xOffset is 16 px and positionOffset is 0.25, the factor becomes 0.75 and the
                    // rect is inset by 12 px on both the left and right.
                    if (selectedOnRight) {
                        if (position != 0) return;
                        positionOffset = 1f - positionOffset;
                    } else {
                        // In the other direction the rect is adjusted only when the scroll is at
                        // zero pixels, and the factor is one minus normalRight.
                        if (positionOffsetPixels != 0) return;
                        positionOffset = 1f - normalRight;
                    }
                    // Truncated to int for Rect.inset; a factor of 0 leaves the rect unchanged.
                    int xOffset2 = (int) (xOffset * positionOffset);
                    outRect.inset(xOffset2, 0);
                }
            };
            indicatorView.setMode(3);
            indicatorView.setIndicatorHeight(com.renvozo.library.util.c.DeviceHelper.dpToPxFloat(2.0F));
            indicatorView.setXOffset(xOffset);
            indicatorView.setAdjacentGap(4);

            // The indicator has just been created, so this is the first point at which its
            // level-list drawable can be attached and set to the current transparency level.
            updateIndicatorDrawable();

            return indicatorView;
        }

        /**
         * The listener's onSelected sets bold and onDeselected restores the normal typeface. The other two callbacks
         * are left empty.
         */
        private void bindTextTitle(final ThemeMakeupCategory category, CommonPagerTitleView titleView) {
            final TextView textView = titleView.findViewById(R.id.category_name_tv);
            textView.setText(category.getName());
            textView.setTextColor(transparent ? transparentColor : normalColor);

            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                }
            });
        }

        /**
         * Picks the transparent or normal icon resource and makes the icon's selected state follow
         * tab selection, so a state-dependent image in that resource changes with the tab; leave
         * and enter progress are ignored.
         */
        private void bindIconTitle(final ThemeMakeupCategory category, CommonPagerTitleView titleView) {
            final ImageView iconView = titleView.findViewById(R.id.category_iv);
            iconView.setImageResource(transparent ? category.getTransparentIconRes() : category.getIconRes());

            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    iconView.setSelected(true);
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    iconView.setSelected(false);
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                }
            });
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // index is captured by the click listener, so a click reports the position this view
            // was built for.
            final ThemeMakeupCategory category = categories.get(index);

            CommonPagerTitleView titleView = new CommonPagerTitleView(context);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryListener != null) {
                        categoryListener.onCategoryClick(index, category);
                    }
                }
            });

            // Both layouts must contain category_new_iv, because it is looked up and dereferenced
            // after either branch.
            if (category.isIconViewType()) {
                titleView.setContentView(R.layout.theme_makeup_category_ic_item);
                bindIconTitle(category, titleView);
            } else {
                titleView.setContentView(R.layout.theme_makeup_category_text_item);
                bindTextTitle(category, titleView);
            }

            final ImageView newIv = titleView.findViewById(R.id.category_new_iv);
            newIv.setVisibility(category.getIsUpdate() ? View.VISIBLE : View.GONE);

            return titleView;
        }
    }

    /**
     * Attaches a navigator and a FragmentContainerHelper to the same MagicIndicator. The helper
     * moves the indicator for selectTab and deselectTab with a 300 ms transition, and touch
     * following is turned off.
     */
    public CategoryTabsPanel(@NonNull MagicIndicator indicator) {
        this.magicIndicatorHelper = new FragmentContainerHelper(indicator);
        this.magicIndicatorHelper.setDuration(300);

        this.navigator = new CommonNavigator(indicator.getContext());
        this.navigator.setFollowTouch(false);
        this.navigator.setPreviewAdjacentTitle(true);
        this.navigatorAdapter = new CategoryNavigatorAdapter();
        this.navigator.setAdapter(navigatorAdapter);

        indicator.setNavigator(navigator);

        normalColor = indicator.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        transparentColor = indicator.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    /**
     * Attaches the level-list drawable the first time and after that only switches its level, 1 in
     * transparent mode and 0 otherwise. invalidate redraws the indicator at the new level. Does
     * nothing before the indicator exists.
     */
    private void updateIndicatorDrawable() {
        if (indicatorView != null) {
            Drawable drawable = indicatorView.getIndicatorDrawable();
            if (drawable == null) {
                drawable = indicatorView.getResources().getDrawable(R.drawable.theme_makeup_category_select_indicator_level_list);
                indicatorView.setIndicatorDrawable(drawable);
            }
            drawable.setLevel(transparent ? 1 : 0);

            indicatorView.invalidate();
        }
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < categories.size();
    }

    /**
     * Returns null instead of throwing for any index outside 0..size-1, such as the -1 from a
     * failed indexOf.
     */
    public ThemeMakeupCategory getCategory(int position) {
        return isValidPosition(position) ? categories.get(position) : null;
    }

    /**
     * Returns the panel's own list, not a copy, so a caller's edits change the tab data without
     * refreshing the navigator.
     */
    @NonNull
    public List<ThemeMakeupCategory> getCategories() {
        return categories;
    }

    /**
     * Treats the first category as the favorites category, so at least one category is required. A
     * newly favorited item goes to the front of its list, and also to the front of the
     * getConcreteList(true) list when getIsSupportReal is set. Unfavoriting removes the first
     * equal element from those same lists. No tab is redrawn.
     */
    public void updateFavorite(ThemeMakeupConcrete concrete) {
        ThemeMakeupCategory favoriteCategory = categories.get(0);
        List<ThemeMakeupConcrete> list = favoriteCategory.getConcreteList();
        if (concrete.getIsFavorite()) {
            list.add(0, concrete);
            if (concrete.getIsSupportReal()) {
                favoriteCategory.getConcreteList(true).add(0, concrete);
            }
        } else {
            list.remove(concrete);
            if (concrete.getIsSupportReal()) {
                favoriteCategory.getConcreteList(true).remove(concrete);
            }
        }
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.categoryListener = listener;
    }

    /**
     * Copies the caller's items into the owned list instead of keeping the caller's list.
     */
    public void setCategories(List<ThemeMakeupCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);

        // notify the navigator of the new data
        this.navigatorAdapter.notifyDataSetChanged();

        // Moves the indicator, without animation, to the previously selected category at its new
        // index. For example, a selected category that moves from index 3 to 1 puts the indicator
        // on tab 1. If that category is missing from the new data, indexOf gives -1 and nothing
        // moves.
        deselectTab(this.categories.indexOf(selectedCategory));
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it rebinds the color or icon of every
     * title that exists, then the indicator level; titles built later read the flag themselves.
     */
    public void setTransparent(boolean transparent) {
        if (this.transparent == transparent) {
            return;
        }
        this.transparent = transparent;

        for (int i = 0; i < navigatorAdapter.getCount(); ++i) {
            refreshTitle(i);
        }
        updateIndicatorDrawable();
    }

    public ThemeMakeupCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Only records the category and rebinds its title; moving the indicator is left to selectTab.
     * An out-of-range index sets selectedCategory to null.
     */
    public void selectCategory(int index) {
        selectedCategory = getCategory(index);
        refreshTitle(index);
    }

    /**
     * Rebinds the new-badge, icon or text and color of one existing title and keeps its selection
     * listener. It returns quietly when the navigator has no view at that index yet or the index
     * is out of range.
     */
    public void refreshTitle(int index) {
        IPagerTitleView title = navigator.getPagerTitleView(index);

        ThemeMakeupCategory category = getCategory(index);
        if (title == null || category == null) return;

        if (!(title instanceof View)) return;
        View titleView = (View) title;

        final ImageView newIv = titleView.findViewById(R.id.category_new_iv);
        newIv.setVisibility(category.getIsUpdate() ? View.VISIBLE : View.GONE);

        if (category.isIconViewType()) {
            final ImageView iconView = titleView.findViewById(R.id.category_iv);
            iconView.setImageResource(transparent ? category.getTransparentIconRes() : category.getIconRes());
        } else {
            final TextView textView = titleView.findViewById(R.id.category_name_tv);
            textView.setText(category.getName());
            textView.setTextColor(transparent ? transparentColor : normalColor);
        }
    }

    /**
     * -1, as returned by indexOf for a missing category, is ignored; any other index goes to the
     * helper with smooth movement on.
     */
    public void selectTab(int position) {
        if (position == -1) {
            return;
        }
        this.magicIndicatorHelper.handlePageSelected(position, true);
    }

    /**
     * Same as selectTab but passes false, so the helper jumps straight to position; it does not
     * clear any selection.
     */
    public void deselectTab(int position) {
        if (position == -1) {
            return;
        }
        this.magicIndicatorHelper.handlePageSelected(position, false);
    }
}
