/* Stand-in for the SNS SDK SinaWeibo platform: cannot reach SinaWeibo, so authorizations report a failure. */
package com.fendavik.libmtsns.SinaWeibo;

import android.app.Activity;

import com.fendavik.libmtsns.framwork.core.AbsPlatform;

public class PlatformSinaWeibo extends AbsPlatform {

    public PlatformSinaWeibo(Activity activity) {
        super(activity);
    }
}
