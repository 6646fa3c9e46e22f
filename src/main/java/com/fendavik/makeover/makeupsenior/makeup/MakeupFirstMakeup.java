/*
 * Resolves the makeup-first layer under key 13, in the same way as the makeup-back part.
 * getEditorPart loads plist data for the stored material id, with no default-id fallback, and sets
 * its alpha from the saved or default strength. apply passes the loaded data to the plist editor,
 * and does nothing while it is null. No visibility, new-sign or theme handling happens here.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class MakeupFirstMakeup extends MakeupResolver {

    /**
     * Shared from getEditorPart to apply; null until loaded.
     */
    private ParamPlistData makeupFirst;

    public MakeupFirstMakeup() {
        super(13);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        if (makeupFirst == null) {
            return false;
        }
        plistEditor.applyData(makeupFirst);
        return false;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        long materialId = MakeupDataManager.getInstance().getMaterialId(13);

        this.materialId = materialId;
        // Read before loading, so a fallback is possible only once the data exists.
        this.colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);
        makeupFirst = loadPlistItem(PartPosition.MAKEUP_FIRST);
        // A -1 strength is replaced by the data's default, which is stored for later reads.
        if (colorIndex == -1 && makeupFirst != null) {
            colorIndex = makeupFirst.getDefaultStrength();
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }
        if (makeupFirst != null) {
            // Percent to fraction: 35 becomes 0.35.
            makeupFirst.setAlpha(colorIndex / 100f);
        }

        editorState.setPlistData(makeupFirst);
        editorState.setLocked(makeupFirst != null);
        return editorState;
    }
}
