/*
 * Deep-link action that starts the feedback page directly, without startWithHome, passing the
 * link's source along.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.fendavik.makeover.makeup.setting.feedback.FeedbackActivity;

/**
 * Opens the feedback page.
 */
public class FeedbackProcessor extends DeepLinkAction {

    public FeedbackProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        activity.startActivity(FeedbackActivity.createIntent(activity, statisticFrom));
        return true;
    }
}
