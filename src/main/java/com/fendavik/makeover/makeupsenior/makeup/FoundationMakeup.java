/*
 * Resolves the foundation layer using key 1. getEditorPart chooses the stored material id, or the
 * default one when the stored id is -1, loads its plist data and applies the saved strength as an
 * alpha. apply relies on that loaded data: it records the id in MakeupDataManager and passes the
 * data to the plist editor. Calling apply before a successful load returns false and changes
 * nothing.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class FoundationMakeup extends MakeupResolver {

    /**
     * Loaded by getEditorPart; apply returns false while it is null.
     */
    private ParamPlistData foundation;

    public FoundationMakeup() {
        super(1);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        if (foundation == null) {
            return false;
        } else {
            // autoClear stores the id as the kept selection; otherwise it is stored only as
            // temporary.
            if ( autoClear) {
                MakeupDataManager.getInstance().setMaterialId(1, materialId);
            } else {
                MakeupDataManager.getInstance().setTempMaterialId(1, materialId);
            }
            // The applied id is recorded only while visible.
            if (this.visible) {
                MakeupDataManager.getInstance().setAppliedMaterialId(this.type, materialId);
            }
        }
        plistEditor.applyData(foundation);
        return true;
    }


    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        long materialId = MakeupDataManager.getInstance().getMaterialId(1);
        //如果发现初始化为-1，说明未选择过，取默认值
        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getDefaultId(1);
        }

        if (visible) {
            // A visible part clears the current theme concrete, so a manual foundation choice
            // replaces any theme.
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }
        this.materialId = materialId;
        clearNewSign();
        // -1 here means no strength has been saved for this material.
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);
        foundation = loadPlistItem(PartPosition.FOUNDATION);

        // Falls back to the material default and saves it, so later reads skip this step.
        if (colorIndex == -1 && foundation != null) {
            colorIndex = foundation.getDefaultStrength();
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }
        if (foundation != null) {
            // A strength of 50 becomes alpha 0.5, and the value is written back each time.
            foundation.setAlpha(colorIndex / 100f);
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }
        editorState.setPlistData(foundation);
        editorState.setLocked(foundation != null);
        editorState.setApplied(visible);
        return editorState;
    }
}
