package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;

/**
 * Opens the try-on home, where the AR single product types are listed.
 */
public class ArSingleTypeProcessor extends DeepLinkAction {

    public ArSingleTypeProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        Intent intent = TryMakeupBridge.getTryHomeIntent(activity);
        if (intent == null) {
            return false;
        }
        return startWithHome(activity, intent);
    }
}
