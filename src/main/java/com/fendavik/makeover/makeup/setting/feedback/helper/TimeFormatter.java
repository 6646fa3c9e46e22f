package com.fendavik.makeover.makeup.setting.feedback.helper;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads chat times and formats them for the chat list. A time is either "yyyy-MM-dd HH:mm:ss"
 * or a unix time in seconds (or milliseconds); text that is neither is shown as it is.
 */
public class TimeFormatter {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeFormatter() {
    }

    /**
     * The time as a date, or null when it cannot be read.
     */
    static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        if (value.matches("\\d+")) {
            try {
                long number = Long.parseLong(value);
                // Ten digits or fewer are seconds.
                return new Date(number < 100000000000L ? number * 1000L : number);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whether the time falls on today's date.
     */
    public static boolean isToday(String time) {
        Date date = parse(time);
        if (date == null) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Hours and minutes, e.g. "14:05".
     */
    public static String formatTime(String time) {
        return format(time, "HH:mm");
    }

    /**
     * Date with hours and minutes, e.g. "2026-03-01 14:05".
     */
    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
