/*
 * Starts background downloads, on Wi-Fi only, for concretes that have never been downloaded. It
 * walks the first ten entries of the visible ordered concrete list. For each entry whose download
 * state is INIT, whose delete flag is clear and whose version range fits the app, it starts a
 * MakeupDownloadTask.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.helper;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.renvozo.library.application.BaseApplication;

import java.util.List;

public class ThemeMakeupPreloader {
    public static void downloadMissingConcretes() {
        if (!com.renvozo.library.util.e.NetworkHelper.isWifi(BaseApplication.getApplication())) {
            return;
        }

        List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteQuery.listVisibleOrdered();
        int concreteSize = concreteList.size();
        final int maxDownloadCount = 10;        // 一次最多只下载10个
        // The cap counts list positions checked, not downloads started: ten entries that are all
        // downloaded start nothing. A list of 4 stops after 4 through the break below.
        for (int i = 0; i < maxDownloadCount; i++) {
            if (i == concreteSize) {
                break;
            }

            ThemeMakeupConcrete concrete = concreteList.get(i);
            boolean shouldDownload = DownloadStateHelper.getState(concrete) == DownloadState.INIT
                    && !concrete.getDeleteFlag()
                    && VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion());
            // 下载没有下载过的素材
            if (shouldDownload) {
                    new MakeupDownloadTask(concrete, false).start();
            }
        }
    }
}
