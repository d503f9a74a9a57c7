/*
 * Converts between epoch milliseconds and "yyyy-MM-dd HH:mm:ss" text, using the default time zone
 * and locale.
 */
package com.welnonor.cisalarm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String longToDatetime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dt = new Date(java.lang.Long.valueOf(time).longValue());
        return format.format(dt);
    }

    public static long datetimeToLong(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // An unparseable string returns 0, which cannot be told apart from the epoch itself.
        long ret = 0;
        try {
            Date dt = format.parse(datetime);
            ret = dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
