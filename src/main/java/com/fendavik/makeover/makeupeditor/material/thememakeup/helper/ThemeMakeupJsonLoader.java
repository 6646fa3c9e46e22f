/*
 * Imports the makeup catalogue bundled in assets and records that it has done so. parseInnerMakeup
 * reads theme_makeup/makeup.json and parses it into a category wrapper. It hands the wrapper to
 * ThemeMakeupSync and only then sets the local-parsed preference, so a failed attempt is tried
 * again on the next call. A static loading flag makes a call return at once while a parse is under
 * way. getThumbnailPath gives the region-specific asset path for bundled thumbnails.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.helper;

import com.fendavik.makeover.makeupcore.region.RegionUtils;
import com.fendavik.makeover.makeupcore.util.JsonUtils;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupCategoryWrapperBean;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupSync;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.StreamHelper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ThemeMakeupJsonLoader {
    private static boolean loading;

    public static String getThumbnailPath(String concreteId) {
        // For example, concrete id X in an Asia region gives theme_makeup/thumbnails/asia/X.jpg;
        // every other region uses the europe folder.
        String thumbDir = RegionUtils.isAsia() ? "theme_makeup/thumbnails/asia/"
                : "theme_makeup/thumbnails/europe/";
        return thumbDir + concreteId + ".jpg";
    }

    public static boolean isLocalParsed() {
        return ThemeMakeupPrefs.isLocalParsed();
    }

    /**
     * 从 assets json 文件加载本地美妆数据
     */
    public static void parseInnerMakeup() {
        if (!isLocalParsed() && !loading) {
            loading = true;
            InputStream is = null;
            try {
                is = StreamHelper.openAsset(BaseApplication.getApplication(), "theme_makeup/makeup.json");
                ThemeMakeupCategoryWrapperBean themeMakeupCategoryBean =
                        JsonUtils.fromJson(StreamHelper.readString(is), ThemeMakeupCategoryWrapperBean.class);
                // An unreadable file is handled like a missing one: nothing is synced.
                if (themeMakeupCategoryBean == null) {
                    throw new IOException("theme_makeup/makeup.json unreadable");
                }
                ThemeMakeupSync.syncCategoryWrapper(themeMakeupCategoryBean);
                // Set only after the sync returns. An IOException skips this line and leaves the
                // preference false, so a later call parses again.
                ThemeMakeupPrefs.setLocalParsed(true);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } finally {
                StreamHelper.closeQuietly((Closeable) is);
                // Reset in finally so that a thrown exception cannot leave every later call
                // skipped by the flag.
                loading = false;
            }
        }
    }
}
