/*
 * Loads the native effect libraries and exposes native initialisation and log-level control. The
 * static initialiser runs loadLibrary on first use of the class, before ndkInit can set
 * applicationContext, so that first load goes through System.loadLibrary. ndkInit stores the
 * application context. If the native init then throws an exception or UnsatisfiedLinkError,
 * ndkInit reloads the libraries through ReLinker and retries once. getAssetManager uses reflection
 * to find a context when none has been stored.
 */
package com.renvozo.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Keep;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class MTRtEffectConfigJNI {

    // 如果传入了Application的Context，则会使用relinker加载so
    private static Context applicationContext;

    /**
     * Sends ReLinker's diagnostic messages to logcat under the tag "relinker".
     */
    public static ReLinker.Logger logger = new ReLinker.Logger() {

        @Override
        public void log(String message) {
            Log.d("relinker", message);
        }
    };

    static {
        loadLibrary();
    }

    /**
     * With no stored context, this calls the static getApplication method of the named class by
     * reflection and caches the base context of the result. Each lookup failure is swallowed and
     * leaves the field unchanged.
     */
    public static AssetManager getAssetManager() {
        if (applicationContext == null) {
            try {
                Class appCls = Class.forName("com.renvozo.library.application.BaseApplication");
                if (appCls != null) {
                    try {
                        Method getAppMethod = appCls.getMethod("getApplication");
                        if (getAppMethod != null) {
                            try {
                                Application app = (Application) getAppMethod.invoke(null);
                                if (app != null) {
                                    applicationContext = app.getBaseContext();
                                }
                            } catch (IllegalAccessException | InvocationTargetException exception) {
                            }
                        }
                    } catch (NoSuchMethodException e) {
                    }
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return applicationContext.getAssets();
    }

    /**
     * Both branches load the same five libraries in the same order. A failure on either of the
     * first two is printed and ignored. A failure on any of the last three propagates to the
     * caller.
     */
    public static void loadLibrary() {
        if (applicationContext != null) {
            try {
                ReLinker.log(logger).loadLibrary(applicationContext, "gnustl_shared");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                ReLinker.log(logger).loadLibrary(applicationContext, "c++_shared");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ReLinker.log(logger).loadLibrary(applicationContext, "mttypes");
            ReLinker.log(logger).loadLibrary(applicationContext, "mtimageloader");
            ReLinker.log(logger).loadLibrary(applicationContext, "mrteffectcore");
        } else {
            try {
                System.loadLibrary("gnustl_shared");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                System.loadLibrary("c++_shared");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            System.loadLibrary("mttypes");
            System.loadLibrary("mtimageloader");
            System.loadLibrary("mrteffectcore");
        }
    }


    public enum MTRtEffectLogLevel {
        MTRTEFFECT_LOG_LEVEL_ALL,
        MTRTEFFECT_LOG_LEVEL_VERBOSE,
        MTRTEFFECT_LOG_LEVEL_DEBUG,
        MTRTEFFECT_LOG_LEVEL_INFO,
        MTRTEFFECT_LOG_LEVEL_WARN,
        MTRTEFFECT_LOG_LEVEL_ERROR,
        MTRTEFFECT_LOG_LEVEL_FATAL,
        MTRTEFFECT_LOG_LEVEL_OFF
    }

    /**
     * Receives the context together with its AssetManager, which the caller takes from the same
     * context.
     */
    private native static boolean nInit(Context context, AssetManager ass);

    private native static void nSetLogLevel(int level);

    /**
     * Returns false for a null context without calling native code. The retry inside the catch
     * block is not wrapped, so a second failure propagates to the caller.
     */
    public static boolean ndkInit(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
            try {
                return nInit(context, context.getAssets());
            } catch (Exception | UnsatisfiedLinkError e) {
                // Reload the native libraries with the application context and retry
                loadLibrary();
                return nInit(context, context.getAssets());
            }
        }
        return false;
    }

    /**
     * Passes the ordinal, so ALL becomes 0 and OFF becomes 7. Reordering or inserting constants
     * changes the numbers the native side receives.
     */
    public static void setLogLevel(MTRtEffectLogLevel level) {
        nSetLogLevel(level.ordinal());
    }
}
