/*
 * Builds the category tab strip of the try-on home page on a MagicIndicator. A CommonNavigator's
 * adapter reads the shared categories list and makes one title per category plus an arrow
 * indicator. setCategories refills that list, rebuilds the titles and then moves the indicator to
 * the pager's current page. A tap on a title selects that page and passes the category to the
 * listener. getCurrentCategory reads list index i as pager page i, so the pager's pages must
 * follow the list's order.
 */
package com.fendavik.makeover.makeuptry.tryhome.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.fendavik.makeover.makeupcore.bean.TryHomeCategoryBean;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupcore.widget.indicator.ArrowPagerIndicator;
import com.fendavik.makeover.makeupcore.widget.indicator.CommonNavigator;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeuptry.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tabs of the try-on home page: one title a category (named after its makeup part),
 * an indicator under the selected one; a tap selects the category's page.
 */
public class CategoryTabs {

    public interface CategoryClickListener {
        void onCategoryClick(TryHomeCategoryBean bean);
    }

    private final MagicIndicator indicator;
    private final ViewPager pager;
    /**
     * Shared by the adapter and getCurrentCategory; position i in this list is taken as pager page
     * i.
     */
    private final List<TryHomeCategoryBean> categories = new ArrayList<>();
    private final CommonNavigator navigator;
    private CategoryClickListener categoryClickListener;

    /**
     * The navigator and its adapter are created once here; later category changes only notify that
     * adapter.
     */
    public CategoryTabs(MagicIndicator indicator, ViewPager pager) {
        this.indicator = indicator;
        this.pager = pager;
        navigator = new CommonNavigator(indicator.getContext());
        navigator.setAdapter(new TabAdapter());
        indicator.setNavigator(navigator);
    }

    public void setCategoryClickListener(CategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    public void setCategories(List<TryHomeCategoryBean> list) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        // Rebuilds the titles from the new list. The indicator is then given the pager's current
        // page so the marked title matches the page shown; for example, page 2 stays marked after
        // a refresh.
        navigator.getAdapter().notifyDataSetChanged();
        indicator.onPageSelected(pager.getCurrentItem());
    }

    @Nullable
    public TryHomeCategoryBean getCurrentCategory() {
        int position = pager.getCurrentItem();
        // Null when the pager is on a page with no category, for example page 0 while the list is
        // empty.
        if (position < 0 || position >= categories.size()) {
            return null;
        }
        return categories.get(position);
    }

    /**
     * Title of a category: the name of its makeup part.
     */
    static String getTitle(Context context, TryHomeCategoryBean bean) {
        // The category id is parsed as an int with -1 as the fallback before the PartPosition
        // lookup.
        PartPosition part = PartPosition.get(ParseUtils.parseInt(bean.getCategoryId(), -1));
        int res;
        switch (part) {
            case FOUNDATION:
                res = R.string.try_makeup_category_foundation;
                break;
            case MOUTH:
                res = R.string.try_makeup_category_mouth;
                break;
            case BLUSHER:
            // Colour variants of a part share the part's title.
            case BLUSHER_COLOR:
                res = R.string.try_makeup_category_blusher;
                break;
            case EYE_BROW:
            case EYE_BROW_COLOR:
                res = R.string.try_makeup_category_eyebrow;
                break;
            case EYE_SHADOW:
                res = R.string.try_makeup_category_eye_shadow;
                break;
            case BRONZERS:
                res = R.string.try_makeup_category_bronzers;
                break;
            case EYE_PUPIL:
                res = R.string.try_makeup_category_eye_pupil;
                break;
            case EYE_LINER:
            case EYE_LINER_COLOR:
                res = R.string.try_makeup_category_eye_liner;
                break;
            case EYE_LASH:
            case EYE_LASH_COLOR:
                res = R.string.try_makeup_category_eye_lash;
                break;
            case HAIR:
                res = R.string.try_makeup_category_hair;
                break;
            default:
                // Any other part is titled with the raw category id, or an empty string when the
                // id is null.
                return bean.getCategoryId() == null ? "" : bean.getCategoryId();
        }
        return context.getString(res);
    }

    private class TabAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView title = new SimplePagerTitleView(context);
            title.setText(getTitle(context, categories.get(index)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 12dp of side padding converted to pixels, for example 24px at density 2.0.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(padding, 0, padding, 0);
            title.setNormalColor(ContextCompat.getColor(context, R.color.try_makeup_category_normal));
            title.setSelectedColor(ContextCompat.getColor(context, R.color.try_makeup_category_selected));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                    // The index check skips the listener when the list has shrunk since this title
                    // was built.
                    if (categoryClickListener != null && index < categories.size()) {
                        categoryClickListener.onCategoryClick(categories.get(index));
                    }
                }
            });
            return title;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            ArrowPagerIndicator pagerIndicator = new ArrowPagerIndicator(context);
            pagerIndicator.setMode(ArrowPagerIndicator.MODE_WRAP_CONTENT);
            pagerIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.try_makeup_category_selected));
            return pagerIndicator;
        }
    }
}
