/*
 * Forwards camera calls to the selfie module's interface class through reflection. This lets the
 * package run device setup, start the selfie camera, and get its Intent or Activity class without
 * linking to that module. Each method resolves its static target once by name and parameter types
 * and stores it in methodCache under a name_types key. Later calls take it from the cache.
 * Failures are printed, toasted on the main thread, and answered with null or no action.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class SelfieModule {

    // Reflected module methods, keyed by method name and parameter types
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Takes no arguments and returns nothing, so a missing module shows only as a log entry and,
     * on the main thread, a toast.
     */
    public static void initDeviceAdapt() {
        try {
            String id = "initDeviceAdapt";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupselfie.ModuleInterface").getMethod("initDeviceAdapt");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * reqCode is boxed for invoke and unboxed to match the int.class parameter; the "_int" suffix
     * in the key records that primitive type.
     */
    public static void starOperatingCamera(Activity context, H5Param param, int reqCode) {
        try {
            String id = "starOperatingCamera_android.app.Activity_com.fendavik.makeover.makeupcore.bean.H5Param_int";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupselfie.ModuleInterface").getMethod("starOperatingCamera", Activity.class, H5Param.class, int.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, context, param, reqCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Unlike getSelfieCameraIntent, this returns nothing, so the caller cannot tell whether
     * anything was launched.
     */
    public static void startSelfieCamera(Activity context, CameraExtra extra) {
        try {
            String id = "startSelfieCamera_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.CameraExtra";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupselfie.ModuleInterface").getMethod("startSelfieCamera", Activity.class, CameraExtra.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, context, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the module's Intent, or null when the module or method cannot be reached or the
     * target throws.
     */
    public static Intent getSelfieCameraIntent(Activity context, CameraExtra extra) {
        try {
            String id = "getSelfieCameraIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.CameraExtra";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupselfie.ModuleInterface").getMethod("getSelfieCameraIntent", Activity.class, CameraExtra.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            return (Intent) obj.invoke(null, context, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * Returns null on failure, so code that builds an Intent from the class or compares against it
     * must check first.
     */
    public static Class getSelfCameraActCls() {
        try {
            String id = "getSelfCameraActCls";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupselfie.ModuleInterface").getMethod("getSelfCameraActCls");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            // If the target returned something other than a Class, the cast would throw
            // ClassCastException inside the try and the method would return null.
            return (Class) obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }
}
