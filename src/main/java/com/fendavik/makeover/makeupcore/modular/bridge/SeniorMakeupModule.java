/*
 * Calls static methods on a class with the same simple name in the senior makeup module's package,
 * found only at run time by Class.forName. Lookups are cached per signature in methodCache, so
 * only the first call per method pays for Class.forName and getMethod. Every method here returns
 * nothing. On failure the stack trace is printed and a long toast is shown when on the main
 * thread, while the caller continues without knowing.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class SeniorMakeupModule {

    // Reflected module methods, keyed by method name and parameter types
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * With no parameters, the cache key is just the method name.
     */
    public static void loadMaterialCourseAdData() {
        try {
            String id = "loadMaterialCourseAdData";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupsenior.SeniorMakeupModule").getMethod("loadMaterialCourseAdData");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The extra and requestCode pass straight through; requestCode is boxed for invoke and must
     * match the int.class parameter given to getMethod.
     */
    public static void start(Activity context, BeautyMakeupExtra extra, int requestCode) {
        try {
            String id = "start_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra_int";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupsenior.SeniorMakeupModule").getMethod("start", Activity.class, BeautyMakeupExtra.class, int.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, context, extra, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * show is boxed to Boolean for invoke; if the call fails, the value does not reach the module,
     * and only the log and toast show it.
     */
    public static void setShowEcommerce(boolean show) {
        try {
            String id = "setShowEcommerce_boolean";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupsenior.SeniorMakeupModule").getMethod("setShowEcommerce", boolean.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, show);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same no-argument path as loadMaterialCourseAdData, keyed by "uploadPicData".
     */
    public static void uploadPicData() {
        try {
            String id = "uploadPicData";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupsenior.SeniorMakeupModule").getMethod("uploadPicData");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }
}
