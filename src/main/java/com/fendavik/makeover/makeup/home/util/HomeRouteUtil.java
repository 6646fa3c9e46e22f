package com.fendavik.makeover.makeup.home.util;

/**
 * Remembers whether the route information handed to the home page (pushes, tips and dialogs
 * carried by its HomeExtra) has already been dealt with in this process.
 */
public class HomeRouteUtil {

    private static volatile boolean routed = false;

    public static boolean isRouted() {
        return routed;
    }

    public static void setRouted(boolean routed) {
        HomeRouteUtil.routed = routed;
    }
}
