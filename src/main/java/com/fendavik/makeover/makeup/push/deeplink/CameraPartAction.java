/*
 * Handles material deep links by opening the selfie camera focused on a makeup part. All four
 * hooks overridden from MaterialDeepLinkAction lead to openCameraWithPart. It fills a CameraExtra
 * marked for part use with the part position and material id, starts the camera, and then calls
 * onLaunched.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;

public class CameraPartAction extends MaterialDeepLinkAction {

    private static final String TAG = "Debug_" + CameraPartAction.class.getSimpleName();

    public CameraPartAction() {
    }

    /**
     * Only handleMaterialById passes a real material id; every other path passes -1.
     */
    private void openCameraWithPart(final Activity activity, PartPosition partPosition, long materialId) {
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 7;
        extra.mStatisticFrom = statisticFrom;
        extra.mThemeMakeupExtra.setUseForPart();
        extra.mThemeMakeupExtra.mPartPosition = partPosition.getValue();
        extra.mThemeMakeupExtra.mMaterialId = materialId;
        SelfieModule.startSelfieCamera(activity, extra);

        onLaunched(activity);
    }

    /**
     * Used when no specific part applies: the part is UNKNOWN and the material id is -1.
     */
    private void openCameraDefault(final Activity activity) {
        openCameraWithPart(activity, PartPosition.UNKNOWN, -1L);
    }

    @Override
    protected void handleMaterial(final Activity activity, ThemeMakeupMaterial material) {
        // The material's native position is mapped to a PartPosition, but -1 is passed instead of
        // the material's id, unlike in handleMaterialById.
        openCameraWithPart(activity, PartPosition.getByNativeValue(material.getNativePosition()), -1L);
    }

    @Override
    protected void handleDefault(final Activity activity) {
        openCameraDefault(activity);
    }

    @Override
    protected void handleMaterialDefault(Activity activity, ThemeMakeupMaterial defaultMaterial) {
        // The supplied default material is ignored, so the camera opens exactly as it does in
        // handleDefault.
        openCameraDefault(activity);
    }

    @Override
    protected void handleMaterialById(Activity activity, ThemeMakeupMaterial material) {
        openCameraWithPart(activity, PartPosition.getByNativeValue(material.getNativePosition()), material.getMaterialId());
    }
}
