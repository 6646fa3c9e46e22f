/*
 * Forwards account, settings and start-up calls from core code to static methods of the
 * user-center module's entry class, which is resolved by name at run time. Each method forms a
 * name-and-parameter-types key and takes the Method from this class's own methodCache, or resolves
 * and stores it first. It then invokes the Method statically with the caller's arguments. Callers
 * learn of a failure only through the returned default, since the only other trace is the printed
 * stack trace. Any required order among the init methods is left to the callers; nothing here
 * enforces one.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupcore.modular.extra.UserCenterExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection bridge to com.fendavik.usercenter.UserCenterOpen, following the same lookup-and-cache
 * pattern as TryMakeupBridge. Here failures show no toast: they are logged and mapped to null,
 * false, 0L or nothing.
 */
public class UserCenterBridge {
    /**
     * This map is separate from the try-makeup bridge's, so its keys cannot collide with that
     * class's keys. An entry exists only after getMethod has succeeded once.
     */
    private static ConcurrentHashMap<String,Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns the token string from the module, or null both when the module returns null and when
     * any step fails.
     */
    public static String getAccessToken() {
        try {
            String key ="getAccessToken";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("getAccessToken");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // A non-String result makes the cast throw ClassCastException, which the catch turns
            // into null.
            return (String) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

            return null;
        }
    }

    public static void startPersonalSettingActivity(Activity activity) {
        try {
            String key ="startPersonalSettingActivity_android.app.Activity";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                // The target must be public and static and take exactly one Activity; otherwise
                // getMethod or invoke throws, and the call ends in the catch.
                method = clazz.getMethod("startPersonalSettingActivity", android.app.Activity.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void startUserAccount(Activity activity, UserCenterExtra extra) {
        try {
            // The extra type is named in full in the key so that it matches UserCenterExtra.class
            // below.
            String key ="startUserAccount_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.UserCenterExtra";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("startUserAccount", android.app.Activity.class, UserCenterExtra.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // extra is forwarded as given, null included. An exception raised inside the module is
            // swallowed by the catch after its stack trace is printed.
            method.invoke(null, activity, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    /**
     * Takes a Context, not an Activity, so getMethod names android.content.Context; a target
     * declared with Activity would not match.
     */
    public static void startUserPlanActivity(Context context, String countyCode_default) {
        try {
            String key ="startUserPlanActivity_android.content.Context_java.lang.String";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("startUserPlanActivity", android.content.Context.class, String.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // The country-code string is forwarded unchanged, with no check for null or emptiness.
            method.invoke(null, context, countyCode_default);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void startSelfieCameraSetting(Fragment fragment, int showCameraCount) {
        try {
            String key ="startSelfieCameraSetting_android.support.v4.app.Fragment_int";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                // The target must take the support-library type android.support.v4.app.Fragment; a
                // target declared with another Fragment class fails the exact match.
                method = clazz.getMethod("startSelfieCameraSetting", android.support.v4.app.Fragment.class, int.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // showCameraCount is boxed to Integer for invoke and unboxed back to the target's int
            // parameter.
            method.invoke(null, fragment, showCameraCount);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    /**
     * Null is returned both for a failure and for a module that returns null, so callers cannot
     * tell the two apart.
     */
    public static String getAccountUid() {
        try {
            String key ="getAccountUid";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("getAccountUid");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            return (String) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

            return null;
        }
    }

    public static void startSettingMainActivity(Activity activity) {
        try {
            String key ="startSettingMainActivity_android.app.Activity";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("startSettingMainActivity", android.app.Activity.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    /**
     * Follows the same path and the same null-on-failure result as getAccountUid, with its own
     * cache key.
     */
    public static String getOldAccountUid() {
        try {
            String key ="getOldAccountUid";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("getOldAccountUid");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            return (String) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

            return null;
        }
    }

    public static long getAccountUidLong() {
        try {
            String key ="getAccountUidLong";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("getAccountUidLong");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // The Long cast is followed by unboxing, so a null return throws NullPointerException
            // and ends in the catch.
            return (Long) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

            // 0L stands for every failure, so it cannot be told apart from a module that really
            // returns 0.
            return 0L;
        }
    }

    public static void accountLogout() {
        try {
            String key ="accountLogout";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("accountLogout");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // Any return value of the target is discarded. A failed logout is only printed, so the
            // caller cannot detect it.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static boolean accountIsSessionValid() {
        try {
            String key ="accountIsSessionValid";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("accountIsSessionValid");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // A null or non-Boolean return throws during unboxing or casting, and the method then
            // returns false.
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

            return false;
        }
    }

    /**
     * Despite the get prefix, nothing is returned: whatever the target yields is discarded along
     * with invoke's result.
     */
    public static void getAccountUserInfo() {
        try {
            String key ="getAccountUserInfo";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("getAccountUserInfo");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void initAccount() {
        try {
            // The key and the looked-up method name both differ from this bridge method's name,
            // and the key must equal the name used in getMethod below.
            String key ="initMeituAccount";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("initMeituAccount");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void startLoadCountyTask() {
        try {
            String key ="startLoadCountyTask";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("startLoadCountyTask");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // Same no-argument, void pattern as accountLogout; a failure leaves only the printed
            // stack trace.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void initWallet() {
        try {
            String key ="initWallet";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("initWallet");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // Any exception from the module's own setup is wrapped by invoke and ends in the
            // catch, so the caller carries on as if the call had succeeded.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void initMTCPWeb() {
        try {
            String key ="initMTCPWeb";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("initMTCPWeb");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // Resolved and cached under its own name, separately from the other init methods; one
            // of them failing does not stop the others.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void initPayment() {
        try {
            String key ="initPayment";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("initPayment");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // Like initWallet, any failure here is reported only by the printed stack trace.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

    public static void onRequestPhonePermissions() {
        try {
            String key ="onRequestPhonePermissions";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.usercenter.UserCenterOpen");
                method = clazz.getMethod("onRequestPhonePermissions");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // Takes no arguments, so any permission results the module needs must come from state
            // it reads itself, not from this call.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
            }

        }
    }

}
