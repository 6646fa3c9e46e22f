package com.fendavik.makeover.makeupeditor.filter.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupeditor.query.MakeupFilterQuery;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bundled camera filters. Each filter is an asset folder "filter/&lt;filter id&gt;" holding its
 * effect plist and thumbnail; prepareResource stores one filter row per folder, in name order.
 */
public class FilterResourceResolver {

    private static final String TAG = "Debug_FilterResourceResolver";
    private static final String ASSET_DIR = "filter";
    private static final String PLIST = "configuration.plist";
    private static final String THUMB = "thumb.jpg";
    private static final int DEFAULT_ALPHA = 70;

    private static final String PREFS_NAME = "camera_filter";
    private static final String KEY_READY = "RESOURCE_READY";

    private FilterResourceResolver() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isResourceReady() {
        return prefs().getBoolean(KEY_READY, false);
    }

    /**
     * Stores the bundled filters that are not stored yet and marks the resources ready. Filters
     * already stored keep their alpha and the user's alpha.
     */
    public static synchronized void prepareResource() {
        AssetManager assets = BaseApplication.getApplication().getAssets();
        String[] names;
        try {
            names = assets.list(ASSET_DIR);
        } catch (IOException e) {
            Debug.e(TAG, "prepareResource failed", e);
            return;
        }
        List<MakeupFilter> added = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                String filterId = names[i];
                if (MakeupFilterQuery.findByName(filterId) != null) {
                    continue;
                }
                MakeupFilter filter = new MakeupFilter();
                filter.setFilterId(filterId);
                filter.setAlpha(DEFAULT_ALPHA);
                filter.setSort(i);
                added.add(filter);
            }
        }
        if (!added.isEmpty()) {
            MakeupFilterQuery.saveFilters(added);
        }
        prefs().edit().putBoolean(KEY_READY, true).apply();
    }

    /**
     * Asset path of the filter's effect plist.
     */
    public static String getFilterPath(String filterId) {
        return ASSET_DIR + "/" + filterId + "/" + PLIST;
    }

    /**
     * Asset path of the filter's thumbnail.
     */
    public static String getThumbPath(String filterId) {
        return ASSET_DIR + "/" + filterId + "/" + THUMB;
    }

    /**
     * The string resource "filter_name_&lt;filter id&gt;" when the app has one, otherwise the id.
     */
    public static String getFilterName(Context context, String filterId) {
        if (context == null || TextUtils.isEmpty(filterId)) {
            return filterId == null ? "" : filterId;
        }
        int resId = context.getResources().getIdentifier("filter_name_" + filterId, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : filterId;
    }
}
