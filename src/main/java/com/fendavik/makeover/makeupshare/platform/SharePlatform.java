package com.fendavik.makeover.makeupshare.platform;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupshare.R;

/**
 * The places a picture or a link can be shared to. Each platform is an app reached by the system
 * share intent (its package), except {@link #MORE}, which lets the user pick any app.
 */
public enum SharePlatform {
    FACEBOOK("facebook", "com.facebook.katana", true, R.drawable.share_platform_facebook_ic),
    INSTAGRAM("instagram", "com.instagram.android", false, R.drawable.share_platform_instagram_ic),
    TWITTER("twitter", "com.twitter.android", true, R.drawable.share_platform_twitter_ic),
    WHATSAPP("whatsapp", "com.whatsapp", true, R.drawable.share_platform_whatsapp_ic),
    LINE("line", "jp.naver.line.android", true, R.drawable.share_platform_line_ic),
    MORE("more", null, true, R.drawable.share_platform_more_ic);

    private final String platformName;
    private final String packageName;
    private final boolean linkSupported;
    @DrawableRes
    private final int iconRes;

    SharePlatform(String platformName, String packageName, boolean linkSupported, @DrawableRes int iconRes) {
        this.platformName = platformName;
        this.packageName = packageName;
        this.linkSupported = linkSupported;
        this.iconRes = iconRes;
    }

    /**
     * Name reported to web pages and statistics, also the name used by the online config.
     */
    public String getPlatformName() {
        return platformName;
    }

    /**
     * Package of the app, null for the system picker.
     */
    @Nullable
    public String getPackageName() {
        return packageName;
    }

    /**
     * Whether a text or link alone can be shared (Instagram takes pictures only).
     */
    public boolean isLinkSupported() {
        return linkSupported;
    }

    @DrawableRes
    public int getShareIcon() {
        return iconRes;
    }

    /**
     * Icon on the dark try-on screens.
     */
    @DrawableRes
    public int getTryShareIcon() {
        return iconRes;
    }

    @Nullable
    public static SharePlatform fromName(String name) {
        for (SharePlatform platform : values()) {
            if (platform.platformName.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }
}
