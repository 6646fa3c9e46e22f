/*
 * Listens for a broadcast whose "action" extra reports a newly generated giuid, and stores any
 * non-empty giuid so GInsightUploader can send it later.
 */
package com.fendavik.makeover.makeup.ginsight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GInsightEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");

        if (action.equalsIgnoreCase("com.getui.gis.action.GIUID_GENERATED")) {
            final String giuid = intent.getStringExtra("giuid");
            if (!giuid.isEmpty()) {
                GInsightUploader.saveGiuid(giuid);
            }
        }
    }
}
