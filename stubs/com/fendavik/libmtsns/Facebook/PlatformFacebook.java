/* Stand-in for the SNS SDK Facebook platform: cannot reach Facebook, so authorizations report a failure. */
package com.fendavik.libmtsns.Facebook;

import android.app.Activity;

import com.fendavik.libmtsns.framwork.core.AbsPlatform;

public class PlatformFacebook extends AbsPlatform {

    public PlatformFacebook(Activity activity) {
        super(activity);
    }
}
