/*
 * Resolves the eye shadow layer in the same two steps as the other plist parts, using key 5.
 * getEditorPart picks the stored material, or the default when none is stored, loads its plist
 * data and sets its alpha from the saved strength. apply needs that loaded data: it records the
 * material id in MakeupDataManager and hands the data to the plist editor. If apply is called
 * before a successful load, it returns false and records nothing.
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

public class EyeShadowMakeup extends MakeupResolver {

    /**
     * Loaded plist data shared between getEditorPart and apply; null when loading failed or has
     * not happened yet.
     */
    private ParamPlistData eyeShadow;

    public EyeShadowMakeup() {
        super(5);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        if (eyeShadow == null) {
            return false;
        } else {
            // autoClear chooses between the kept id and a temporary id for key 5.
            if ( autoClear) {
                MakeupDataManager.getInstance().setMaterialId(5, materialId);
            } else {
                MakeupDataManager.getInstance().setTempMaterialId(5, materialId);
            }
            // The applied id is recorded only while the part is visible.
            if (this.visible) {
                MakeupDataManager.getInstance().setAppliedMaterialId(this.type, materialId);
            }
        }
        plistEditor.applyData(eyeShadow);
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        long materialId = MakeupDataManager.getInstance().getMaterialId(5);
        //如果发现初始化为-1，说明未选择过，取默认值
        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getDefaultId(5);
        }

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }
        this.materialId = materialId;
        clearNewSign();
        // Strength is read per material id, so switching material also switches strength; -1 means
        // unset.
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);
        eyeShadow = loadPlistItem(PartPosition.EYE_SHADOW);

        // Unset strength takes the material's default, for example 60, which is stored
        // immediately.
        if (colorIndex == -1 && eyeShadow != null) {
            colorIndex = eyeShadow.getDefaultStrength();
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }
        if (eyeShadow != null) {
            // Converts the 0–100 strength to 0–1, for example 60 to 0.6, and stores the value
            // back.
            eyeShadow.setAlpha(colorIndex / 100f);
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }

        editorState.setPlistData(eyeShadow);
        editorState.setLocked(eyeShadow != null);
        editorState.setApplied(visible);
        return editorState;
    }
}
