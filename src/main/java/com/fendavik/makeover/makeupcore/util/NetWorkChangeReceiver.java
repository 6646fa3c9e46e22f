/*
 * Turns each connectivity broadcast into a NetworkStateEvent on the default EventBus, reading the
 * state from NetworkUtil rather than from the intent.
 */
package com.fendavik.makeover.makeupcore.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for CONNECTIVITY_ACTION; posts a {@link NetworkStateEvent} for each change.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state;
        // The sticky replay delivered on registration is tagged STATE_INITIAL, so subscribers can
        // tell it from a real change.
        if (isInitialStickyBroadcast()) {
            state = NetworkStateEvent.STATE_INITIAL;
        } else {
            state = NetworkUtil.isNetworkAvailable() ? NetworkStateEvent.NETWORK_AVAILABLE
                    : NetworkStateEvent.NETWORK_UNAVAILABLE;
        }
        EventBus.getDefault().post(new NetworkStateEvent(state));
    }
}
