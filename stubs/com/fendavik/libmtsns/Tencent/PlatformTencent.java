/* Stand-in for the SNS SDK Tencent platform: cannot reach Tencent, so authorizations report a failure. */
package com.fendavik.libmtsns.Tencent;

import android.app.Activity;

import com.fendavik.libmtsns.framwork.core.AbsPlatform;

public class PlatformTencent extends AbsPlatform {

    public PlatformTencent(Activity activity) {
        super(activity);
    }
}
