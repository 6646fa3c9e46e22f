/*
 * Prepares and renders the accessories part, part number 8. getEditorPart works out the material
 * id, loads its plist item, sets its alpha and face-lift flag, and reports the state. apply then
 * records the id in MakeupDataManager and passes the item to the plist editor. apply uses the
 * partItem that getEditorPart sets, so it returns false until getEditorPart has run and loaded an
 * item. Ids and alpha values are kept in the shared MakeupDataManager singleton, keyed by part
 * number or by material id.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class AccessoriesMakeupProcessor extends MakeupResolver {

    /**
     * Plist item loaded by getEditorPart; null means nothing could be loaded, and apply then does
     * nothing and returns false.
     */
    private ParamPlistData partItem;

    public AccessoriesMakeupProcessor() {
        super(8);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor) {
        if (plistEditor == null) {
            return false;
        }

        if (partItem == null) {
            return false;
        }

        // With autoClear the id is committed; otherwise it is staged as a temporary id, which
        // getEditorPart reads first on its next call.
        if (autoClear) {
            MakeupDataManager.getInstance().setMaterialId(8, materialId);
        } else {
            MakeupDataManager.getInstance().setTempMaterialId(8, materialId);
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

        // A staged temporary id takes priority; -1 means none is staged, so the committed id is
        // used instead.
        materialId = MakeupDataManager.getInstance().getTempMaterialId(8);

        if (materialId == -1) {
            materialId = MakeupDataManager.getInstance().getMaterialId(8);
        }

        if (visible) {
            MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        }

        clearNewSign();

        // Stored strength as a percentage; -1 means none is stored yet, and the item's default
        // fills it in below.
        colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);

        partItem = loadPlistItem(PartPosition.ACCESSORIES);

        if (colorIndex == -1 && partItem != null) {
            colorIndex = partItem.getDefaultStrength();
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }

        // 设置透明度
        if (partItem != null) {
            // Converts percent to a fraction, e.g. 80 becomes 0.8f; the value is then written back
            // so the stored alpha matches what is rendered.
            partItem.setAlpha(colorIndex / 100f);
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
            ThemeMakeupMaterial material = getMaterial();
            if (material != null) {
                partItem.setLighten(material.getFollowFaceLift());
            }
        }

        part.setPlistData(partItem);
        // Locked whenever an item was loaded.
        part.setLocked(partItem != null);
        part.setApplied(visible);

        return part;
    }
}
