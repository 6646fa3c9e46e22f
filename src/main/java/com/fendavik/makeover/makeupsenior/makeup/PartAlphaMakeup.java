/*
 * Sets the strength of a single makeup part directly, without loading any material. setPartAlpha
 * must be called first to choose the part position and its 0–100 value. getEditorPart then stores
 * that value for the part's default material and clears the current theme concrete. apply converts
 * the value to a 0–1 alpha and sends it to the daub editor for hair, or to the plist editor for
 * any other part type. Positions 3 and 601 share one stored value.
 */
package com.fendavik.makeover.makeupsenior.makeup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupsenior.util.MakeupLog;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;

public class PartAlphaMakeup extends MakeupResolver {

    /**
     * Native position value; getEditorPart may rewrite 601 to 3.
     */
    private int partPosition;
    /**
     * Percentage strength, so 70 becomes 0.7 in apply.
     */
    private int alpha;

    public PartAlphaMakeup() {
        super(-3);
    }

    /**
     * Set makeup part and its corresponding alpha value
     *
     * @param partIndex partPosition index of {@link com.fendavik.makeover.makeupeditor.configuration.PartPosition}
     * @param alpha     alpha value
     */
    public void setPartAlpha(int partIndex, int alpha) {
        this.partPosition = partIndex;
        this.alpha = alpha;
    }

    @Override
    public boolean apply(ARPlistEditor plistEditor, ARHairEditor daubEditor) {
        if (plistEditor == null) {
            return false;
        }
        // Maps the stored native position to its plist data type; apply returns false when no type
        // exists.
        ARPlistDataType partType = PartPosition.getByNativeValue(partPosition).getARPlistDataType();
        if (partType == null) {
            return false;
        }
        float alphaF = alpha / 100f;

        // Hair strength goes to the daub editor, while every other type uses
        // plistEditor.setTypeAlpha.
        if (partType == ARPlistDataType.HAIR) {
            daubEditor.setDaubStrength(alphaF);
        } else {
            plistEditor.setTypeAlpha(partType, alphaF);
        }
        MakeupLog.log("set part alpha " + "" + alpha + "@" + partPosition);
        return true;
    }

    @Override
    public EditorState getEditorPart() {
        EditorState editorState = new EditorState();
        // Position 3 stores its value under the default id for 601. For example, setPartAlpha(601,
        // 40) also stores under 601, and the position is then rewritten to 3, so apply adjusts the
        // type for position 3.
        if (partPosition == 3) {
            long materialId = MakeupDataManager.getInstance().getDefaultId(601);
            MakeupDataManager.getInstance().setAlpha(materialId, alpha);
        } else {
            if (12 == partPosition) {
                //Hair extra color value, different to others
                long materialId = MakeupDataManager.getInstance().getDefaultId(partPosition);
                // Hair uses the separate intensity store read by HairMakeup.
                MakeupDataManager.getInstance().setHairIntensity(materialId, alpha);
            } else {
                long materialId = MakeupDataManager.getInstance().getDefaultId(partPosition);
                MakeupDataManager.getInstance().setAlpha(materialId, alpha);
            }
        }
        if (partPosition == 601) {
            partPosition = 3;
        }
        // Clears the theme concrete so that the manual strength takes precedence over a theme.
        MakeupDataManager.getInstance().setCurrentConcrete((ThemeMakeupConcrete) null);
        editorState.setLocked(true);
        editorState.setApplied(true);
        return editorState;
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
