/*
 * Each follow method passes its page's URL resource to openPage. That method launches a VIEW
 * intent for whatever app handles the address. When no app handles it, a toast is shown instead of
 * the exception reaching the caller.
 */
package com.fendavik.usercenter.setting.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.usercenter.R;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;

/**
 * Opens the app's pages on social networks. The page addresses are resources
 * (user_follow_*_url).
 */
public class SocialFollowHelper {

    public static void followFacebook(Activity activity) {
        openPage(activity, R.string.user_follow_facebook_url);
    }

    public static void followInstagram(Activity activity) {
        openPage(activity, R.string.user_follow_instagram_url);
    }

    public static void followTwitter(Activity activity) {
        openPage(activity, R.string.user_follow_twitter_url);
    }

    private static void openPage(Activity activity, int urlRes) {
        // Does nothing for a null or finishing activity, so no activity is started from a screen
        // that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String url = activity.getString(urlRes);
        // An empty resource means there is no page for that network, and the call does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.user_follow_no_browser);
        }
    }
}
