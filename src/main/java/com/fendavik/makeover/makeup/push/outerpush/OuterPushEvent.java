package com.fendavik.makeover.makeup.push.outerpush;

/**
 * Sticky EventBus event carrying the device token the push service has just delivered.
 */
public class OuterPushEvent {
    private final String token;

    public OuterPushEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
