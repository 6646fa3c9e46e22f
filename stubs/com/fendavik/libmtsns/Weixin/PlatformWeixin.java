/* Stand-in for the SNS SDK WeChat platform: cannot reach WeChat, so authorizations report a failure. */
package com.fendavik.libmtsns.Weixin;

import android.app.Activity;

import com.fendavik.libmtsns.framwork.core.AbsPlatform;

public class PlatformWeixin extends AbsPlatform {

    /** Action code of a WeChat authorization. */
    public static final int ACTION_AUTHORIZE = 3008;

    public static class AuthorizeParams extends ActionParams {
        @Override
        public int getAction() {
            return ACTION_AUTHORIZE;
        }
    }

    public PlatformWeixin(Activity activity) {
        super(activity);
    }
}
