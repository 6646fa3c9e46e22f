package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;

/**
 * Opens the selfie camera, with the home page beneath it when the link started the app.
 */
public class CameraProcessor extends DeepLinkAction {

    public CameraProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 7;
        extra.mStatisticFrom = statisticFrom;
        Intent camera = SelfieModule.getSelfieCameraIntent(activity, extra);
        if (camera == null) {
            return false;
        }
        return startWithHome(activity, camera);
    }
}
