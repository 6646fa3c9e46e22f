/*
 * A single process-wide holder of whitelisted schemes, stored lower-cased, and of one callback.
 * Every method holds the instance's lock, so a whitelist being replaced is never read half-filled.
 */
package com.fendavik.advertiseweb.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.advertiseweb.callback.WhiteListSchemeCallBack;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Schemes the host app handles itself. Links with such a scheme go to the callback instead of a
 * third-party app.
 */
public class WhiteListManager {
    private static final WhiteListManager INSTANCE = new WhiteListManager();

    private final Set<String> schemes = new HashSet<>();
    private WhiteListSchemeCallBack callBack;

    private WhiteListManager() {
    }

    public static WhiteListManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the whitelisted schemes; they are compared without case. */
    public synchronized void setWhiteList(List<String> whiteList) {
        schemes.clear();
        // A null list leaves the whitelist empty.
        if (whiteList == null) {
            return;
        }
        for (String scheme : whiteList) {
            if (!TextUtils.isEmpty(scheme)) {
                // Stored lower-cased with a fixed locale, so "MyApp" and "myapp" match whatever
                // the device language is; empty entries are dropped.
                schemes.add(scheme.toLowerCase(Locale.US));
            }
        }
    }

    public synchronized boolean isWhiteListed(Uri deepLink) {
        // A link without a scheme is never whitelisted.
        if (deepLink == null || TextUtils.isEmpty(deepLink.getScheme())) {
            return false;
        }
        return schemes.contains(deepLink.getScheme().toLowerCase(Locale.US));
    }

    public synchronized void setCallBack(WhiteListSchemeCallBack callBack) {
        this.callBack = callBack;
    }

    public synchronized WhiteListSchemeCallBack getCallBack() {
        return callBack;
    }
}
