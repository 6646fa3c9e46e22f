/* Stand-in for the business ad kit's ad callbacks: the base methods only log. */
package com.fendavik.hwbusinesskit.core.listener;

import android.util.Log;

import com.fendavik.hwbusinesskit.core.bean.AdData;

public abstract class OnAdListener {
    private static final String TAG = "OnAdListener";

    public void onClick(AdData data) {
        Log.d(TAG, "onClick " + (data == null ? null : data.getAdId()));
    }

    public void onShowed(AdData data) {
        Log.d(TAG, "onShowed " + (data == null ? null : data.getAdId()));
    }
}
