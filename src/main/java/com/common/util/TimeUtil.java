/*
 * Formats a Unix time given in seconds as a yyyy-MM-dd date, and returns the input text unchanged
 * when it is not a whole number; the Context argument is not used.
 */
package com.common.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * Unix时间戳（秒）转为 "yyyy-MM-dd" 日期文本；不是数字时原样返回
     */
    public static String timeStamp2Date(Context context, String timestamp) {
        try {
            long seconds = Long.parseLong(timestamp.trim());
            // Seconds are scaled to milliseconds, e.g. 86400 becomes 86,400,000 ms, one day after
            // the epoch, shown in the JVM's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }
}
