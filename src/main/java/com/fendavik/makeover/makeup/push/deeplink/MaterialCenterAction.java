/*
 * Handles a deep link that opens the material center. handle logs an analytics event, then builds
 * the center intent from a MaterialCenterExtra restricted to real materials. When the user is
 * logged in it posts a DeepLinkJumpEvent and starts the main screen underneath the center;
 * otherwise it starts the center alone.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.modular.bridge.MaterialCenterModule;
import com.fendavik.makeover.makeupcore.modular.event.DeepLinkJumpEvent;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;

import org.greenrobot.eventbus.EventBus;

public class MaterialCenterAction extends DeepLinkAction {
    public MaterialCenterAction() {
    }

    private void openMaterialCenter(final Activity activity) {
        MaterialCenterExtra extra = new MaterialCenterExtra();
        extra.mFrom = 1;
        extra.mOnlySupportReal = true;
        extra.mMaterialManageExtra.mOnlySupportReal = true;
        Intent intent = MaterialCenterModule.getCenterIntent(activity, extra);
        // When the module returns no intent nothing is started, yet handle still returns true.
        if (intent == null) {
            return;
        }
        // CLEAR_TOP together with SINGLE_TOP reuses an existing center instance and removes
        // whatever sits above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (isLogin(activity)) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
            activity.startActivities(new Intent[]{
                    MakeupMainActivity.createIntent(activity, null),
                    intent
            });
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean handle(Uri uri, final Activity activity) {
        AnalyticsLogger.logEvent("");
        openMaterialCenter(activity);
        return true;
    }
}
