/*
 * Switches half-face rendering on or off, based on the mode stored under key -5, where 1 means on
 * and anything else, including the default 0, means off. When on, getEditorPart resolves extra
 * plist data and apply passes it to the plist editor. When off, apply passes only the half-face
 * data type to the editor, and the state is marked modified and locked.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.parsing.ExtraPlistResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class HalfFaceMakeup extends MakeupResolver {

    /**
     * Resolved data used only in enabled mode; it stays null if resolving returns null.
     */
    private PlistData halfFace;
    private boolean halfFaceEnabled;

    public HalfFaceMakeup() {
        super(-5);
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        // The enabled flag comes from the last getEditorPart call, so that call must come first.
        if (halfFaceEnabled) {
            if (halfFace == null) {
                return false;
            }
            plistEditor.applyData(halfFace);
        } else {
            plistEditor.applyType(ARPlistDataType.HALF_FACE);
        }
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();

        long halfFaceMode = MakeupDataManager.getInstance().getMaterialIdOrDefault(-5, 0L);
        halfFaceEnabled = halfFaceMode == 1;
        if (halfFaceEnabled) {
            // The resolver is called with null, and the first resolved plist is used.
            ResolveResult result = new ExtraPlistResolver().resolve(null);
            if (result != null) {
                halfFace = (PlistData) result.getPlists().get(0);
            }
            editorState.setPlistData(halfFace);
            editorState.setLocked(halfFace != null);
        } else {
            // Disabled mode has no data, yet it still reports a modified, locked state.
            editorState.setModified(true);
            editorState.setLocked(true);
        }
        return editorState;
    }

}
