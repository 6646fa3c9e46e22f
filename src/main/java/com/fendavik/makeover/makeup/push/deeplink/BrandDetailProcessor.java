/*
 * Deep-link action that parses the link's "brandid", builds the brand detail intent and opens it
 * through startWithHome, or reports failure.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.renvozo.library.util.Debug.Debug;

/**
 * Opens the detail page of the brand named by the link's "brandid".
 */
public class BrandDetailProcessor extends DeepLinkAction {
    private static final String TAG = "BrandDetailProcessor";

    public BrandDetailProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        long brandId;
        try {
            // Long.parseLong throws NumberFormatException for a null parameter as well as for text
            // such as "abc", so a link without a brandid ends here too.
            brandId = Long.parseLong(uri.getQueryParameter("brandid"));
        } catch (NumberFormatException e) {
            Debug.c(TAG, "illegal brand id in " + uri);
            return false;
        }
        Intent intent = TryMakeupBridge.getBrandDetailIntent(activity, brandId);
        // No intent for this id means nothing opens and the link counts as not handled.
        if (intent == null) {
            return false;
        }
        return startWithHome(activity, intent);
    }
}
