/*
 * Turns the materials currently held in a SelectedMaterials model into a new, saved custom
 * concrete. createConcrete generates a random UUID as the id and builds one config per
 * part/material entry of the model. Only if the model reports materials does it save the concrete
 * and then store the configs under that id. The configs are written through ThemeMakeupConfigQuery
 * keyed by the id; they are not set on the concrete object.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConfigQuery;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 定制模式Concrete工厂
 */
public class CustomConcreteFactory {
    private SelectedMaterials materialModel;

    public CustomConcreteFactory(SelectedMaterials materialModel) {
        this.materialModel = materialModel;
    }

    /**
     * 创建造型对应配置
     */
    private ThemeMakeupConcreteConfig createConfig(String concreteId,
                                                   long partMaterialId, int alpha) {
        // Every config is marked as supporting real-time makeup and stores the material's
        // real-time alpha as its real filter value.
        ThemeMakeupConcreteConfig config = new ThemeMakeupConcreteConfig();
        config.setConcreteId(concreteId);

        config.setSupportReal(true);
        config.setPartMaterialId(partMaterialId);
        config.setRealFilter(alpha);
        return config;
    }

    /**
     * 新增configs
     */
    private void addConfigs(String concreteId,
                            List<ThemeMakeupConcreteConfig> configs) {
        // Builds one config per map entry. The MOUTH entry also records the model's mouth type as
        // its native value.
        Set<Map.Entry<PartPosition, ThemeMakeupMaterial>> entrySet
                = materialModel.getMaterialMap().entrySet();
        for (Map.Entry<PartPosition, ThemeMakeupMaterial> entry : entrySet) {
            ThemeMakeupMaterial material = entry.getValue();
            ThemeMakeupConcreteConfig config = createConfig(concreteId,
                    material.getMaterialId(), material.getAlphaForRealTimeMakeup());

            if (entry.getKey() == PartPosition.MOUTH)
                config.setMouthType(materialModel.getMouthType().getNativeType());

            configs.add(config);
        }
    }

    /**
     * 创建配置
     */
    private List<ThemeMakeupConcreteConfig> buildConfigs(String concreteId) {
        // A null model and a model without materials are treated alike: null is returned, and
        // createConcrete stops before anything is saved.
        boolean hasMaterials = materialModel != null &&
                materialModel.hasMaterials();
        if (!hasMaterials)
            return null;

        List<ThemeMakeupConcreteConfig> configs = new ArrayList<>();
        addConfigs(concreteId, configs);
        return configs;
    }

    /**
     * 创建一个造型
     */
    @Nullable
    public CustomMakeupConcrete createConcrete(String name) {
        // The id exists before either record is stored, so the concrete and its configs can share
        // it.
        String concreteId = UUID.randomUUID().toString();
        List<ThemeMakeupConcreteConfig> configs = buildConfigs(concreteId);
        if (configs == null) {
            return null;
        }
        CustomMakeupConcrete concrete = new CustomMakeupConcrete();
        concrete.setConcreteId(concreteId);
        // Marked FINISH at creation, so the strip's download switch shows neither the icon nor the
        // progress bar for it.
        DownloadStateHelper.setState(concrete, DownloadState.FINISH);
        // Current time in milliseconds, so a concrete created later gets a larger insert order.
        concrete.setInsertOrder(System.currentTimeMillis());
        concrete.setName(name);

        // The concrete is saved first, then its configs replace any stored under the same id.
        CustomMakeupRepository.save(concrete);
        ThemeMakeupConfigQuery.replaceConfigs(concreteId, configs);
        return concrete;
    }
}
