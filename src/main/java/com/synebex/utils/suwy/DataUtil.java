/*
 * Formats and parses second-based timestamps with a new SimpleDateFormat on each call, in the
 * default time zone. Times are multiplied by 1000 when formatting and divided by 1000 when
 * parsing.
 */
package com.synebex.utils.suwy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具，时间戳单位为秒
 */
public class DataUtil {
    /**
     * A null time throws when unboxed.
     */
    public static String getDate(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000));
    }

    public static String getDates(Long time) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(time * 1000));
    }

    public static String getDateToYear(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000));
    }

    public static long getStringToDate(String time) {
        try {
            // Integer division drops the milliseconds.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            // Unparseable text gives 0 rather than an exception, which matches the timestamp of
            // the epoch itself.
            return 0;
        }
    }

    public static long getCurrentDates() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
