/*
 * Prepares and renders eyelashes, part number 11, using a colour read from key 1101. getEditorPart
 * resolves the lash id, builds paths for the model and the colour, loads both and attaches the
 * colour to the model. It takes alpha from the stored value or the model's default strength and
 * reports the state. apply records the id and passes the item to the plist editor. It returns
 * false unless an earlier getEditorPart loaded an item with a path.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class EyelashMakeupProcessor extends MakeupResolver {

    /**
     * Fallback colour id for key 1101 when no colour is committed.
     */
    private final long defaultColorId = 30000l;
    private ParamPlistData partItem = null;

    public EyelashMakeupProcessor() {
        super(11);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor) {
        if (plistEditor == null) {
            return false;
        }

        // Also requires a path, so an item loaded without one is never applied or recorded.
        if (partItem == null || (partItem.getPath() == null)) {
            return false;
        }

        // autoClear commits the id; otherwise it is staged as temporary and read back first by
        // getEditorPart.
        if (autoClear) {
            MakeupDataManager.getInstance().setMaterialId(11, materialId);
        } else {
            MakeupDataManager.getInstance().setTempMaterialId(11, materialId);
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

        // Temporary id first, then the committed id when -1.
        materialId = MakeupDataManager.getInstance().getTempMaterialId(11);

        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getMaterialId(11);
        }

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }

        clearNewSign();

        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);

        // The colour comes only from the committed slot; the temporary slot is not checked.
        long colorId = MakeupDataManager.getInstance().getMaterialIdOrDefault(1101, defaultColorId);

        String eyelash = MaterialPathUtil.getMaterialPath(PartPosition.EYE_LASH, materialId);
        String eyelashColor = MaterialPathUtil.getMaterialPath(PartPosition.EYE_LASH_COLOR, colorId);

        partItem = MaterialLoader.loadItem(ARPlistDataType.EYELASH, eyelash);
        MakeupPartColor makeupEyelashColor = MaterialLoader.loadExtra(eyelashColor);
        if (partItem != null) {
            partItem.setExtraData(makeupEyelashColor);

            // The default strength comes from the lash model, not from the colour.
            if (colorIndex == -1) {
                colorIndex = partItem.getDefaultStrength();
                MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
            }

            // e.g. 40 becomes 0.4f; the percentage is stored under the lash material id.
            partItem.setAlpha(colorIndex / 100f);

            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }

        part.setPlistData(partItem);
        // Locked depends only on the model; the attached colour may be null.
        part.setLocked(partItem != null);
        part.setApplied(visible);

        return part;
    }
}
