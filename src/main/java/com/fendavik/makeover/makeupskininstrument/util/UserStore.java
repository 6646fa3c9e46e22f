package com.fendavik.makeover.makeupskininstrument.util;

import android.content.Context;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.env.LoginHelper;

/**
 * The signed-in user, as far as the instrument screens need it: a key prefix for per-user flags.
 */
public final class UserStore {

    private UserStore() {
    }

    public static class UserInfo {
        public final String uid;
        /**
         * Prepended to preference keys that are kept per user.
         */
        public final String prefix;

        UserInfo(String uid) {
            this.uid = uid;
            this.prefix = "user_" + uid + "_";
        }
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static UserInfo getUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        String uid = LoginHelper.getUid();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return new UserInfo(uid);
    }
}
