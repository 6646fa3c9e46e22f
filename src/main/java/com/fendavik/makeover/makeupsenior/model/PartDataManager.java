package com.fendavik.makeover.makeupsenior.model;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupsenior.configuration.PartEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The parts of the part switcher and their "new material" marks: a part is marked while it has a
 * new material, until it was opened.
 */
public class PartDataManager {
    private static final PartDataManager INSTANCE = new PartDataManager();

    private final Set<Integer> openedParts = new HashSet<>();

    public static PartDataManager getInstance() {
        return INSTANCE;
    }

    public List<PartEntity> getPartEntities() {
        return new ArrayList<>(Arrays.asList(PartEntity.values()));
    }

    /**
     * The part was opened: its mark goes away.
     */
    public synchronized void refreshPart(int partId) {
        openedParts.add(partId);
    }

    /**
     * True while the part has a new material and was not opened.
     */
    public synchronized boolean hasNewMaterial(int partId) {
        if (partId < 0 || openedParts.contains(partId)) {
            return false;
        }
        List<ThemeMakeupMaterial> materials = MakeupMaterialCache.getInstance().getMaterials(partId);
        if (materials == null) {
            return false;
        }
        for (ThemeMakeupMaterial material : materials) {
            if (material.getIsNew()) {
                return true;
            }
        }
        return false;
    }
}
