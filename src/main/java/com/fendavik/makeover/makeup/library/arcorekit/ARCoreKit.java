/*
 * Holds process-wide static state: the application context stored by init and a debug flag that
 * also switches ARCoreKitLog between logging everything and nothing.
 */
package com.fendavik.makeover.makeup.library.arcorekit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.util.ARCoreKitLog;

/**
 * 全局上下文与调试开关
 */
public class ARCoreKit {
    private static Context appContext;
    private static boolean debugEnabled;

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(@NonNull Context context) {
        // Stores the application context rather than the one passed in, so passing an Activity
        // does not keep that Activity referenced.
        appContext = context.getApplicationContext();
    }

    /**
     * 控制是否开启debug模式
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        ARCoreKit.debugEnabled = debugEnabled;
        if (debugEnabled) {
            ARCoreKitLog.setDebugLevel(ARCoreKitLog.DebugLevel.ALL);
        } else {
            ARCoreKitLog.setDebugLevel(ARCoreKitLog.DebugLevel.NONE);
        }
    }

    /**
     * 是否打开了debug模式
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
