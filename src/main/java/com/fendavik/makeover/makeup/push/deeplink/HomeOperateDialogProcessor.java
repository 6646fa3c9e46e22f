/*
 * Deep-link action that reopens the home page with the link's "url" set as the operation layer to
 * show.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.modular.extra.HomeExtra;

/**
 * Opens the home page with the operation layer of the link's "url" on top of it.
 */
public class HomeOperateDialogProcessor extends DeepLinkAction {

    public HomeOperateDialogProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        String url = uri.getQueryParameter("url");
        // Without a url nothing opens and handle returns false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HomeExtra extra = new HomeExtra();
        extra.mOuterPushOperateDialogUrl = url;
        Intent intent = MakeupMainActivity.createIntent(activity, extra);
        // setFlags replaces any earlier flags; with CLEAR_TOP plus SINGLE_TOP, an existing home
        // page in the task has the pages above it closed and receives this intent instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        return true;
    }
}
