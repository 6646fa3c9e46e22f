/* Stand-in for the in-house ad SDK's ad holder: the context, the loaded ad and the error handler. */
package com.valrano;

import android.content.Context;

import com.valrano.b.BaseAd;

public class InhAds {
    final Context context;
    BaseAd ads;
    AdErrorHandler errorHandler;

    public InhAds(Context context, AdErrorHandler errorHandler) {
        this.context = context;
        this.errorHandler = errorHandler;
    }
}
