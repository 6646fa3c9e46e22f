/*
 * Resolver for type 17. getEditorPart loads the watermark plist when MakeupDataManager holds a
 * positive material id for type 17, stores it in a field and describes it in an EditorState. apply
 * later pushes that stored data to the plist editor. getEditorPart must therefore run before
 * apply, or apply returns false. type, materialId and visible are inherited fields.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

/**
 * Watermark part under type 17: a theme makeup's watermark layer. The presenter takes the
 * watermark from the loaded layer and draws it on the saved picture.
 */
public class WaterMakeup extends MakeupResolver {

    private ParamPlistData watermark;

    public WaterMakeup() {
        super(17);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        // Applies nothing and returns false when there is no editor or no watermark has been
        // loaded.
        if (plistEditor == null || watermark == null) {
            return false;
        }
        // The applied material id is recorded only when visible, but the watermark data is applied
        // either way.
        if (visible) {
            MakeupDataManager.getInstance().setAppliedMaterialId(type, materialId);
        }
        plistEditor.applyData(watermark);
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        materialId = MakeupDataManager.getInstance().getMaterialId(17);
        clearNewSign();
        // An id of 0 or less clears the stored watermark, so a following apply returns false.
        watermark = materialId > 0 ? loadPlistItem(PartPosition.WATERMARK) : null;
        editorState.setPlistData(watermark);
        // Locked whenever a watermark is loaded; unlocked when none is.
        editorState.setLocked(watermark != null);
        editorState.setApplied(visible);
        return editorState;
    }
}
