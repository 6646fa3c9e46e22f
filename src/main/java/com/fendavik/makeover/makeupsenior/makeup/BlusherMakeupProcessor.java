/*
 * Prepares and renders blush from two materials: a shape model under part key 3 and a colour under
 * key 601. getEditorPart resolves both ids, temporary first and then committed, and loads the
 * model plist and the colour extra. It attaches the colour to the model and sets its alpha, which
 * here is stored against the colour id, not the model id. apply then records the ids and pushes
 * the item to the plist editor. It needs an earlier getEditorPart call to have loaded an item that
 * has a path.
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

public class BlusherMakeupProcessor extends MakeupResolver {

    private ParamPlistData partItem;
    /**
     * Colour material id resolved in getEditorPart; apply records it under key 601.
     */
    private long colorId;

    public BlusherMakeupProcessor() {
        super(3);
        partItem = null;
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor) {

        if (plistEditor == null) {
            return false;
        }
        if (partItem != null && partItem.getPath() != null) {

            // With autoClear both ids are committed; without it only the colour id is staged as
            // temporary, and the model id is not recorded.
            if (autoClear) {
                MakeupDataManager.getInstance().setMaterialId(3, materialId);
                MakeupDataManager.getInstance().setMaterialId(601, colorId);
            } else {
                MakeupDataManager.getInstance().setTempMaterialId(601, colorId);
            }

            // In the visible state both the colour and the model are marked as applied.
            if (visible) {
                MakeupDataManager.getInstance().setAppliedMaterialId(601, colorId);
                MakeupDataManager.getInstance().setAppliedMaterialId(3, materialId);
            }

            plistEditor.applyData(partItem);
            return true;
        }

        return false;
    }

    @Override
    public EditorState getEditorPart() {

        EditorState part = new EditorState();

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }

        clearNewSign();

        colorId = MakeupDataManager.getInstance().getTempMaterialId(601);

        if (colorId == -1) {
            colorId = MakeupDataManager.getInstance().getMaterialId(601);
        }
        // 计算透明度
        colorIndex = MakeupDataManager.getInstance().getAlpha(colorId);

        // 腮红素材id
        materialId = MakeupDataManager.getInstance().getTempMaterialId(3);
        if (materialId == -1) {
            // Falls back to the fixed default model id when nothing is committed for part 3.
            materialId = MakeupDataManager.getInstance().getMaterialIdOrDefault(3, 3000003L);
        }

        // 腮红模型，腮红颜色
        String bulsherPath = MaterialPathUtil.getMaterialPath(PartPosition.BLUSHER, materialId);
        // Both paths are built from the resolved ids; the loads below may return null if a
        // material is missing.
        String bulsherColorPath = MaterialPathUtil.getMaterialPath(PartPosition.BLUSHER_COLOR, colorId);

        partItem = MaterialLoader.loadItem(ARPlistDataType.BLUSHER, bulsherPath);
        MakeupPartColor makeupBlusherColor = MaterialLoader.loadExtra(bulsherColorPath);

        if (partItem != null) {
            if (autoClear) {
                MakeupDataManager.getInstance().setMaterialId(3, materialId);
            }
        } else {
            // 没有腮红
            MakeupDataManager.getInstance().setTempMaterialId(3, -1);
        }

        if (partItem != null) {
            partItem.setExtraData(makeupBlusherColor);

            // With no stored alpha, the colour's type value is used as the strength percentage and
            // saved under the colour id.
            if (colorIndex == -1 && makeupBlusherColor != null) {
                colorIndex = makeupBlusherColor.getType();
                MakeupDataManager.getInstance().setAlpha(colorId, colorIndex);
            }

            // If no alpha is stored and no colour loaded, colorIndex stays -1 and the item's alpha
            // is left as loaded.
            if (colorIndex != -1) {
                partItem.setAlpha(colorIndex / 100f);

                MakeupDataManager.getInstance().setAlpha(colorId, colorIndex);
            }
        }

        part.setPlistData(partItem);
        // Locked only when both the model and the colour loaded.
        part.setLocked(partItem != null && makeupBlusherColor != null);
        part.setApplied(visible);

        return part;
    }
}
