package com.fendavik.makeover.makeupcore.protocol;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Recognises the app's own link schemes.
 * <ul>
 * <li>makeup:// - the app's protocol (pushes, web pages, in-app links)</li>
 * <li>makeups:// - other apps opening the editor or camera</li>
 * <li>makeupfb:// - app links coming from outside (ads, social apps)</li>
 * </ul>
 */
public class UrlProtocolUtils {
    public static final String SCHEME_MAKEUP = "makeup";
    public static final String SCHEME_OTHER_APP = "makeups";
    public static final String SCHEME_APP_LINK = "makeupfb";

    private UrlProtocolUtils() {
    }

    private static String scheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null ? null : scheme.toLowerCase(Locale.US);
    }

    /**
     * A makeup:// link of the app's protocol.
     */
    public static boolean isProtocolUrl(String url) {
        return SCHEME_MAKEUP.equals(scheme(url));
    }

    /**
     * A link that came from outside the app: another app's call, an app link, or a file/content
     * uri shared to the app.
     */
    public static boolean isOuterScheme(String url) {
        String scheme = scheme(url);
        return SCHEME_OTHER_APP.equals(scheme) || SCHEME_APP_LINK.equals(scheme)
                || "file".equals(scheme) || "content".equals(scheme);
    }

    /**
     * A link the app can open: one of its own schemes, or a web page.
     */
    public static boolean isSupportedUrl(String url) {
        String scheme = scheme(url);
        return SCHEME_MAKEUP.equals(scheme) || SCHEME_OTHER_APP.equals(scheme) || SCHEME_APP_LINK.equals(scheme)
                || "http".equals(scheme) || "https".equals(scheme);
    }
}
