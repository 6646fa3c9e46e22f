package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.util.Debug.Debug;

/**
 * Stands in for links this version does not know: nothing opens, and the receiving activity is
 * closed.
 */
public class UnknownProtocolProcessor extends DeepLinkAction {
    private static final String TAG = "UnknownProtocolProcessor";

    public UnknownProtocolProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        Debug.c(TAG, "unsupported link: " + uri);
        return false;
    }
}
