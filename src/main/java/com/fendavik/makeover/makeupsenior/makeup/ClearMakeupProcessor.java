/*
 * Clears one part's makeup, using the part number held in the inherited intensity field. apply can
 * wipe the stored ids, then maps the part to its AR plist type and has the matching editor drop
 * that layer. getEditorPart reports a modified, locked state and resolves the id currently held
 * for the part. Blush ids are stored under the colour key 601 but rendered under part 3, so both
 * methods translate between the two numbers.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.util.MakeupLog;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class ClearMakeupProcessor extends MakeupResolver {

    public ClearMakeupProcessor() {
        // -1 is the number PartMakeupProcessor maps to this class; the part to clear comes from
        // intensity.
        super(-1);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor) {
        if (plistEditor == null) {
            return false;
        }

        // Unless dirty, both the applied and committed ids are reset to -1; for blush (3) the
        // colour key 601 is the one reset.
        if (!dirty) {
            if (3 == intensity) {
                MakeupDataManager.getInstance().setAppliedMaterialId(601, -1);
                MakeupDataManager.getInstance().setMaterialId(601, -1);
            } else {
                MakeupDataManager.getInstance().setAppliedMaterialId(intensity, -1);
                MakeupDataManager.getInstance().setMaterialId(intensity, -1);
            }
        }


        // 腮红颜色按腮红部位清除
        if (intensity == 601)
            intensity = 3;

        ARPlistDataType type = PartPosition.getByNativeValue(intensity).getARPlistDataType();
        if (type == null)
            return false;
        // Hair is cleared on the hair editor. Every other type is removed through the plist
        // editor, and eyebrows also get the REMOVE_EYEBROWS layer applied.
        if (type == ARPlistDataType.HAIR) {
            hairEditor.setPlistData(null);
        } else {
            plistEditor.applyType(type);
            if (type == ARPlistDataType.EYEBROW)
                plistEditor.applyType(ARPlistDataType.REMOVE_EYEBROWS);
        }
        MakeupLog.log("clear part makeup " + intensity);

        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState part = new EditorState();

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }

        int part_id = intensity;
        // Blush is looked up under its colour key, as apply does.
        if (part_id == 3)
            part_id = 601;
        materialId = MakeupDataManager.getInstance().getTempMaterialId(part_id);
        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getMaterialId(part_id);
            // When dirty, the committed id is copied into the temporary slot so later reads pick
            // it up first.
            if (dirty)
                MakeupDataManager.getInstance().setTempMaterialId(part_id, materialId);
        }

        colorIndex = -1;

        part.setModified(true);
        part.setLocked(true);
        // Reported as applied only for part 17.
        part.setApplied(part_id == 17);
        return part;
    }
}
