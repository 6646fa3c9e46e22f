package com.fendavik.makeover.makeupeditor.material.thememakeup.api;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConfigQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the materials the server lists into stored materials, and links them to their makeup
 * through configs.
 */
public class MakeupConfigParser {

    private MakeupConfigParser() {
    }

    /**
     * A stored material is updated in place, keeping its download state, and is reset to INIT when
     * the server has a newer version. A new one starts at INIT.
     */
    private static ThemeMakeupMaterial toMaterial(MakeupMaterialBean bean, boolean forSelfie) {
        ThemeMakeupMaterial material = ThemeMakeupMaterialQuery.findById(bean.getMaterial_id());
        if (material == null) {
            material = forSelfie ? bean.convertDBEntityForSelfie() : bean.convertDBEntity();
            DownloadStateHelper.setState(material, DownloadState.INIT);
        } else {
            int storedVersion = material.getUpdateVersion();
            if (forSelfie) {
                bean.updateDBEntityForSelfie(material);
            } else {
                bean.updateDBEntity(material);
            }
            if (storedVersion < material.getUpdateVersion()) {
                DownloadStateHelper.setState(material, DownloadState.INIT);
            }
        }
        return material;
    }

    /**
     * Saves the makeup's materials and replaces its configs with one config per material, in the
     * server's order. Returns the new configs; a null or empty list gives an empty list and removes
     * the old configs.
     */
    public static List<ThemeMakeupConcreteConfig> parseConfigs(ThemeMakeupConcrete concrete, List<MakeupMaterialBean> beans) {
        List<ThemeMakeupConcreteConfig> configs = new ArrayList<>();
        List<ThemeMakeupMaterial> materials = new ArrayList<>();
        if (beans != null) {
            for (MakeupMaterialBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                ThemeMakeupMaterial material = toMaterial(bean, false);
                materials.add(material);

                ThemeMakeupConcreteConfig config = new ThemeMakeupConcreteConfig();
                config.setConcreteId(concrete.getMakeupId());
                config.setPartMaterialId(bean.getMaterial_id());
                config.setMouthType(bean.getMouthType());
                config.setFilter(bean.getFilter());
                config.setRealFilter(bean.getReal_filter());
                config.setRemoveEyebrow(bean.getRemoveEyebrow() == 1);
                config.setSupportReal(bean.getSupport_real() == 1);
                config.setThemeMakeupMaterial(material);
                configs.add(config);
            }
        }
        if (!materials.isEmpty()) {
            ThemeMakeupMaterialQuery.saveMaterials(materials);
        }
        ThemeMakeupConfigQuery.replaceConfigs(concrete.getMakeupId(), configs);
        return configs;
    }

    /**
     * Same as parseConfigs, for makeups whose materials come with the category list.
     */
    public static void parseMaterials(ThemeMakeupConcrete concrete, List<MakeupMaterialBean> beans) {
        parseConfigs(concrete, beans);
    }

    /**
     * Saves the AR single items of one category and records that the category was fetched.
     */
    public static void saveSingleItems(int type, List<MakeupMaterialBean> beans) {
        List<ThemeMakeupMaterial> materials = new ArrayList<>();
        if (beans != null) {
            for (MakeupMaterialBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                ThemeMakeupMaterial material = toMaterial(bean, false);
                material.setSingleType(type);
                materials.add(material);
            }
        }
        if (!materials.isEmpty()) {
            ThemeMakeupMaterialQuery.saveMaterials(materials);
        }
        ThemeMakeupPrefs.setArCategoryRequestSuccess(type);
    }

    /**
     * Saves the selfie part materials, marked as the selfie camera's, and records that they were fetched.
     */
    public static void saveSelfieMaterials(List<MakeupMaterialBean> beans) {
        List<ThemeMakeupMaterial> materials = new ArrayList<>();
        if (beans != null) {
            for (MakeupMaterialBean bean : beans) {
                if (bean != null) {
                    ThemeMakeupMaterial material = toMaterial(bean, true);
                    material.setIsSelfie(true);
                    materials.add(material);
                }
            }
        }
        if (!materials.isEmpty()) {
            ThemeMakeupMaterialQuery.saveMaterials(materials);
        }
        ThemeMakeupPrefs.setSelfieMaterialSuccess();
    }
}
