/*
 * Formats a timestamp, in seconds or milliseconds, as yyyy/MM/dd in the default time zone; seconds
 * are first multiplied by 1000 as a long.
 */
package com.fendavik.makeover.makeupassistant.analysis;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public static String formatDateFromSeconds(long seconds) {
        return formatDateFromMillis(1000L * seconds);
    }

    public static String formatDateFromMillis(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(millis));
    }

}
