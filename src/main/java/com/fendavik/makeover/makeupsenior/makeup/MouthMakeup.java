/*
 * Resolves the lip layer, whose plist data depends on both a color material under key 2 and a
 * mouth shape type under key 201. getEditorPart picks the stored or default material, loads the
 * mouth item for that material and shape, and sets the alpha from the saved strength. apply
 * records the material id and, when visible, the mouth type as applied, then passes the data to
 * the plist editor. Both values have to be loaded by getEditorPart before apply can succeed.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.fendavik.makeover.makeupsenior.util.MakeupLog;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class MouthMakeup extends MakeupResolver {

    /**
     * Mouth data for the current material and shape; null until loaded.
     */
    private MouthPlistData mouth;

    public MouthMakeup() {
        super(2);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        if (mouth == null) {
            return false;
        } else {
            // autoClear stores the id as the kept selection; otherwise it is stored as temporary.
            if (autoClear) {
                MakeupDataManager.getInstance().setMaterialId(2, materialId);
            } else {
                MakeupDataManager.getInstance().setTempMaterialId(2, materialId);
            }
            if (this.visible) {
                MakeupDataManager.getInstance().setAppliedMaterialId(this.type, materialId);
                //record mouth type
                long mouthType = MakeupDataManager.getInstance().getMaterialIdOrDefault(201, 0L);
                MakeupDataManager.getInstance().setAppliedMaterialId(201, mouthType);
            }
        }
        plistEditor.applyData(mouth);
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        // Assigned straight to the inherited field, which apply later records.
        materialId = MakeupDataManager.getInstance().getMaterialId(2);
        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getDefaultId(2);
        }
        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }
        clearNewSign();
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);
        // The type is kept as a long id under key 201 and narrowed to an int for MouthType.get.
        int mouthType = (int) MakeupDataManager.getInstance().getMaterialIdOrDefault(201, 0L);
        MakeupLog.log("" + mouthType);
        // The same material path loads differently depending on the mouth type.
        mouth = loadMouthItem(MaterialPathUtil.getMaterialPath(PartPosition.MOUTH, materialId),
                MouthType.get(mouthType));

        if (mouth != null) {
            // Unset strength of -1 takes the mouth's default and is saved.
            if (colorIndex == -1) {
                colorIndex = mouth.getDefaultStrength();
                MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
            }
            // For example 65 becomes alpha 0.65, and it is stored back.
            mouth.setAlpha(colorIndex / 100f);
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }
        editorState.setPlistData(mouth);
        editorState.setLocked(mouth != null);
        editorState.setApplied(visible);
        return editorState;
    }
}
