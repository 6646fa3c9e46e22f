/*
 * Gives this package static calls into a separately built material center module without linking
 * to it at compile time. Each method loads the module's interface class by name, finds the public
 * static method with the matching signature, and invokes it with the caller's arguments. Found
 * Method objects are kept in the shared methodCache, so the reflective lookup runs once per
 * signature per process. Any failure is caught in the same method, printed, and shown as a long
 * toast on the main thread. The method then returns null, false or nothing. Failures include a
 * missing class or method, or an exception thrown by the target.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialCenterModule {

    // Reflected module methods, keyed by method name and parameter types
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns the Intent built by the module's getCenterIntent for this activity and extra, or
     * null when the call fails, so callers must check it before starting an activity.
     */
    public static Intent getCenterIntent(Activity context, MaterialCenterExtra extra) {
        try {
            // The key is the method name followed by each parameter's type name, joined by
            // underscores, so overloads get separate entries; it must stay in step with the
            // getMethod arguments below.
            String id = "getCenterIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra";
            // A miss happens on the first call per key; if two threads miss together, both resolve
            // the method and the later put replaces the earlier with an equivalent Method.
            Method obj = methodCache.get(id);
            if (obj == null) {
                // getMethod matches public methods by exact parameter types, so this list must
                // equal the target's declaration or NoSuchMethodException reaches the catch.
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("getCenterIntent", Activity.class, MaterialCenterExtra.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            // The null receiver means the target must be static; an instance method would throw
            // NullPointerException, which is caught below like any other failure.
            return (Intent) obj.invoke(null, context, extra);
        } catch (Exception e) {
            e.printStackTrace();
            // Toast needs a thread with a Looper, so the toast is shown only on the main thread;
            // calls from other threads just print the stack trace.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * Same lookup and fallback as getCenterIntent but for the detail extra, under its own cache
     * key; returns null on failure.
     */
    public static Intent getDetailIntent(Activity context, MaterialDetailExtra extra) {
        try {
            String id = "getDetailIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("getDetailIntent", Activity.class, MaterialDetailExtra.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            return (Intent) obj.invoke(null, context, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * With no return value, a failure is visible only through the log and, on the main thread, the
     * toast.
     */
    public static void logConcreteStartDownloadFromCamera() {
        try {
            String id = "logConcreteStartDownloadFromCamera";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("logConcreteStartDownloadFromCamera");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * materialId is boxed to Long for invoke and unboxed by reflection to match the long.class
     * parameter named in getMethod.
     */
    public static void logDetailEnterFromScheme(long materialId) {
        try {
            String id = "logDetailEnterFromScheme_long";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("logDetailEnterFromScheme", long.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, materialId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Passes the fragment, extra and availableSubMode straight through; nothing is returned, so
     * the caller is not told whether a screen was started.
     */
    public static void startCenterActivityForResult(Fragment fragment, MaterialCenterExtra extra, int availableSubMode) {
        try {
            String id = "startCenterActivityForResult_android.support.v4.app.Fragment_com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra_int";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("startCenterActivityForResult", Fragment.class, MaterialCenterExtra.class, int.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, fragment, extra, availableSubMode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirrors startCenterActivityForResult with a MaterialManageExtra; the two keys differ in
     * method name and extra type, so each has its own cache entry.
     */
    public static void startManagerActivityForResult(Fragment fragment, MaterialManageExtra extra, int availableSubMode) {
        try {
            String id = "startManagerActivityForResult_android.support.v4.app.Fragment_com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra_int";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("startManagerActivityForResult", Fragment.class, MaterialManageExtra.class, int.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, fragment, extra, availableSubMode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The Boolean from invoke is unboxed on return; if the target returned null, unboxing throws
     * inside the try and also gives false, so failure and a real false look alike.
     */
    public static boolean isRecommendTab(int tabId) {
        try {
            String id = "isRecommendTab_int";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("isRecommendTab", int.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            return (Boolean) obj.invoke(null, tabId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Same no-argument path as logConcreteStartDownloadFromCamera, cached under its own name.
     */
    public static void logConcreteStartDownloadFromBeauty() {
        try {
            String id = "logConcreteStartDownloadFromBeauty";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("logConcreteStartDownloadFromBeauty");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Same lookup-and-unbox path as isRecommendTab under the key "isGridStyleTab_int"; any failure
     * gives false.
     */
    public static boolean isGridStyleTab(int tabId) {
        try {
            String id = "isGridStyleTab_int";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupmaterialcenter.ModuleInterface").getMethod("isGridStyleTab", int.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            return (Boolean) obj.invoke(null, tabId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }
}
