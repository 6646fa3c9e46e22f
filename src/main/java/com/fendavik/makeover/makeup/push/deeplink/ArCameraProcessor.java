/*
 * Deep-link action that builds the AR try-on camera intent, tags it with the link's source, and
 * opens it through startWithHome.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;

/**
 * Opens the AR try-on camera.
 */
public class ArCameraProcessor extends DeepLinkAction {

    public ArCameraProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        CameraExtra extra = new CameraExtra();
        extra.mStatisticFrom = statisticFrom;
        Intent camera = TryMakeupBridge.getTryMakeupCameraIntent(activity, extra);
        // A null intent makes handle return false, so the link counts as not handled.
        if (camera == null) {
            return false;
        }
        return startWithHome(activity, camera);
    }
}
