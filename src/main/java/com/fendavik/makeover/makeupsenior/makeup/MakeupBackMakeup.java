/*
 * Resolves the makeup-back layer under key 14. getEditorPart loads plist data for the stored
 * material id and sets its alpha from the saved strength. apply passes the data to the plist
 * editor once it has loaded. Unlike the eye and face parts, it does not fall back to a default
 * material, clear the new sign or touch the theme concrete.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class MakeupBackMakeup extends MakeupResolver {

    /**
     * Filled by getEditorPart; apply does nothing while it is null.
     */
    private ParamPlistData makeupBack;

    public MakeupBackMakeup() {
        super(14);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        if (makeupBack == null) {
            return false;
        }

        plistEditor.applyData(makeupBack);
        return false;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        long materialId = MakeupDataManager.getInstance().getMaterialId(14);
        this.materialId = materialId;
        this.colorIndex = MakeupDataManager.getInstance().getAlpha(materialId);

        makeupBack = loadPlistItem(PartPosition.MAKEUP_BACK);
        // When no strength is saved (-1), the default strength is used and stored.
        if (colorIndex == -1 && makeupBack != null) {
            colorIndex = makeupBack.getDefaultStrength();
            MakeupDataManager.getInstance().setAlpha(materialId, colorIndex);
        }
        if (makeupBack != null) {
            // A strength of 20 becomes alpha 0.2; here it is not written back unless the default
            // was used.
            makeupBack.setAlpha(colorIndex / 100f);
        }
        editorState.setPlistData(makeupBack);
        // Locked only when data loaded; no applied flag is set.
        editorState.setLocked(makeupBack != null);
        return editorState;
    }
}
