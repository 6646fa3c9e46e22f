package com.fendavik.makeover.makeupshare.helper;

import android.content.Context;

import com.fendavik.makeover.makeupshare.R;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;

/**
 * The text shared with a picture; Facebook and Instagram get the variant with the hashtag.
 */
public class SharePlatformHelper {

    public static String getShareText(Context context, SharePlatform platform) {
        if (platform == SharePlatform.FACEBOOK || platform == SharePlatform.INSTAGRAM) {
            return context.getString(R.string.share_content_default_fb_or_instagram);
        }
        return context.getString(R.string.share_content_default);
    }
}
