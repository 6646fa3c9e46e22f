/*
 * Forwards calls from core code to static methods of the try-makeup module's entry class, which is
 * found by name at run time. Each public method runs one sequence: form a cache key from the
 * target name and parameter type names, reuse the cached Method or resolve and store it, then
 * invoke it with its own arguments in the same order. The shared methodCache is the only state; it
 * is filled lazily and nothing here clears it. A lookup that failed stored nothing, so it is
 * retried on the next call. No method depends on another having been called first.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.trymakeup.TryMakeupDetailExtra;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls the optional try-makeup module through reflection, so this class needs no compile-time
 * link to com.fendavik.makeover.makeuptry. Every method looks up a public static method of
 * TryMakeupModule by name and exact parameter types, caches it, and on any failure logs, shows a
 * toast on the main thread, and returns null, false or nothing.
 */
public class TryMakeupBridge {
    /**
     * Maps a key such as getProduct_long to its resolved Method. ConcurrentHashMap lets bridge
     * calls from several threads read and fill it at once; if two threads miss together, both
     * resolve the same Method and the second put replaces an equal entry. Keys need only be
     * distinct within this class, because UserCenterBridge keeps a separate map.
     */
    private static ConcurrentHashMap<String,Method> methodCache = new ConcurrentHashMap<>();
    public static Intent getBrandDetailIntent(Activity activity, long brandId) {
        try {
            // The key is the method name followed by each parameter type name, joined by
            // underscores. An overload with other parameters would therefore get its own entry.
            // The key must stay in step with the getMethod call below, or a Method cached under it
            // could be invoked with arguments of the wrong types.
            String key = "getBrandDetailIntent_android.app.Activity_long";
            Method method = methodCache.get(key);
            if (method == null) {
                // When the module is not packaged, Class.forName throws ClassNotFoundException,
                // which lands in the catch before anything is cached.
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                // getMethod matches only public methods whose parameter types are exactly these;
                // long.class, not Long.class, is needed to match a primitive long parameter.
                method = clazz.getMethod("getBrandDetailIntent", android.app.Activity.class, long.class);
                method.setAccessible(true);
                methodCache.put(key, method);
            }
            // invoke(null, ...) works only for a static target. brandId is boxed to Long here and
            // unboxed again for the long parameter. An exception thrown inside the module arrives
            // wrapped in InvocationTargetException and takes the same path as a missing class.
            return (Intent) method.invoke(null, activity, brandId);
        } catch (Exception e) {
            e.printStackTrace();
            // Showing a Toast needs a thread with a Looper, so it is attempted only on the main
            // thread; on a worker thread the failure is only printed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

            // Null stands for every failure, so a caller cannot tell a missing module from an
            // error inside it.
            return null;
        }
    }

