/*
 * Sets the static instance, starts the Applicationn base, then registers a tracker for live
 * activities and runs the debug and app initializers in a fixed order. The tracker keeps weak
 * references in a static copy-on-write list, adding each created activity and dropping it, along
 * with any already collected, when an activity is destroyed, so other code can read the list to
 * reach the activities still alive.
 */
package com.fendavik.makeover.makeup.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fendavik.makeover.makeup.app.init.AppInitializer;
import com.fendavik.makeover.makeup.app.init.DebugInitializer;
import com.fendavik.makeover.makeup.app.init.impl.ApplicationInitializer;
import com.fendavik.makeover.makeup.app.init.impl.DebugInitializerImpl;
import com.ralvalor.photo.Applicationn;
import com.renvozo.library.application.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Application: runs the app template's start (Applicationn) and then the app's own
 * initializers, and keeps the activities that are alive so that exitApp can finish them.
 */
public class MakeupApplication extends Applicationn {

    /**
     * Weak references let activities be collected even if a removal is missed, and the
     * copy-on-write list can be read while the tracker changes it.
     */
    public static final List<WeakReference<Activity>> aliveActivities = new CopyOnWriteArrayList<>();

    private static MakeupApplication instance;

    public static MakeupApplication getInstance() {
        return instance;
    }

    public static MakeupApplication a() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so that getInstance and the other accessors already work while
        // the base class starts.
        instance = this;
        BaseApplication.setApplication(this);
        super.onCreate();
        // Activities created before this registration are not recorded.
        registerActivityLifecycleCallbacks(new AliveActivityTracker());

        DebugInitializer debugInitializer = new DebugInitializerImpl();
        debugInitializer.initDebug();
        debugInitializer.checkDebugFlag();

        AppInitializer initializer = new ApplicationInitializer();
        initializer.initBeans();
        initializer.initAll();
        initializer.initLibraries();
    }

    private static class AliveActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            aliveActivities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The iterator walks a snapshot, so removing from the list inside the loop does not
            // throw; this list's iterator does not support remove, hence the call on the list
            // itself.
            Iterator<WeakReference<Activity>> it = aliveActivities.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> ref = it.next();
                Activity alive = ref.get();
                if (alive == null || alive == activity) {
                    aliveActivities.remove(ref);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
