/* Stand-in for the SNS SDK manager: hands out one platform object per activity and type, and clears the saved platform tokens. */
package com.fendavik.libmtsns.framwork;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fendavik.libmtsns.Facebook.util.FacebookTokenKeeper;
import com.fendavik.libmtsns.SinaWeibo.util.SinaWeiboTokenKeeper;
import com.fendavik.libmtsns.Tencent.util.TencentTokenKeeper;
import com.fendavik.libmtsns.Weixin.util.WeixinTokenKeeper;
import com.fendavik.libmtsns.framwork.core.AbsPlatform;
import com.renvozo.library.application.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SnsManager {

    private static final String TAG = "Sns";

    private static final Map<Class<?>, AbsPlatform> PLATFORMS = new HashMap<>();
    private static WeakReference<Activity> platformActivity = new WeakReference<>(null);

    private SnsManager() {
    }

    /**
     * The platform of the given type bound to the activity; a new activity gets new objects.
     * Null if the type cannot be built.
     */
    public static synchronized AbsPlatform getPlatform(Activity activity, Class<? extends AbsPlatform> type) {
        if (platformActivity.get() != activity) {
            PLATFORMS.clear();
            platformActivity = new WeakReference<>(activity);
        }
        AbsPlatform platform = PLATFORMS.get(type);
        if (platform == null) {
            try {
                platform = type.getConstructor(Activity.class).newInstance(activity);
                PLATFORMS.put(type, platform);
            } catch (Exception e) {
                Log.w(TAG, "cannot create " + type.getSimpleName(), e);
                return null;
            }
        }
        return platform;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + "/" + resultCode);
    }

    /**
     * Forgets the platform objects and, when asked, the saved platform tokens.
     */
    public static synchronized void clearSession(boolean clearPlatforms, boolean clearTokens) {
        if (clearPlatforms) {
            PLATFORMS.clear();
        }
        if (clearTokens && BaseApplication.getApplication() != null) {
            FacebookTokenKeeper.clear(BaseApplication.getApplication());
            SinaWeiboTokenKeeper.clear(BaseApplication.getApplication());
            TencentTokenKeeper.clear(BaseApplication.getApplication());
            WeixinTokenKeeper.clear(BaseApplication.getApplication());
        }
    }
}
