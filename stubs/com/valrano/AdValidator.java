/* Stand-in for the in-house ad SDK's target check: rejects ads whose target app is already installed. */
package com.valrano;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AdValidator {
    public static boolean isRejected(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(target, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
