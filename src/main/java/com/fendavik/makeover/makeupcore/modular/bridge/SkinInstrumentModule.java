/*
 * Lets this package open the skin instrument feature without linking to its module.
 * startSkinInstrument loads the target class by name, caches the reflected static method in
 * methodCache, and invokes it with the given activity. On any failure it prints the stack trace,
 * toasts on the main thread, and returns normally.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class SkinInstrumentModule {

    // Reflected module methods, keyed by method name and parameter types
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * The activity is passed as is; nothing tells the caller whether a screen opened.
     */
    public static void startSkinInstrument(Activity context) {
        try {
            String id = "startSkinInstrument_android.app.Activity";
            Method obj = methodCache.get(id);
            if (obj == null) {
                obj = Class.forName("com.fendavik.makeover.makeupskininstrument.SkinInstrumentModule").getMethod("startSkinInstrument", Activity.class);
                obj.setAccessible(true);
                methodCache.put(id, obj);
            }
            obj.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SkinInstrument ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }
}
