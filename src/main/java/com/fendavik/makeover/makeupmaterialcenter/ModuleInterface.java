/*
 * Lets other modules reach the material center through static methods marked @ExportedMethod. They
 * build intents for the center and detail screens, start the center and manager screens for a
 * result from a fragment, classify tab ids and log analytics events. Each method forwards to the
 * activity, tab enum or tracker in the center package and keeps no state of its own.
 */
package com.fendavik.makeover.makeupmaterialcenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterActivity;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterTab;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterTracker;
import com.fendavik.makeover.makeupmaterialcenter.center.detail.MaterialDetailActivity;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialManagerActivity;
import com.fendavik.modular.annotation.ExportedMethod;

public class ModuleInterface {

    @ExportedMethod
    public static Intent getCenterIntent(final Activity activity, final MaterialCenterExtra extra) {
        return MaterialCenterActivity.createIntent(activity, extra);
    }

    @ExportedMethod
    public static Intent getDetailIntent(final Activity activity, final MaterialDetailExtra extra) {
        return MaterialDetailActivity.createIntent(activity, extra);
    }

    @ExportedMethod
    public static boolean isGridStyleTab(final int tabId) {
        // getTab maps unknown ids to RECOMMEND, so an id that matches no tab gives false here.
        return MaterialCenterTab.getTab(tabId) == MaterialCenterTab.STYLE;
    }

    @ExportedMethod
    public static boolean isRecommendTab(final int tabId) {
        // Because getTab falls back to RECOMMEND, any id that matches no tab, such as 99, also
        // returns true.
        return MaterialCenterTab.getTab(tabId) == MaterialCenterTab.RECOMMEND;
    }

    @ExportedMethod
    public static void logDetailEnterFromScheme(final long packageId) {
        // Passes -1 as the tab id where openMaterialDetail passes the current tab, which marks an
        // entry that came from no tab.
        MaterialCenterTracker.DetailStats.EnterDetailLogger.logEnter(-1, packageId);
    }

    @ExportedMethod
    public static void logConcreteStartDownloadFromBeauty() {
        MaterialCenterTracker.DownloadStats.logStartDownload("\u7167\u7247\u7f16\u8f91\u9875");
    }

    @ExportedMethod
    public static void logConcreteStartDownloadFromCamera() {
        MaterialCenterTracker.DownloadStats.logStartDownload("\u7f8e\u5986\u81ea\u62cd\u5b9e\u65f6\u9875\u9762");
    }

    @ExportedMethod
    public static void startCenterActivityForResult(final Fragment fragment, final MaterialCenterExtra extra, final int requestCode) {
        // Launching through the fragment sends the result back to that fragment's onActivityResult
        // rather than to its activity.
        MaterialCenterActivity.startForResultFromFragment(fragment, extra, requestCode);
    }

    @ExportedMethod
    public static void startManagerActivityForResult(final Fragment fragment, final MaterialManageExtra extra, final int requestCode) {
        MaterialManagerActivity.start(fragment, extra, requestCode);
    }
}
