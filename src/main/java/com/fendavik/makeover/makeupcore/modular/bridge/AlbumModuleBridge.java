/*
 * Forwards album calls from core code to a module interface class looked up by name at run time,
 * so this code compiles without a reference to that module. Each method builds a cache key,
 * resolves the public static target by reflection on first use, stores it in the shared cache and
 * invokes it with a null receiver. Any failure is swallowed: the stack trace is printed, a toast
 * appears on the main thread, and the method returns its default value.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Album模块的交互桥梁
 * <p>
 *
 * module: makeupalbum
 * mainClass: com.fendavik.makeover.makeupalbum.ModuleInterface
 *
 */

public class AlbumModuleBridge {

    /**
     * Shared by every method here. Each key is the target name joined to its parameter type names
     * with underscores, so the three start overloads get separate entries. Two threads that miss
     * at the same moment both resolve and put an equivalent Method, which does no harm.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns null if the module class or method is missing, if the target throws, or if the
     * target returns something other than an Intent (the ClassCastException is caught). Callers
     * must null-check before starting an activity with it.
     */
    public static Intent getSingleTopStartIntent(android.app.Activity activity, com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra albumExtra) {
        Intent intent = null;
        try {
            Method getSingleTopStartIntent = methodCache.get("getSingleTopStartIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra");
            if (getSingleTopStartIntent == null) {
                // Class.forName also initializes the class. A failing static initializer raises
                // ExceptionInInitializerError, an Error that the catch below does not handle.
                getSingleTopStartIntent = Class.forName("com.fendavik.makeover.makeupalbum.ModuleInterface").getMethod("getSingleTopStartIntent", android.app.Activity.class, com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra.class);
                getSingleTopStartIntent.setAccessible(true);
                methodCache.put("getSingleTopStartIntent_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra", getSingleTopStartIntent);
            }

            // A null receiver works only for a static target; an instance method makes invoke
            // throw NullPointerException, which ends in the catch.
            intent = (Intent) getSingleTopStartIntent.invoke(null, activity, albumExtra);
        } catch (Exception e) {
            e.printStackTrace();
            // Toast needs a Looper thread, so the notice is shown only on the main thread;
            // elsewhere the failure is only logged. Exceptions thrown inside the target arrive
            // wrapped in InvocationTargetException and get the same message.
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
        }

        return intent;
    }

    /**
     * Returns the raw Class the module reports, or null on any failure, so the caller must check
     * the type itself.
     */
    public static Class getModuleClass() {
        Class result = null;
        try {
            Method getCls = methodCache.get("getCls");
            if (getCls == null) {
                getCls = Class.forName("com.fendavik.makeover.makeupalbum.ModuleInterface").getMethod("getCls");
                getCls.setAccessible(true);
                methodCache.put("getCls", getCls);
            }

            result = (Class) getCls.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Nothing tells the caller whether the album opened; a failure leaves only the log and the
     * main-thread toast.
     */
    public static void startAlbum(android.app.Activity activity) {
        try {
            Method start = methodCache.get("start_android.app.Activity");
            if (start == null) {
                start = Class.forName("com.fendavik.makeover.makeupalbum.ModuleInterface").getMethod("start", android.app.Activity.class);
                start.setAccessible(true);
                methodCache.put("start_android.app.Activity", start);
            }

            start.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * requestCode is boxed for invoke and unboxed to match the target's int parameter. The "_int"
     * suffix keeps this entry apart from startAlbum's.
     */
    public static void startAlbumForResult(android.app.Activity activity, AlbumExtra albumExtra, int requestCode) {
        try {
            Method start = methodCache.get("start_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra_int");
            if (start == null) {
                start = Class.forName("com.fendavik.makeover.makeupalbum.ModuleInterface").getMethod("start", android.app.Activity.class, com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra.class, int.class);
                start.setAccessible(true);
                methodCache.put("start_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra_int", start);
            }

            start.invoke(null, activity, albumExtra, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves the four-parameter start overload; flags is passed through unchanged after
     * requestCode.
     */
    public static void startAlbumForResultWithArgs(android.app.Activity activity, com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra albumExtra, int requestCode, int flags) {
        try {
            Method start = methodCache.get("start_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra_int_int");
            if (start == null) {
                start = Class.forName("com.fendavik.makeover.makeupalbum.ModuleInterface").getMethod("start", android.app.Activity.class, com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra.class, int.class, int.class);
                start.setAccessible(true);
                methodCache.put("start_android.app.Activity_com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra_int_int", start);
            }

            start.invoke(null, activity, albumExtra, requestCode, flags);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The (boolean) cast unboxes the result. A null return throws NullPointerException, which is
     * caught, so the answer becomes false and the toast is shown.
     */
    public static boolean isMeizuMediaGalleryError() {
        boolean error = false;
        try {
            Method isMeizuMediaGalleryError = methodCache.get("isMeizuMediaGalleryError");
            if (isMeizuMediaGalleryError == null) {
                isMeizuMediaGalleryError = Class.forName("com.fendavik.makeover.makeupalbum.ModuleInterface").getMethod("isMeizuMediaGalleryError");
                isMeizuMediaGalleryError.setAccessible(true);
                methodCache.put("isMeizuMediaGalleryError", isMeizuMediaGalleryError);
            }

            error = (boolean) isMeizuMediaGalleryError.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
        }

        return error;
    }
}
