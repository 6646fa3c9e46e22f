/* Stand-in for the ad SDK's scheme check: a link is internal when the app has a scheme handler for its host. */
package com.fendavik.immersive.ad.util;

import android.net.Uri;

import com.fendavik.schemetransfer.SchemeRouter;

public class SchemeUtils {
    public static boolean isInternalScheme(Uri uri) {
        return uri != null && SchemeRouter.getInstance().getHandler(uri.getHost()) != null;
    }
}
