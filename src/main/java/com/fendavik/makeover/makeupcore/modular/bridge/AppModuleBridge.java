/*
 * Forwards calls from core code to the App module's entry class, found by name at run time, so
 * this code holds no compile-time reference to it. Each method checks the shared cache under a key
 * made from the target name and parameter types, resolves the public static method with getMethod
 * on a miss, caches it and invokes it with a null receiver. Every failure is caught, printed,
 * shown as a toast when on the main thread, and turned into a default: null for objects, 0 or 0F
 * for numbers, false for booleans. Getters therefore cannot tell a failed call from a real default
 * value.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.HomeExtra;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * App模块的交互桥梁
 * <p>
 *
 * mainClass: com.fendavik.makeover.makeup.modular.AppModule
 *
 */

public class AppModuleBridge {

    /**
     * Keys follow the pattern name_type_type, with fully qualified class names and primitive names
     * such as boolean or int. The key must change whenever a parameter list changes; otherwise two
     * overloads would share one cached Method.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns null on any failure, including a missing App module, so a caller that starts the
     * result must handle null.
     */
    public static Intent getHomeIntent(Activity activity, HomeExtra homeExtra) {
        Intent intent = null;
        try {
            Method method = methodCache.get("getHomeIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.HomeExtra");
            if (method == null) {
                // getMethod matches declared parameter types exactly, not subclasses. If the
                // target's signature changes, every call takes the failure path until these
                // classes are updated.
                method = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("getHomeIntent", Activity.class, HomeExtra.class);
                method.setAccessible(true);
                methodCache.put("getHomeIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.HomeExtra", method);
            }

            intent = (Intent) method.invoke(null, activity, homeExtra);
        } catch (Exception e) {
            e.printStackTrace();
            // The message text is the same for every method here, so the toast does not say which
            // call failed; the printed stack trace does.
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return intent;
    }

    /**
     * Takes a Context rather than an Activity, so it resolves a different target signature from
     * the start methods. A null Intent signals failure.
     */
    public static Intent getCommonWebIntent(Context context, CommonWebViewExtra commonWebViewExtra) {
        Intent intent = null;
        try {
            Method method = methodCache.get("getCommonWebIntent_android.content.Context_com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra");
            if (method == null) {
                method = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("getCommonWebIntent", Context.class, CommonWebViewExtra.class);
                method.setAccessible(true);
                methodCache.put("getCommonWebIntent_android.content.Context_com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra", method);
            }

            intent = (Intent) method.invoke(null, context, commonWebViewExtra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return intent;
    }

    /**
     * Returns the dialog the module built, or null when the call fails or the target returns null.
     * A return value of another type raises a ClassCastException, which is caught, so that case
     * also yields null.
     */
    public static CommonAlertDialog showUpdateDialog(Activity activity, String updateInfo) {
        CommonAlertDialog dialog = null;
        try {
            Method method = methodCache.get("showUpdateDialog_android.app.Activity_java.lang.String");
            if (method == null) {
                method = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("showUpdateDialog", Activity.class, String.class);
                method.setAccessible(true);
                methodCache.put("showUpdateDialog_android.app.Activity_java.lang.String", method);
            }

            dialog = (CommonAlertDialog) method.invoke(null, activity, updateInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return dialog;
    }

    /**
     * Null means either a failed call or a null token from the module; the two cases cannot be
     * told apart here.
     */
    public static String readDeviceToken(android.app.Application application) {
        String result = null;
        try {
            Method method = methodCache.get("readDeviceToken_android.app.Application");
            if (method == null) {
                method = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("readDeviceToken", android.app.Application.class);
                method.setAccessible(true);
                methodCache.put("readDeviceToken_android.app.Application", method);
            }

            result = (String) method.invoke(null, application);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * The target takes no arguments, so its cache key is the bare method name.
     */
    public static void unbindPush() {
        try {
            Method unbindPush = methodCache.get("unbindPush");
            if (unbindPush == null) {
                unbindPush = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("unbindPush");
                unbindPush.setAccessible(true);
                methodCache.put("unbindPush", unbindPush);
            }

            unbindPush.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cached under the single-Activity key, separate from the three-argument startMainActivity
     * overload used by startHomeMainActivity.
     */
    public static void startMainActivity(android.app.Activity activity) {
        try {
            Method startMainActivity = methodCache.get("startMainActivity_android.app.Activity");
            if (startMainActivity == null) {
                startMainActivity = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("startMainActivity", android.app.Activity.class);
                startMainActivity.setAccessible(true);
                methodCache.put("startMainActivity_android.app.Activity", startMainActivity);
            }

            startMainActivity.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * fullScreen and requestCode are boxed for invoke and unboxed again to match the target's
     * boolean and int parameters.
     */
    public static void startNormalCamera(android.app.Activity activity, CameraExtra cameraExtra, boolean fullScreen, int requestCode) {
        try {
            Method startNormalCamera = methodCache.get("startNormalCamera_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.CameraExtra_boolean_int");
            if (startNormalCamera == null) {
                startNormalCamera = Class.forName("com.fendavik.makeover.makeup.modular.AppModule")
                        .getMethod("startNormalCamera", android.app.Activity.class, CameraExtra.class, boolean.class, int.class);
                startNormalCamera.setAccessible(true);
                methodCache.put("startNormalCamera_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.CameraExtra_boolean_int", startNormalCamera);
            }

            startNormalCamera.invoke(null, activity, cameraExtra, fullScreen, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calls the target's startMainActivity overload that takes HomeExtra and boolean, not a target
     * named after this method. The cache key follows the target's name as well.
     */
    public static void startHomeMainActivity(android.app.Activity activity, HomeExtra homeExtra, boolean withAIAssistant) {
        try {
            Method startMainActivity = methodCache.get("startMainActivity_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.HomeExtra_boolean");
            if (startMainActivity == null) {
                startMainActivity = Class.forName("com.fendavik.makeover.makeup.modular.AppModule")
                        .getMethod("startMainActivity", android.app.Activity.class, com.fendavik.makeover.makeupcore.modular.extra.HomeExtra.class, boolean.class);
                startMainActivity.setAccessible(true);
                methodCache.put("startMainActivity_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.HomeExtra_boolean", startMainActivity);
            }

            startMainActivity.invoke(null, activity, homeExtra, withAIAssistant);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the page directly instead of returning an Intent as getCommonWebIntent does. On
     * failure the caller stays on the current screen.
     */
    public static void startCommonWebViewActivity(android.app.Activity activity, CommonWebViewExtra commonWebViewExtra) {
        try {
            Method startCommonWebViewActivity = methodCache.get("startCommonWebViewActivity_android.app.Activity_com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra");
            if (startCommonWebViewActivity == null) {
                startCommonWebViewActivity = Class.forName("com.fendavik.makeover.makeup.modular.AppModule")
                        .getMethod("startCommonWebViewActivity", android.app.Activity.class, com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra.class);
                startCommonWebViewActivity.setAccessible(true);
                methodCache.put("startCommonWebViewActivity_android.app.Activity_com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra", startCommonWebViewActivity);
            }

            startCommonWebViewActivity.invoke(null, activity, commonWebViewExtra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * delayTime is passed through untouched as a long; its meaning is decided by the target.
     */
    public static void registerPush(android.app.Application application, long delayTime) {
        try {
            Method registerPush = methodCache.get("registerPush_android.app.Application_long");
            if (registerPush == null) {
                registerPush = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("registerPush", android.app.Application.class, long.class);
                registerPush.setAccessible(true);
                methodCache.put("registerPush_android.app.Application_long", registerPush);
            }

            registerPush.invoke(null, application, delayTime);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Arguments go in target order: context, url, packageName, override. Swapping the two strings
     * would still match the signature, because both parameters are String.
     */
    public static void download(Context context, String url, String packageName, boolean override) {
        try {
            Method download = methodCache.get("download_android.content.Context_java.lang.String_java.lang.String_boolean");
            if (download == null) {
                download = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("download", Context.class, String.class, String.class, boolean.class);
                download.setAccessible(true);
                methodCache.put("download_android.content.Context_java.lang.String_java.lang.String_boolean", download);
            }

            download.invoke(null, context, url, packageName, override);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns 0 on any failure, the same value as a real zero from the module.
     */
    public static int getHomeSelfieBtnSize() {
        int result = 0;
        try {
            Method getHomeSelfieBtnSize = methodCache.get("getHomeSelfieBtnSize");
            if (getHomeSelfieBtnSize == null) {
                getHomeSelfieBtnSize = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("getHomeSelfieBtnSize");
                getHomeSelfieBtnSize.setAccessible(true);
                methodCache.put("getHomeSelfieBtnSize", getHomeSelfieBtnSize);
            }

            // The (int) cast unboxes an Integer. A null result throws NullPointerException and
            // falls to the catch, which returns 0.
            result = (int) getHomeSelfieBtnSize.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Void call; errors surface only as a log line and the main-thread toast.
     */
    public static void showHotAd(android.app.Activity activity) {
        try {
            Method showHotAd = methodCache.get("showHotAd_android.app.Activity");
            if (showHotAd == null) {
                showHotAd = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("showHotAd", android.app.Activity.class);
                showHotAd.setAccessible(true);
                methodCache.put("showHotAd_android.app.Activity", showHotAd);
            }

            showHotAd.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Falls back to 0F, so a caller that multiplies a size by this scale gets zero after a
     * failure: 120 × 0F gives 0.
     */
    public static float getHomeSelfieIconEnlargeScale() {
        float result = 0F;
        try {
            Method getHomeSelfieIconEnlargeScale = methodCache.get("getHomeSelfieIconEnlargeScale");
            if (getHomeSelfieIconEnlargeScale == null) {
                getHomeSelfieIconEnlargeScale = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("getHomeSelfieIconEnlargeScale");
                getHomeSelfieIconEnlargeScale.setAccessible(true);
                methodCache.put("getHomeSelfieIconEnlargeScale", getHomeSelfieIconEnlargeScale);
            }

            result = (float) getHomeSelfieIconEnlargeScale.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Returns 0 on failure. Android never assigns 0 as a valid resource id, so callers can test
     * for 0 before loading the resource.
     */
    public static int getHomeSelfieIconRes() {
        int result = 0;
        try {
            Method getHomeSelfieIconRes = methodCache.get("getHomeSelfieIconRes");
            if (getHomeSelfieIconRes == null) {
                getHomeSelfieIconRes = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("getHomeSelfieIconRes");
                getHomeSelfieIconRes.setAccessible(true);
                methodCache.put("getHomeSelfieIconRes", getHomeSelfieIconRes);
            }

            result = (int) getHomeSelfieIconRes.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * A null result from the target also becomes false, but through a caught NullPointerException
     * that shows the toast.
     */
    public static boolean isUpdateUser() {
        boolean result = false;
        try {
            Method isUpdateUser = methodCache.get("isUpdateUser");
            if (isUpdateUser == null) {
                isUpdateUser = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("isUpdateUser");
                isUpdateUser.setAccessible(true);
                methodCache.put("isUpdateUser", isUpdateUser);
            }

            result = (boolean) isUpdateUser.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Whether the first-launch guide is still to be shown. False on failure or a null result.
     */
    public static boolean getIsShowGuidePage() {
        boolean result = false;
        try {
            Method getIsShowGuidePage = methodCache.get("getIsShowGuidePage");
            if (getIsShowGuidePage == null) {
                getIsShowGuidePage = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("getIsShowGuidePage");
                getIsShowGuidePage.setAccessible(true);
                methodCache.put("getIsShowGuidePage", getIsShowGuidePage);
            }

            // Boolean.TRUE.equals avoids unboxing, so a null or non-Boolean result gives false
            // without entering the catch or showing a toast.
            result = Boolean.TRUE.equals(getIsShowGuidePage.invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Returns false on any failure; a null result is unboxed by the cast and handled like
     * isUpdateUser's.
     */
    public static boolean isHalloween() {
        boolean result = false;
        try {
            Method isHalloween = methodCache.get("isHalloween");
            if (isHalloween == null) {
                isHalloween = Class.forName("com.fendavik.makeover.makeup.modular.AppModule").getMethod("isHalloween");
                isHalloween.setAccessible(true);
                methodCache.put("isHalloween", isHalloween);
            }

            result = (boolean) isHalloween.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }
}
