/*
 * Adjusts face lift strengths through the plist editor, either for one FaceLiftPart or for every
 * part from BIG_EYE to the end of the enum. Values come from BeautyFaceLiftManager as saved 0–100
 * numbers, with a default used when the saved value is -1, and they are sent to the editor as 0–1
 * fractions. In single-part mode getEditorPart reads the value into alphaValue and apply sends it.
 * In apply-all mode apply reads each part's value itself. No plist data is involved, and the
 * editor state is always locked.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.model.BeautyFaceLiftManager;
import com.fendavik.makeover.makeupsenior.model.BeautyFaceLiftManager.FaceLiftPart;

/**
 * face lift makeup
 */

public class FaceLiftMakeup extends MakeupResolver {

    /**
     * Null when built with the boolean constructor, which leaves single-part mode with no part.
     */
    private FaceLiftPart faceLiftPart;
    /**
     * Strength shared from getEditorPart to apply in single-part mode; it stays 0 until
     * getEditorPart runs.
     */
    private int alphaValue;
    private boolean applyAllParts = false;

    public FaceLiftMakeup(@NonNull FaceLiftPart faceLiftPart) {
        super(-7);
        this.faceLiftPart = faceLiftPart;
    }

    public FaceLiftMakeup(boolean isApplyAll) {
        super(-7);
        this.applyAllParts = isApplyAll;
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        if (applyAllParts) {
            // The loop follows enum order, so any parts declared before BIG_EYE are skipped.
            for (int i = FaceLiftPart.BIG_EYE.ordinal(); i < FaceLiftPart.values().length; i++) {
                FaceLiftPart part = FaceLiftPart.values()[i];
                alphaValue = BeautyFaceLiftManager.getInstance().getSavedValue(part);
                // -1 means no saved value, so the default is used without being stored; a saved
                // value is stored again through setValue.
                if (alphaValue == -1) {
                    alphaValue = BeautyFaceLiftManager.getInstance().getDefaultValue(part);
                } else {
                    BeautyFaceLiftManager.getInstance().setValue(part, alphaValue);
                }
                // Converts percent to fraction, for example 30 to 0.3.
                plistEditor.adjustFaceLiftAlpha2(part.getARFaceLiftPart(), alphaValue / 100f);
            }
        } else {
            if (faceLiftPart == null) {
                return false;
            }
            plistEditor.adjustFaceLiftAlpha2(faceLiftPart.getARFaceLiftPart(), alphaValue / 100f);
        }
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        // In apply-all mode nothing is read here, because apply reads each part itself.
        if (faceLiftPart != null) {
            alphaValue = BeautyFaceLiftManager.getInstance().getSavedValue(faceLiftPart);
            if (alphaValue == -1) {
                alphaValue = BeautyFaceLiftManager.getInstance().getDefaultValue(faceLiftPart);
            } else {
                BeautyFaceLiftManager.getInstance().setValue(faceLiftPart, alphaValue);
            }
        }
        // Locked with no plist data attached, since face lift works only through alpha
        // adjustments.
        editorState.setLocked(true);
        return editorState;
    }
}
