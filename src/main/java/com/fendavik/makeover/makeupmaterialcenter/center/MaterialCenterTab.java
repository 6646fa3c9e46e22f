/*
 * Lists the material center tabs, each with a numeric id, a title string resource and a layout
 * style. getTab maps an id back to its tab and falls back to RECOMMEND. locationValues gives the
 * tabs to show in page order and leaves out BRAND unless the channel's country code is in a fixed
 * list. The activity uses that order for page positions, title views and saved-state keys.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.support.annotation.StringRes;

import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupmaterialcenter.R;

public enum MaterialCenterTab {
    /**
     * RECOMMEND has no layout style, so getLayoutStyle returns null for it and callers must allow
     * for that.
     */
    RECOMMEND(0, R.string.home_makeup_recommend, null),
    STYLE(1, R.string.material_center_tab_title_style, LayoutStyle.GRID),
    FILM(2, R.string.material_center_tab_title_film, LayoutStyle.LINEAR),
    BRAND(3, R.string.material_center_tab_title_brand, LayoutStyle.LINEAR),
    STAR(4, R.string.material_center_tab_title_star, LayoutStyle.GRID);

    @StringRes
    private int mTitle;
    private int mId;
    private LayoutStyle mLayoutStyle;

    /**
     * Compared with equalsIgnoreCase, so the case of the country code does not matter.
     */
    private static String[] INCLUDE_BRAND_COUNTRIES_CODE = new String[]{
            "CN", "HK", "JP", "KR", "TH", "ID", "SG", "TW", "MY", "VN", "PH",
            "AU", "NZ",
            "CA", "FR", "IT", "DE", "MX", "BR", "ES", "PT", "RU",
    };


    MaterialCenterTab(final int id, @StringRes final int title, final LayoutStyle layoutStyle) {
        mId = id;
        mTitle = title;
        mLayoutStyle = layoutStyle;
    }

    public enum LayoutStyle {
        LINEAR,
        GRID
    }

    /**
     * Scans every tab, BRAND included, so id 3 resolves to BRAND even where BRAND is not shown; an
     * id that matches nothing, such as -1, returns RECOMMEND.
     */
    public static MaterialCenterTab getTab(final int tabId) {
        MaterialCenterTab[] tabs = MaterialCenterTab.values();
        for (MaterialCenterTab centerTab : tabs) {
            if (centerTab.getId() == tabId) {
                return centerTab;
            }
        }

        return RECOMMEND;
    }

    public int getId() {
        return mId;
    }

    public LayoutStyle getLayoutStyle() {
        return mLayoutStyle;
    }

    public static boolean isIncludeBrandTab() {
        String countryCode = ChannelInfo.getCountryCode();
        boolean include = false;
        for (String code : INCLUDE_BRAND_COUNTRIES_CODE) {
            // A null country code never matches, since equalsIgnoreCase(null) is false, so BRAND
            // is then excluded.
            if (code.equalsIgnoreCase(countryCode)) {
                include = true;
                break;
            }
        }
        return include;
    }

    /**
     * Built on first use and then returned as the same array on every later call, whereas values()
     * returns a new array each time.
     */
    private static MaterialCenterTab[] mExcludeBrandTabs;

    public static MaterialCenterTab[] locationValues() {
        // The country code is checked on every call, so the tab list follows its current value.
        if (isIncludeBrandTab()) {
            return MaterialCenterTab.values();
        } else {
            if (mExcludeBrandTabs == null) {
                mExcludeBrandTabs
                        = new MaterialCenterTab[]{RECOMMEND, STYLE, FILM, STAR};
            }
            return mExcludeBrandTabs;
        }
    }

    @StringRes
    public int getTitle() {
        return mTitle;
    }
}
