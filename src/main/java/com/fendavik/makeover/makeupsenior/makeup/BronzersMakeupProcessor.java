/*
 * Prepares and renders the bronzers part, part number 6. getEditorPart resolves the material id,
 * loads the plist item and fixes its alpha. apply then records the id and sends the item to the
 * plist editor. apply returns false until getEditorPart has loaded an item.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class BronzersMakeupProcessor extends MakeupResolver {

    /**
     * Set by getEditorPart; null makes apply return false.
     */
    private ParamPlistData partItem;

    public BronzersMakeupProcessor() {
        super(6);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor) {
        if (plistEditor == null) {
            return false;
        }

        if (partItem == null) {
            return false;
        }

        // autoClear commits the id; otherwise it is staged as temporary and read back first by
        // getEditorPart.
        if (autoClear) {
            MakeupDataManager.getInstance().setMaterialId(6, materialId);
        } else {
            MakeupDataManager.getInstance().setTempMaterialId(6, materialId);
        }

        if (visible) {
            MakeupDataManager.getInstance().setAppliedMaterialId(type, materialId);
        }
        plistEditor.applyData(partItem);
        return true;
    }

    @Override
    public EditorState getEditorPart() {

        EditorState part = new EditorState();

        // Temporary id first; -1 means nothing is staged, so the committed id is used.
        materialId = MakeupDataManager.getInstance().getTempMaterialId(6);

        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getMaterialId(6);
        }

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }

        clearNewSign();

        // -1 means no strength is stored yet; the item's default strength replaces it below.
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);

        partItem = loadPlistItem(PartPosition.BRONZERS);

        if (colorIndex == -1 && partItem != null) {
            colorIndex = partItem.getDefaultStrength();
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }

        // 设置透明度
        if (partItem != null) {
            // Percent to fraction, e.g. 60 becomes 0.6f, and the percentage is saved again under
            // the material id.
            partItem.setAlpha(colorIndex / 100f);
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }

        part.setPlistData(partItem);
        part.setLocked(partItem != null);
        part.setApplied(visible);

        return part;
    }
}
