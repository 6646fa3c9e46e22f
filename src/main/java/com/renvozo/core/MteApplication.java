/*
 * A lazily created singleton that holds a Context used when loading the native type library. The
 * static initialiser asks the singleton for a context, which starts a reflection lookup. It then
 * loads mttypes through ReLinker when a context is found, or through System.loadLibrary otherwise.
 * needPrintfError is still false during that first lookup, so a miss there is not logged. init
 * stores a context explicitly, under the same lock that getContext uses.
 */
package com.renvozo.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.getkeepsafe.relinker.ReLinker;
import com.renvozo.core.types.NDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class MteApplication {
    private static MteApplication application = null;
    private static Object mSyncLock = null;
    private Context context = null;
    private static boolean needPrintfError = false;

    static {
        if (MteApplication.getInstance().getContext() != null) {
            ReLinker.loadLibrary(MteApplication.getInstance().getContext(), "mttypes");
        } else {
            System.loadLibrary("mttypes");
        }
        needPrintfError = true;
    }

    /**
     * Synchronized so that concurrent first callers share one instance. mSyncLock is created here
     * as well, so getContext and init rely on getInstance having run first.
     */
    private static synchronized MteApplication newInstance() {
        if (application == null) {
            application = new MteApplication();
            mSyncLock = new Object();
        }
        return application;
    }

    /**
     * The unsynchronized null check skips locking once the instance exists. newInstance checks
     * again under its lock.
     */
    public static MteApplication getInstance() {
        try {
            if (application == null) {
                newInstance();
            }
            return application;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public Context getContext() {
        // Only a missing context triggers the reflection lookup. A context that is found is
        // cached, and each reflection failure is swallowed.
        if (this.context == null) {
            try {
                Class<?> appCls = Class.forName("com.renvozo.library.application.BaseApplication");
                if (appCls != null) {
                    try {
                        Method getAppMethod = appCls.getMethod("getApplication", new Class[0]);
                        if (getAppMethod != null) {
                            try {
                                Application app = (Application) getAppMethod.invoke(null, new Object[0]);
                                if (app != null) {
                                    synchronized (mSyncLock) {
                                        this.context = app.getBaseContext();
                                    }
                                }
                            } catch (IllegalAccessException | InvocationTargetException exception) {
                            }
                        }
                    } catch (NoSuchMethodException e) {
                    }
                }
            } catch (ClassNotFoundException e) {
            }
            // needPrintfError turns true only at the end of the static initialiser, so this
            // message appears only on lookups after class setup.
            if (this.context == null && needPrintfError) {
                NDebug.e("ERROR: please setContext for MteApplication.");
            }
        }
        return this.context;
    }

    /**
     * Once this has set a non-null context, getContext returns it directly and skips the
     * reflection lookup.
     */
    public void init(Context context) {
        synchronized (mSyncLock) {
            application.context = context;
        }
    }
}
