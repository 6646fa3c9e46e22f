/*
 * Prepares and renders the double-eyelid part, part number 9. getEditorPart resolves the material
 * id, loads the plist item and sets its alpha from the stored or default strength. apply records
 * the id and hands the item to the plist editor. apply returns false until a getEditorPart call
 * has loaded an item.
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

public class DoubleEyelidMakeupProcessor extends MakeupResolver {

    /**
     * Loaded by getEditorPart; null makes apply return false.
     */
    private ParamPlistData partItem;

    public DoubleEyelidMakeupProcessor() {
        super(9);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor) {
        if (plistEditor == null) {
            return false;
        }

        if (partItem == null) {
            return false;
        }

        // autoClear commits the id; otherwise it is staged as temporary for the next getEditorPart
        // to read first.
        if (autoClear) {
            MakeupDataManager.getInstance().setMaterialId(9, materialId);
        } else {
            MakeupDataManager.getInstance().setTempMaterialId(9, materialId);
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

        // Temporary id wins; -1 means nothing is staged, so the committed id is used.
        materialId = MakeupDataManager.getInstance().getTempMaterialId(9);

        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getMaterialId(9);
        }

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }

        clearNewSign();

        // Stored strength percentage; -1 is replaced by the item's default below.
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);

        partItem = loadPlistItem(PartPosition.DOUBLE_EYELID);

        if (colorIndex == -1 && partItem != null) {
            colorIndex = partItem.getDefaultStrength();
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }

        // 设置透明度
        if (partItem != null) {
            // e.g. 50 becomes 0.5f; the percentage is written back under the material id.
            partItem.setAlpha(colorIndex / 100f);
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }

        part.setPlistData(partItem);
        part.setLocked(partItem != null);
        part.setApplied(visible);

        return part;
    }
}
