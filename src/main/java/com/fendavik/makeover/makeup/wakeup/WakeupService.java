package com.fendavik.makeover.makeup.wakeup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.renvozo.library.util.Debug.Debug;

/**
 * Started by the startup screen when it routes on. It records when the app last ran through
 * startup, so a later wake-up knows how long the app has been idle, and then stops itself.
 */
public class WakeupService extends Service {

    private static final String TAG = "WakeupService";
    private static final String PREFS_NAME = "wakeup_service";
    private static final String KEY_LAST_START_TIME = "LAST_START_TIME";

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, WakeupService.class));
        } catch (Exception e) {
            // Starting a service can be refused while the app is in the background.
            Debug.c(TAG, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_START_TIME, System.currentTimeMillis())
                .apply();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
