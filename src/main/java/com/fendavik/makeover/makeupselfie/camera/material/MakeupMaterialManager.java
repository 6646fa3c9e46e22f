/*
 * Supplies the materials for each selfie part, plus three shared placeholder objects: an empty
 * material, a hidden material and an empty additional-part wrapper. Callers recognise these
 * placeholders by reference through the isEmptyMaterialSelected, isHiddenMaterial and
 * isEmptyAdditionalSelected checks. Each placeholder is built the first time its getter is called
 * and is then reused for the life of the single instance. The mouth-type part is filled from the
 * MouthType enum, and every other part is filled from the database query for its position.
 */
package com.fendavik.makeover.makeupselfie.camera.material;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupselfie.camera.material.model.MaterialWrapper;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfieAdditionalPart;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shared empty and hidden material selections.
 */
public class MakeupMaterialManager {

    private MakeupMaterialManager() {
    }

    public static MakeupMaterialManager getInstance() {
        // The holder class is initialised only on the first call, so the JVM creates the single
        // instance lazily and only once.
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param material material to check
     * @return is the material an empty material
     */
    public static boolean isEmptyMaterial(ThemeMakeupMaterial material) {
        // Compares the id by value, so any material whose id is -1 counts as empty, not just the
        // shared placeholder. A null material returns false.
        return material != null && -1L == material.getMaterialId();
    }

    /**
     * Lists the materials that belong to the specified part position
     * @param partPosition position to retrieve material list
     * @return materials belong to position
     */
    public List<ThemeMakeupMaterial> getMaterialsByPosition(PartPosition partPosition) {
        // The position's integer value is used as the category key for the query.
        int value = partPosition.getValue();
        return ThemeMakeupMaterialQuery.listByCategory(value);
    }

    /**
     * Always returns a new list. For MOUTH_TYPE it holds one wrapper per MouthType constant, in
     * declaration order, with WATER left out. For any other part it wraps each material listed for
     * the part's position, and it is empty when the query finds none.
     */
    public List<MaterialWrapper> getAdditionalParts(SelfieAdditionalPart selfiePart) {
        List<MaterialWrapper> wrappers = new ArrayList<>();
        if (selfiePart == SelfieAdditionalPart.MOUTH_TYPE) {
            MouthType[] types = MouthType.values();
            for (MouthType type : types) {
                if (type == MouthType.WATER) continue;
                MaterialWrapper wrapper = MaterialWrapper.forMouthType(type);
                wrappers.add(wrapper);
            }
        } else {
            // 加载部位的子附件关联素材列表
            List<ThemeMakeupMaterial> materialList = getMaterialsByPosition(
                    selfiePart.getPartPosition()
            );
            for (ThemeMakeupMaterial material : materialList) {
                MaterialWrapper wrapper = MaterialWrapper.forMaterial(material);
                wrappers.add(wrapper);
            }
        }
        return wrappers;
    }

    public boolean isEmptyMaterialSelected(ThemeMakeupMaterial selectedMaterial) {
        // This is a reference check, so a separately built material with id -1 returns false here
        // even though isEmptyMaterial would accept it.
        return selectedMaterial == emptyMaterial;
    }

    public boolean isEmptyAdditionalSelected(MaterialWrapper materialWrapper) {
        return materialWrapper == emptyAdditionalPart;
    }


    private ThemeMakeupMaterial emptyMaterial;

    public ThemeMakeupMaterial getEmptyMaterialSelection() {
        // The placeholder is built once and then reused, so reference checks against it keep
        // working. Marking it FINISH lets download-state checks, such as fillMissingMaterials,
        // treat it as ready.
        if (emptyMaterial == null) {
            emptyMaterial = new ThemeMakeupMaterial();
            emptyMaterial.setMaterialId(-1L);
            DownloadStateHelper.setState(emptyMaterial, DownloadState.FINISH);
            emptyMaterial.setColor("#666666");
        }
        return emptyMaterial;
    }

    private ThemeMakeupMaterial hiddenMaterial;

    public boolean isHiddenMaterial(ThemeMakeupMaterial themeMakeupMaterial) {
        return themeMakeupMaterial == hiddenMaterial;
    }

    public ThemeMakeupMaterial getHiddenMaterial() {
        if (hiddenMaterial == null) {
            hiddenMaterial = new ThemeMakeupMaterial();
            // The id -2 keeps this placeholder apart from the empty one, which uses -1, so
            // isEmptyMaterial returns false for it.
            hiddenMaterial.setMaterialId(-2L);
            DownloadStateHelper.setState(hiddenMaterial, DownloadState.FINISH);
        }
        return hiddenMaterial;
    }

    private MaterialWrapper emptyAdditionalPart;

    public MaterialWrapper getEmptyAdditionalPart() {
        // createDefault runs only on the first call, and later calls return the same wrapper that
        // isEmptyAdditionalSelected compares against.
        if (emptyAdditionalPart == null) {
            emptyAdditionalPart = MaterialWrapper.createDefault();
        }
        return emptyAdditionalPart;
    }

    private static final class SingletonHolder {
        private static final MakeupMaterialManager INSTANCE = new MakeupMaterialManager();
    }
}
