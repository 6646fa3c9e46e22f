package com.fendavik.makeover.makeupskininstrument.util;

/**
 * Process-wide flag set while a screen of the connect flow owns the instrument; results that
 * arrive then go to the detecting screen instead of the manager's dialog.
 */
public final class ConnectGuard {

    private static int holders;

    private ConnectGuard() {
    }

    public static synchronized void block() {
        holders++;
    }

    public static synchronized void unblock() {
        if (holders > 0) {
            holders--;
        }
    }

    public static synchronized boolean isBlocked() {
        return holders > 0;
    }
}
