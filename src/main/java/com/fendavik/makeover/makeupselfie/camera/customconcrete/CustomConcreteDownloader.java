/*
 * Starts downloads for the materials of a custom concrete, either all of them or a chosen subset.
 * Each run sets the concrete to INIT, hands qualifying materials to MaterialUtils.download, and
 * then passes the concrete to CustomMakeupRepository.update2. A null concrete does nothing.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.util.MaterialUtils;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;

import java.util.List;

/**
 * 定制模式下载器
 */
public class CustomConcreteDownloader {

    /**
     * 下载定制造型
     */
    public static void download(CustomMakeupConcrete concrete) {
        if (concrete == null)
            return;
        DownloadStateHelper.setState(concrete, DownloadState.INIT);
        List<ThemeMakeupConcreteConfig> configList = concrete.getConfigList();

        if (configList != null) {
            for (ThemeMakeupConcreteConfig config : configList) {
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
                // Local materials without a download URL are skipped. Any non-local material, or
                // any material that has a URL, is requested.
                if (!material.getIsLocal() || material.getDownUrl() != null)
                    MaterialUtils.download(material);
            }
        }
        CustomMakeupRepository.update2(concrete);
    }

    /**
     * 下载定制造型中所选的素材
     */
    public static void downloadSelected(CustomMakeupConcrete concrete, List<ThemeMakeupMaterial> selects) {
        if (concrete == null)
            return;
        // A null selection means every material and delegates to download. An empty list requests
        // no material but still sets INIT and calls update2.
        if (selects == null) {
            download(concrete);
            return;
        }

        DownloadStateHelper.setState(concrete, DownloadState.INIT);
        List<ThemeMakeupConcreteConfig> configList = concrete.getConfigList();

        if (configList != null) {
            for (ThemeMakeupConcreteConfig config : configList) {
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
                // contains uses ThemeMakeupMaterial.equals, so selects must hold objects that
                // match entries in this concrete's configs.
                if (selects.contains(material)
                        && (!material.getIsLocal() || material.getDownUrl() != null))
                    MaterialUtils.download(material);
            }
        }
        
        CustomMakeupRepository.update2(concrete);
    }
}
