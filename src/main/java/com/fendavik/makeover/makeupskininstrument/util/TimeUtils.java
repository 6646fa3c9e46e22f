package com.fendavik.makeover.makeupskininstrument.util;

import java.util.Calendar;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Whether the time (ms) falls on today's date in the local time zone.
     */
    public static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        return then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
