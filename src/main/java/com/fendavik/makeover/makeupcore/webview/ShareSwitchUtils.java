/*
 * Reads the share-switch protocol URI: it checks that a URI is a protocol URL with host
 * setShareSwitch and reads its value query parameter.
 */
package com.fendavik.makeover.makeupcore.webview;

import android.net.Uri;

import com.fendavik.makeover.makeupcore.protocol.UrlProtocolUtils;

/**
 * 分享开关Uri解析
 *
 */
public class ShareSwitchUtils {
    private static String getQueryValue(Uri uri, String key) {
        if (null == uri) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    public static boolean isShareSwitchUri(Uri uri) {
        // The URI must be non-null, because toString is called before any check.
        return UrlProtocolUtils.isProtocolUrl(uri.toString())
                && "setShareSwitch".equals(uri.getHost());
    }

    /**
     * 是否是开启分享
     *
     * @param uri 协议Uri
     * @return ：true - 开启分享； false - 关闭分享
     */
    public static boolean isShareSwitchOn(Uri uri) {
        /**
         * 分享开关
         *
         * 参数：value为1时开启分享
         */
        String value = getQueryValue(uri, "value");
        // Only the exact string "1" turns sharing on; a null URI, a missing parameter or a value
        // such as "true" all give false.
        if ("1".equals(value)) {
            return true;
        }
        return false;
    }
}
