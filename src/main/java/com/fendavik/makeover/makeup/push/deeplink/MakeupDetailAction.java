/*
 * Handles makeup deep links by opening the selfie camera with a theme makeup category and a makeup
 * id. The makeup id is read through getMakeupId, and the hooks overridden here send every outcome
 * to openMakeup except onFallback, which only calls finishHandle. openMakeup starts the camera and
 * then calls finishHandle.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;

public class MakeupDetailAction extends MakeupDeepLinkAction {

    public static boolean isMakeupUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("makeup://usemakeup");
    }

    private static final String TAG = "Debug_" + MakeupDetailAction.class.getSimpleName();

    public MakeupDetailAction() {
    }

    private void openMakeup(final Activity activity, long categoryId, String makeupId) {
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 7;
        extra.mStatisticFrom = statisticFrom;
        extra.mThemeMakeupExtra.mCategoryId = categoryId;
        extra.mThemeMakeupExtra.mMakeupId = makeupId;
        SelfieModule.startSelfieCamera(activity, extra);

        finishHandle(activity);
    }

    @Override
    protected void onFallback(Activity activity) {
        finishHandle(activity);
    }

    @Override
    protected void handleMakeup(final Activity activity, long categoryId, String makeupId) {
        openMakeup(activity, categoryId, makeupId);
    }

    @Override
    protected void onDefault(Activity activity) {
        // onDefault and onEmpty pass identical arguments, so both open the camera the same way.
        openMakeup(activity, -1002L, "-1");
    }

    @Override
    protected void handleMakeupOther(Activity activity, long categoryId, String makeupId) {
        openMakeup(activity, categoryId, makeupId);
    }

    @Override
    protected String getMakeupId(Uri uri) {
        return uri.getQueryParameter("makeupid");
    }

    @Override
    protected void onEmpty(Activity activity) {
        openMakeup(activity, -1002L, "-1");
    }
}
