package com.fendavik.makeover.makeupeditor.material.download;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the recommended part materials in memory. Writers of the material table that must not
 * interleave with each other hold lock.
 */
public class MaterialManager {

    public static final Object lock = new Object();

    private volatile List<ThemeMakeupMaterial> recommendParts = Collections.emptyList();

    private MaterialManager() {
    }

    private static final class Holder {
        private static final MaterialManager INSTANCE = new MaterialManager();
    }

    public static MaterialManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reloads the recommended materials from the stored active materials.
     */
    public void loadRecommendParts() {
        List<ThemeMakeupMaterial> result = new ArrayList<>();
        synchronized (lock) {
            List<ThemeMakeupMaterial> materials = ThemeMakeupMaterialQuery.listActive();
            if (materials != null) {
                for (ThemeMakeupMaterial material : materials) {
                    if (material.getIsRecommend()) {
                        result.add(material);
                    }
                }
            }
        }
        recommendParts = Collections.unmodifiableList(result);
    }

    public List<ThemeMakeupMaterial> getRecommendParts() {
        return recommendParts;
    }
}