    public static Intent getProductDetailIntent(Activity activity, TryMakeupDetailExtra detailExtra) {
        try {
            // The key spells out the fully qualified extra type so that it lines up with
            // TryMakeupDetailExtra.class in the getMethod call.
            String key ="getProductDetailIntent_android.app.Activity_com.fendavik.makeover.makeupcore.bean.trymakeup.TryMakeupDetailExtra";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                // The module's parameter must be declared with this very TryMakeupDetailExtra
                // class from makeupcore; any other declared type fails the exact match, and the
                // call ends in the catch.
                method = clazz.getMethod("getProductDetailIntent", android.app.Activity.class, TryMakeupDetailExtra.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // If the module returns something other than an Intent, the cast throws
            // ClassCastException, which the catch turns into null.
            return (Intent) method.invoke(null, activity, detailExtra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

            return null;
        }
    }

    public static Intent getTryMakeupCameraIntent(Activity activity, CameraExtra extra) {
        try {
            String key ="getTryMakeupCameraIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.CameraExtra";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("getTryMakeupCameraIntent", android.app.Activity.class, CameraExtra.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // extra is passed through as given, null included; whether null is accepted is decided
            // by the module.
            return (Intent) method.invoke(null, activity, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

            return null;
        }
    }

    /**
     * Returns the module's Product for productId, or null when the module is missing, the lookup
     * fails or the module itself returns null.
     */
    public static Product getProduct(long productId) {
        try {
            String key = "getProduct_long";
            Method method = methodCache.get(key);
            if (method == null) {
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("getProduct", long.class);
                method.setAccessible(true);
                methodCache.put(key, method);
            }
            // The cast assumes the target returns the makeupcore Product bean. Any other type
            // throws ClassCastException and gives null.
            return (Product) method.invoke(null, productId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

            return null;
        }
    }

    public static void reloadTryMakeupData() {
        try {
            // The target is spelled reLoadTryMakeupData, with a capital L, and the key follows
            // that spelling rather than this bridge method's name.
            String key = "reLoadTryMakeupData";
            Method method = methodCache.get(key);
            if (method == null) {
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                // With no parameter types given, getMethod matches only the no-argument overload.
                method = clazz.getMethod("reLoadTryMakeupData");
                method.setAccessible(true);
                methodCache.put(key, method);
            }
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Starts the home screen inside the module instead of returning an Intent. On failure the
     * caller gets no return value to check; only the toast and the stack trace show it.
     */
    public static void startTryMakeupHomeActivity(Activity activity) {
        try {
            String key = "startTryMakeupHomeActivity_android.app.Activity";
            Method method = methodCache.get(key);
            if (method == null) {
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("startTryMakeupHomeActivity", android.app.Activity.class);
                method.setAccessible(true);
                methodCache.put(key, method);
            }
            method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }

    public static void startTryMakeupCameraActivity(Activity activity, CameraExtra extra, boolean active, int requestCode) {
        try {
            String key ="startTryMakeupCameraActivity_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.CameraExtra_boolean_int";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                // boolean.class and int.class must match primitive parameters in the target; a
                // target declared with Boolean or Integer would not be found.
                method = clazz.getMethod("startTryMakeupCameraActivity", android.app.Activity.class, CameraExtra.class, boolean.class, int.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // Arguments go in declared order: activity, extra, active, requestCode. The two
            // primitives are boxed for invoke and unboxed again by reflection.
            method.invoke(null, activity, extra, active, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Both the file path and the Uri string are forwarded unchanged; neither is checked here for
     * null or emptiness.
     */
    public static void cosmeticProductTry(Activity activity, String sourcePicFilePath, String sourcePicUri) {
        try {
            String key ="cosmeticProductTry_android.app.Activity_java.lang.String_java.lang.String";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("cosmeticProductTry", android.app.Activity.class, String.class, String.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null, activity, sourcePicFilePath, sourcePicUri);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }

    public static void gotoTryMakeupStatistics(String DownloadFrom_PopupWindow) {
        try {
            String key ="gotoTryMakeupStatistics_java.lang.String";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("gotoTryMakeupStatistics", String.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // The single String argument is passed on exactly as received.
            method.invoke(null, DownloadFrom_PopupWindow);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }

    public static void setTryMakeupSwitch(boolean onoff) {
        try {
            // Both the key and the looked-up method are named getTryMakeupSwitch and take one
            // boolean, which receives onoff. Any value that method returns is dropped, because
            // invoke's result is ignored.
            String key ="getTryMakeupSwitch_boolean";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("getTryMakeupSwitch", boolean.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null, onoff);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }

    public static void processTryOn(boolean isTab, Uri photoUri, Activity act) {
        try {
            // These parameters run boolean, Uri, Activity rather than Activity first, and
            // getMethod, the key and invoke must all list them in that order.
            String key ="processTryOn_boolean_android.net.Uri_android.app.Activity";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("processTryOn", boolean.class, android.net.Uri.class, android.app.Activity.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null, isTab, photoUri, act);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Returns the Intent for the module's home screen without starting it, and null on any
     * failure, like the other Intent getters.
     */
    public static Intent getTryHomeIntent(Activity activity) {
        try {
            String key ="getTryHomeIntent_android.app.Activity";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("getTryHomeIntent", android.app.Activity.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            return (Intent) method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

            return null;
        }
    }

    public static void processTryColor(boolean tryColorEnable, Uri photoUri, Activity activity) {
        try {
            // The parameter layout matches processTryOn, so the two keys differ only in the method
            // name.
            String key ="processTryColor_boolean_android.net.Uri_android.app.Activity";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("processTryColor", boolean.class, android.net.Uri.class, android.app.Activity.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            method.invoke(null, tryColorEnable, photoUri, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

        }
    }

    public static boolean isShowTryMakeup() {
        try {
            String key ="isShowTryMakeup";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("isShowTryMakeup");
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // The Boolean cast is followed by auto-unboxing. A null return throws
            // NullPointerException and a non-Boolean return throws ClassCastException; both go to
            // the catch and produce false.
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

            // A missing module gives the same false as a module that answers false.
            return false;
        }
    }

    public static boolean checkProductDownloadState(long productId) {
        try {
            String key ="checkProductDownloadState_long";
            Method method = methodCache.get(key);
            if (method==null){
                Class<?> clazz = Class.forName("com.fendavik.makeover.makeuptry.TryMakeupModule");
                method = clazz.getMethod("checkProductDownloadState", long.class);
                method.setAccessible(true);
                methodCache.put(key,method);
            }
            // productId is boxed to Long for invoke, and the result goes through the same cast and
            // unboxing as in isShowTryMakeup.
            return (Boolean) method.invoke(null, productId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }

            // False here covers a lookup failure, an exception inside the module and a null result
            // alike.
            return false;
        }
    }

}
