/*
 * Defines a nested callback for a plist load, with one method each for the start, the delivered
 * PlistData list with a local flag, and the end.
 */
package com.fendavik.makeover.makeuptry.mirror;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

import java.util.List;

public interface ArPlistCallbacks {
    interface ArPlistCallback {

        /* 开始获取Plist回调 */
        void onLoadStarted();

        /* Plist获取完成回调 */
        void onPlistLoaded(List<PlistData> data, boolean isLocal);

        /* 获取Plist结束回调 */
        void onLoadFinished();
    }
}
