/*
 * Handles a deep link that opens the album picker. When the user is logged in it posts a
 * DeepLinkJumpEvent and starts the main screen and the album together, so the main screen sits
 * beneath the album in the back stack. Otherwise only the album is started.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.modular.bridge.AlbumModuleBridge;
import com.fendavik.makeover.makeupcore.modular.event.DeepLinkJumpEvent;
import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;

import org.greenrobot.eventbus.EventBus;

/**
 * 跳转相册
 *
 */
public class AlbumAction extends DeepLinkAction {
    private static final String TAG = "Debug_" + AlbumAction.class.getSimpleName();

    public AlbumAction() {
    }

    @Override
    public boolean handle(Uri uri, final Activity activity) {
        Intent targetIntent = MakeupMainActivity.createIntent(activity, null);
        Intent startIntent = AlbumModuleBridge.getSingleTopStartIntent(activity, new AlbumExtra());
        if (isLogin(activity)) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
            activity.startActivities(new Intent[]{
                    targetIntent,
                    startIntent
            });
        } else {
            activity.startActivity(startIntent);
        }
        // The link counts as handled whatever the login state.
        return true;
    }
}
