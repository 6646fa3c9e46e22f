/*
 * Routes app-level actions to a stub class through reflection, so this package can call them
 * without depending on the stub's package. The actions are model album parsing, update check,
 * feedback, and country and environment settings. Each method looks up its static target once and
 * caches it in methodCache under the method name plus parameter type names. It then invokes the
 * target with the caller's arguments. On failure the stack trace is printed, a long toast appears
 * on the main thread, and the method returns null, false or nothing.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.bean.Country;
import com.fendavik.makeover.makeupcore.bean.ModelAlbumBean;
import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TempModule {

    // Reflected module methods, keyed by method name and parameter types
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns the stub's list, or null rather than an empty list when the call fails.
     */
    public static List<ModelAlbumBean> parseModelXml() {
        try {
            String id = "parseModelXml";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeup.modular.stub.TempModuleStub").getMethod("parseModelXml");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            // The cast checks only that the result is a List; element types are not verified here,
            // so a wrong element type would fail later where an element is read.
            return (List<ModelAlbumBean>) obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * Passes the activity to the stub and returns nothing.
     */
    public static void gotoCheckUpdate(Activity context) {
        try {
            String id = "gotoCheckUpdate_android.app.Activity";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeup.modular.stub.TempModuleStub").getMethod("gotoCheckUpdate", Activity.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The String named fragment is passed unchanged as the second argument; its key suffix uses
     * the fully qualified name "java.lang.String".
     */
    public static void gotoFeedback(Activity activity, String fragment) {
        try {
            String id = "gotoFeedback_android.app.Activity_java.lang.String";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeup.modular.stub.TempModuleStub").getMethod("gotoFeedback", Activity.class, String.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, activity, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * currentCountry, null included, goes to the stub as is; any exception raised there is caught
     * below.
     */
    public static void changeCountrySetting(Country currentCountry) {
        try {
            String id = "changeCountrySetting_com.fendavik.makeover.makeupcore.bean.Country";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeup.modular.stub.TempModuleStub").getMethod("changeCountrySetting", Country.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, currentCountry);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes no arguments and returns nothing, so failure shows only in the log and toast.
     */
    public static void changeEnviromentAction() {
        try {
            String id = "changeEnviromentAction";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeup.modular.stub.TempModuleStub").getMethod("changeEnviromentAction");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * false is returned both when the stub answers false and when the call fails, so a missing
     * stub reads the same as a false answer.
     */
    public static boolean isShowPreEnviromentSetting() {
        try {
            String id = "isShowPreEnviromentSetting";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeup.modular.stub.TempModuleStub").getMethod("isShowPreEnviromentSetting");
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            // A null Boolean from the target would fail unboxing inside the try and also give
            // false.
            return (Boolean) obj.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }
}
