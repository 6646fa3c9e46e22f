package com.fendavik.makeover.makeupeditor.util;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.material.download.CustomConcreteDownloadTask;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadTask;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;

/**
 * Recovers materials whose files went missing: the makeup or material is marked not downloaded
 * and downloaded again.
 */
public class MaterialUtils {

    private MaterialUtils() {
    }

    /**
     * Starts the material's download unless one is already running.
     */
    public static void download(ThemeMakeupMaterial material) {
        if (material == null || DownloadStateHelper.getState(material) == DownloadState.DOWNLOADING) {
            return;
        }
        DownloadStateHelper.setState(material, DownloadState.INIT);
        new MaterialDownloadTask(material).start();
    }

    /**
     * Marks a lost material as not downloaded, stores that, and downloads it again.
     */
    public static void refreshMaterial(ThemeMakeupMaterial material) {
        if (material == null) {
            return;
        }
        if (DownloadStateHelper.getState(material) != DownloadState.DOWNLOADING) {
            DownloadStateHelper.setState(material, DownloadState.INIT);
            ThemeMakeupMaterialQuery.updateMaterial(material);
        }
        download(material);
    }

    /**
     * Marks a makeup whose materials are lost as not downloaded, stores that, and downloads it
     * again.
     */
    public static void saveThemeMakeup(ThemeMakeupConcrete concrete) {
        if (concrete == null || DownloadStateHelper.getState(concrete) == DownloadState.DOWNLOADING) {
            return;
        }
        DownloadStateHelper.setState(concrete, DownloadState.INIT);
        ThemeMakeupConcreteQuery.updateConcrete(concrete);
        new MakeupDownloadTask(concrete, false).start();
    }

    /**
     * Same as saveThemeMakeup for a recent (custom) makeup.
     */
    public static void saveRecentMakeup(RecentMakeupConcrete concrete) {
        if (concrete == null || DownloadStateHelper.getState(concrete) == DownloadState.DOWNLOADING) {
            return;
        }
        DownloadStateHelper.setState(concrete, DownloadState.INIT);
        new CustomConcreteDownloadTask(concrete).start();
    }
}
