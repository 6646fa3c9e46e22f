/*
 * Forwards assistant calls to a module interface class resolved by name through reflection, so
 * core code does not link to that module. Each method caches the resolved public static Method in
 * a shared map, invokes it with a null receiver, and on any exception prints the trace and shows a
 * toast only when on the main thread. The two data methods pass nothing and return nothing, so
 * their callers get no signal of success.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * module: makeupassistant
 * mainClass: com.fendavik.makeover.makeupassistant.ModuleInterface
 */

public class AssistantModuleBridge {

    /**
     * Keys are the target name plus its parameter type names joined with underscores; the
     * no-argument targets use the bare name.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Despite its name, the context parameter must be an Activity, because the lookup uses
     * Activity.class. modeName and modeId are passed on unchanged; modeId is boxed for invoke and
     * unboxed for the int parameter.
     */
    public static void startAssistantHome(android.app.Activity context, String modeName, int modeId) {
        try {
            Method startAssistantHome = methodCache.get("startAssistantHome_android.app.Activity_java.lang.String_int");
            if (startAssistantHome == null) {
                startAssistantHome = Class.forName("com.fendavik.makeover.makeupassistant.ModuleInterface")
                        .getMethod("startAssistantHome", android.app.Activity.class, String.class, int.class);
                startAssistantHome.setAccessible(true);
                methodCache.put("startAssistantHome_android.app.Activity_java.lang.String_int", startAssistantHome);
            }

            startAssistantHome.invoke(null, context, modeName, modeId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false on any failure. A null result also ends as false, through a caught
     * NullPointerException from the (boolean) unboxing, and shows the toast.
     */
    public static boolean isExperienceAIAssistant() {
        boolean result = false;
        try {
            Method isExperienceAIAssistant = methodCache.get("isExperienceAIAssistant");
            if (isExperienceAIAssistant == null) {
                isExperienceAIAssistant = Class.forName("com.fendavik.makeover.makeupassistant.ModuleInterface")
                        .getMethod("isExperienceAIAssistant");
                isExperienceAIAssistant.setAccessible(true);
                methodCache.put("isExperienceAIAssistant", isExperienceAIAssistant);
            }

            result = (boolean) isExperienceAIAssistant.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
        }

        return result;
    }

    /**
     * Void and argument-free; if the module is absent this only logs and, on the main thread,
     * shows a toast.
     */
    public static void initAssistantData() {
        try {
            Method initAssistantData = methodCache.get("initAssistantData");
            if (initAssistantData == null) {
                initAssistantData = Class.forName("com.fendavik.makeover.makeupassistant.ModuleInterface")
                        .getMethod("initAssistantData");
                initAssistantData.setAccessible(true);
                methodCache.put("initAssistantData", initAssistantData);
            }

            initAssistantData.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handled like initAssistantData; a failure here leaves whatever the module held untouched.
     */
    public static void clearAssistantData() {
        try {
            Method clearAssistantData = methodCache.get("clearAssistantData");
            if (clearAssistantData == null) {
                clearAssistantData = Class.forName("com.fendavik.makeover.makeupassistant.ModuleInterface")
                        .getMethod("clearAssistantData");
                clearAssistantData.setAccessible(true);
                methodCache.put("clearAssistantData", clearAssistantData);
            }

            clearAssistantData.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper())
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
        }
    }
}
