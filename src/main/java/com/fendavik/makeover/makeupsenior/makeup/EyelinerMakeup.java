/*
 * Resolves the eyeliner layer, which combines a shape material with a separately chosen color.
 * getEditorPart loads the liner plist data under key 10, loads a color material chosen under key
 * 1001, attaches the color as extra data and sets the alpha from the saved strength. apply
 * requires both the liner data and its color: it records the material id in MakeupDataManager and
 * passes the combined data to the plist editor. Unlike the simpler parts, the data is loaded
 * through MaterialLoader with an explicit data type and material paths, not through loadPlistItem.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class EyelinerMakeup extends MakeupResolver {

    /**
     * Liner data with its color attached; apply reads it only after getEditorPart fills it.
     */
    private ParamPlistData eyeliner = null;
    /**
     * Color material id used when nothing is stored under key 1001.
     */
    private final long defaultColorId = 20000;

    public EyelinerMakeup() {
        super(10);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        // Without the attached color the data is not applied, so a failed color load also makes
        // apply return false.
        if (eyeliner == null || eyeliner.getExtraData() == null) {
            return false;
        } else {
            // autoClear stores the id as the kept selection; otherwise it is stored as a temporary
            // one.
            if (autoClear) {
                MakeupDataManager.getInstance().setMaterialId(10, materialId);
            } else {
                MakeupDataManager.getInstance().setTempMaterialId(10, materialId);
            }
            if (this.visible) {
                MakeupDataManager.getInstance().setAppliedMaterialId(this.type, materialId);
            }
        }
        plistEditor.applyData(eyeliner);
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        long materialId = MakeupDataManager.getInstance().getMaterialId(10);
        //如果发现初始化为-1，说明未选择过，取默认值
        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getDefaultId(10);
        }

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }
        this.materialId = materialId;
        clearNewSign();
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);
        // The color choice is kept under its own key, separate from the liner shape under key 10.
        long colorId = MakeupDataManager.getInstance().getMaterialIdOrDefault(1001, defaultColorId);
        // Both paths come from MaterialPathUtil, using the liner position for the shape and the
        // liner-color position for the color.
        eyeliner = MaterialLoader.loadItem(ARPlistDataType.EYELINER,
                MaterialPathUtil.getMaterialPath(PartPosition.EYE_LINER, materialId));
        MakeupPartColor color = MaterialLoader.loadExtra(MaterialPathUtil.getMaterialPath(PartPosition.EYE_LINER_COLOR, colorId));

        if (eyeliner != null) {
            // The color is attached before the alpha is set, so apply sees the shape, color and
            // strength together.
            eyeliner.setExtraData(color);
            // An unset strength of -1 is replaced by the liner's default and saved; a saved 40
            // gives alpha 0.4.
            if (colorIndex == -1) {
                colorIndex = eyeliner.getDefaultStrength();
                MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
            }
            eyeliner.setAlpha(colorIndex / 100f);
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }
        editorState.setPlistData(eyeliner);
        editorState.setLocked(eyeliner != null);
        editorState.setApplied(visible);
        return editorState;
    }
}
