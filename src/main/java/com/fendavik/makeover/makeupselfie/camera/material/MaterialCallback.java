/*
 * Callback interface whose methods receive a SelfiePart together with a ThemeMakeupMaterial or
 * CustomMakeupConcrete, a list of PartPosition, or nothing. These cover part selection, applying,
 * removal, reset, release, show, hide and position changes.
 */
package com.fendavik.makeover.makeupselfie.camera.material;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;

import java.util.List;

public interface MaterialCallback {
    void onPartSelected(SelfiePart part);

    /**
     * Both arguments are annotated non-null here and in onConcreteApplied, while onMaterialRemoved
     * carries no such annotation.
     */
    void onMaterialApplied(@NonNull SelfiePart part, @NonNull ThemeMakeupMaterial materialWrapper);

    void onConcreteApplied(@NonNull SelfiePart part, @NonNull CustomMakeupConcrete concrete);

    void onMaterialRemoved(SelfiePart part, ThemeMakeupMaterial material);

    void onReset();

    void onRelease();

    void onShow();

    void onHide();

    void onPositionsChanged(List<PartPosition> positions);
}
