/*
 * Prepares and renders eyebrows, part number 4, with a colour taken from key 401 and an optional
 * extra plist gated by key 402. getEditorPart resolves the shape id, loads the shape and the
 * colour, sets alpha and decides showExtra. apply records the ids and renders the shape. It then
 * either applies the first plist returned by ItemPlistResolver, or commits 0 for key 402 and
 * applies REMOVE_EYEBROWS. apply relies on an earlier getEditorPart call.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.parsing.ItemPlistResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class EyebrowMakeupProcessor extends MakeupResolver {

    private ParamPlistData partItem;
    /**
     * Set in getEditorPart only when an item loads; apply returns before reading it when partItem
     * is null, so a stale value is never used.
     */
    private boolean showExtra;

    public EyebrowMakeupProcessor() {
        super(4);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor) {
        if (plistEditor == null) {
            return false;
        }

        if (partItem == null) {
            return false;
        }

        if (autoClear) {
            MakeupDataManager.getInstance().setMaterialId(4, materialId);
        } else {
            MakeupDataManager.getInstance().setTempMaterialId(4, materialId);
        }

        if (visible) {
            MakeupDataManager.getInstance().setAppliedMaterialId(type, materialId);
        }
        plistEditor.applyData(partItem);

        // The resolver result may be null, in which case nothing extra is applied; otherwise only
        // its first plist is used.
        if (showExtra) {
            ResolveResult resolveResult = new ItemPlistResolver().resolve(null);
            if (resolveResult != null)
                plistEditor.applyData((PlistData) resolveResult.getPlists().get(0));
        } else {
            // Committing 0 for key 402 makes later getEditorPart calls compute showExtra as false.
            MakeupDataManager.getInstance().setMaterialId(402, 0);
            plistEditor.applyType(ARPlistDataType.REMOVE_EYEBROWS);
        }

        return true;
    }

    @Override
    public EditorState getEditorPart() {

        EditorState part = new EditorState();

        materialId = MakeupDataManager.getInstance().getTempMaterialId(4);

        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getMaterialId(4);
        }

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }

        clearNewSign();

        // Alpha for the shape, keyed by its material id; -1 means none is stored.
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);
        // 眉毛颜色

        long colorId = MakeupDataManager.getInstance().getMaterialIdOrDefault(401, 40001L);

        String eyebrow = MaterialPathUtil.getMaterialPath(PartPosition.EYE_BROW, materialId);
        String eyebrowColor = MaterialPathUtil.getMaterialPath(PartPosition.EYE_BROW_COLOR, colorId);

        partItem = MaterialLoader.loadItem(ARPlistDataType.EYEBROW, eyebrow);
        MakeupPartColor makeupEyebrowColor = MaterialLoader.loadExtra(eyebrowColor);

        if (partItem != null) {
            partItem.setExtraData(makeupEyebrowColor);

            if (colorIndex == -1) {
                colorIndex = partItem.getDefaultStrength();
                MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
            }

            // Percent to fraction, e.g. 70 becomes 0.7f, saved again as a percentage.
            partItem.setAlpha(colorIndex / 100f);

            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);

            // The extra is shown only when key 402 holds a nonzero id and the state is not
            // visible.
            showExtra = (MakeupDataManager.getInstance().getMaterialIdOrDefault(402, 0) != 0) && !visible;
        }

        part.setPlistData(partItem);
        part.setLocked(partItem != null);
        part.setApplied(visible);

        return part;
    }
}
