package com.fendavik.makeover.makeup.push.outerpush;

import android.app.NotificationManager;
import android.content.Context;

import com.renvozo.library.application.BaseApplication;

/**
 * Push notifications of this app on the status bar; each protocol type uses its type number as
 * notification id.
 */
public class OuterPushManager {

    private static final OuterPushManager INSTANCE = new OuterPushManager();

    private OuterPushManager() {
    }

    public static OuterPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the notification posted for the given protocol type, if any.
     */
    public void cancelNotification(int type) {
        NotificationManager manager = (NotificationManager) BaseApplication.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(type);
        }
    }
}
