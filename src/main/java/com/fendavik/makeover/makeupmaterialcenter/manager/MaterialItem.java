package com.fendavik.makeover.makeupmaterialcenter.manager;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.util.List;

/**
 * One downloaded makeup in the manager grid, with its selection state. Selecting or deselecting
 * it updates the selected count of its group.
 */
public class MaterialItem {

    private static final String TAG = "Debug_" + MaterialItem.class.getSimpleName();

    private ThemeMakeupConcrete concrete;
    private MaterialGroup group;
    private boolean selected;

    public ThemeMakeupConcrete getConcrete() {
        return concrete;
    }

    public void setConcrete(ThemeMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public MaterialGroup getGroup() {
        return group;
    }

    public void setGroup(MaterialGroup group) {
        this.group = group;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A change is passed on to the group, which keeps its selected count and checked flag.
     */
    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        if (group != null) {
            if (selected) {
                group.onItemSelected();
            } else {
                group.onItemDeselected();
            }
        }
    }

    /**
     * Puts the makeup back to "not downloaded": state INIT, no progress, and no longer a
     * favourite (the caller saves the concrete to the database). The downloaded files of its
     * materials are deleted and the materials reset, except bundled materials and those another
     * downloaded makeup still uses.
     */
    public void refreshState() {
        if (concrete == null) {
            return;
        }
        DownloadStateHelper.setState(concrete, DownloadState.INIT);
        DownloadStateHelper.setProgress(concrete, 0);
        concrete.setIsFavorite(false);
        concrete.setFavoriteTime(0);
        deleteMaterialFiles();
    }

    private void deleteMaterialFiles() {
        List<ThemeMakeupConcreteConfig> configs;
        try {
            configs = concrete.getThemeMakeupConcreteConfigList();
        } catch (RuntimeException e) {
            // A makeup not read from the database has no configs to follow.
            Debug.c(TAG, "deleteMaterialFiles()...no configs: " + e);
            return;
        }
        if (configs == null) {
            return;
        }
        for (ThemeMakeupConcreteConfig config : configs) {
            ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            if (material == null || material.getIsLocal() || isUsedByOtherDownloaded(material.getMaterialId())) {
                continue;
            }
            PartPosition position = PartPosition.getByNativeValue(material.getNativePosition());
            File plist = new File(StoragePaths.MATERIAL_DIR,
                    MaterialPathUtil.getMaterialPath(position, material.getMaterialId()));
            deleteRecursively(plist.getParentFile());
            DownloadStateHelper.setState(material, DownloadState.INIT);
            DownloadStateHelper.setProgress(material, 0);
            ThemeMakeupMaterialQuery.updateMaterial(material);
        }
    }

    /**
     * True when a makeup other than this one, still downloaded, is made with the material.
     */
    private boolean isUsedByOtherDownloaded(long materialId) {
        List<ThemeMakeupConcreteConfig> users = MakeupDatabase.getThemeMakeupConcreteConfigDao().queryBuilder()
                .where(ThemeMakeupConcreteConfigDao.Properties.PartMaterialId.eq(materialId))
                .list();
        for (ThemeMakeupConcreteConfig user : users) {
            if (TextUtils.equals(user.getConcreteId(), concrete.getMakeupId())) {
                continue;
            }
            ThemeMakeupConcrete other = ThemeMakeupConcreteQuery.findByKey(user.getConcreteId());
            if (other != null && DownloadStateHelper.getState(other) == DownloadState.FINISH) {
                return true;
            }
        }
        return false;
    }

    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            Debug.c(TAG, "deleteRecursively()...could not delete " + file);
        }
    }
}
