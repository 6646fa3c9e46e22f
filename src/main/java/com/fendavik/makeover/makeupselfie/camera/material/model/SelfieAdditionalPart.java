/*
 * Lists the secondary option groups (mouth type and several colours) and links each one to a part
 * position. Each constant also carries mutable state: its wrapper list and its selected wrapper.
 * Since enum constants are single instances, that state is shared by every caller in the process.
 * SelfiePart points to these constants through its additionalPart field.
 */
package com.fendavik.makeover.makeupselfie.camera.material.model;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupeditor.configuration.PartPosition;

import java.util.List;

public enum SelfieAdditionalPart {
    MOUTH_TYPE(PartPosition.MOUTH),
    BLUSHER(PartPosition.BLUSHER),
    EYE_BROW_COLOR(PartPosition.EYE_BROW_COLOR),
    EYE_LINER_COLOR(PartPosition.EYE_LINER_COLOR),
    EYE_LASH_COLOR(PartPosition.EYE_LASH_COLOR);

    /**
     * Null until setAdditionalMaterialWrappers is called; the list reference is stored without
     * copying.
     */
    private List<MaterialWrapper> mAdditionalMaterialWrappers;
    private PartPosition mPartPosition;
    private MaterialWrapper mSelectedMaterialWrapper;

    SelfieAdditionalPart(PartPosition partPosition) {
        mPartPosition = partPosition;
    }

    @Nullable
    public static SelfieAdditionalPart getByPartPosition(PartPosition partPosition) {
        // Scans in declaration order and returns the first match, or null if no constant uses that
        // position.
        for (SelfieAdditionalPart additionalPart : SelfieAdditionalPart.values()) {
            if (additionalPart.getPartPosition() == partPosition) {
                return additionalPart;
            }
        }
        return null;
    }

    public List<MaterialWrapper> getAdditionalMaterialWrappers() {
        return mAdditionalMaterialWrappers;
    }

    public PartPosition getPartPosition() {
        return mPartPosition;
    }

    public MaterialWrapper getSelectedMaterialWrapper() {
        return mSelectedMaterialWrapper;
    }

    public void setAdditionalMaterialWrappers(List<MaterialWrapper> additionalMaterialWrappers) {
        mAdditionalMaterialWrappers = additionalMaterialWrappers;
    }

    public void setSelectedMaterialWrapper(MaterialWrapper selectedMaterialWrapper) {
        mSelectedMaterialWrapper = selectedMaterialWrapper;
    }
}
