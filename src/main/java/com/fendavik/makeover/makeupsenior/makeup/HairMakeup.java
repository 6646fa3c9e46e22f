/*
 * Resolves the hair color layer. Unlike the face parts, it drives the hair daub editor rather than
 * the plist editor. getEditorPart loads hair plist data for the material stored under key 12 and
 * sets its alpha from a separate hair intensity store. apply attaches the current palette hair
 * colors and hands the data to the daub editor. The material id is read as stored, and no default
 * id is substituted.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.HairPlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupeditor.palette.ColorPalette;

public class HairMakeup extends MakeupResolver {

    /**
     * Loaded by getEditorPart; apply needs it and the daub editor to be non-null.
     */
    private HairPlistData hair;

    public HairMakeup() {
        super(12);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        // Only the daub editor is used, so a missing plist editor does not block hair.
        if (daubEditor == null) {
            return false;
        }
        if (hair == null) {
            return false;
        } else {
            if (autoClear) {
                MakeupDataManager.getInstance().setMaterialId(12, materialId);
            } else {
                MakeupDataManager.getInstance().setTempMaterialId(12, materialId);
            }
            if (this.visible) {
                // When visible, the material's sign is cleared instead of recording an applied id.
                MakeupDataManager.getInstance().clearMaterialSign(materialId);
            }
        }
        // Colors are refreshed from the palette on every apply, so palette changes take effect
        // without a reload.
        hair.setColors(ColorPalette.getInstance().getHairColors());
        daubEditor.setPlistData(hair);
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        long materialId = MakeupDataManager.getInstance().getMaterialId(12);

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }
        this.materialId = materialId;
        clearNewSign();
        //Hair reads its strength through its own lookup
        colorIndex = MakeupDataManager.getInstance().getHairIntensity(materialId);
        // The cast assumes loadPlistItem returns hair data for the hair position.
        hair = (HairPlistData) loadPlistItem(PartPosition.HAIR);

        // Unset intensity of -1 takes the default strength and is saved to the hair store.
        if (colorIndex == -1 && hair != null) {
            colorIndex = hair.getDefaultStrength();
            MakeupDataManager.getInstance().setHairIntensity(materialId, colorIndex);
        }
        if (hair != null) {
            MakeupDataManager.getInstance().setHairIntensity(materialId, colorIndex);
            // For example, an intensity of 80 gives alpha 0.8.
            hair.setAlpha(colorIndex / (float) 100);
        }

        editorState.setPlistData(hair);
        editorState.setLocked(hair != null);
        editorState.setApplied(visible);
        return editorState;
    }
}
