/*
 * Decides whether one material counts as displayable: it must exist, not be the -1 none entry, be
 * fully downloaded, not be local, be marked to show, and have an update flag of "1".
 */
package com.fendavik.makeover.makeupsenior.model;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;

/**
 * 单个素材的显示内容判断规则
 */
public class MaterialVisibility {

    public static boolean isDisplayable(ThemeMakeupMaterial material) {
        if (material == null) {
            return false;
        }
        if (material.getMaterialId() == -1) {
            return false;
        }
        if (DownloadStateHelper.getState(material) != DownloadState.FINISH) {
            return false;
        }
        if (material.getIsLocal()) {
            return false;
        }
        return material.getNeedShow() && "1".equals(material.getUpdateFlag());
    }
}
