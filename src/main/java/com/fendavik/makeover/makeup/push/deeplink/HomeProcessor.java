package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;

/**
 * Brings the home page to the front, reusing it when it is already running.
 */
public class HomeProcessor extends DeepLinkAction {

    public HomeProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        Intent intent = MakeupMainActivity.createIntent(activity, null);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        return true;
    }
}
