/* Stand-in for the in-house ad SDK's interstitial load task: no ad service, so it reports "no fill" on the main thread. */
package com.valrano.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrano.b.BaseAd;

public class InterstitialLoadTask {
    private final BaseAd ad;
    private final LoadCallback callback;

    public InterstitialLoadTask(Context context, BaseAd ad, LoadCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed("no fill");
                }
            }
        });
    }
}
