/*
 * Follows the same flow as the color editor action, but hands the link to
 * TryMakeupBridge.processTryOn and reports isSingleTask as true. A DeepLinkJumpEvent is posted
 * when the user is logged in, and then the login state, link and activity are passed on.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.modular.event.DeepLinkJumpEvent;

import org.greenrobot.eventbus.EventBus;

public class MakeupEditorLiveAction extends DeepLinkAction {

    public MakeupEditorLiveAction() {
    }

    @Override
    public boolean isSingleTask() {
        return true;
    }

    @Override
    public boolean handle(Uri uri, final Activity activity) {
        boolean isLogin = isLogin(activity);
        if (isLogin) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
        }
        TryMakeupBridge.processTryOn(isLogin, uri, activity);
        return true;
    }
}
