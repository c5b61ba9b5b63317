/*
 * Eagerly created singleton that formats a time as text with a SimpleDateFormat pattern, using the
 * default zone of Calendar and SimpleDateFormat. Any exception, such as one from an invalid
 * pattern, is printed and an empty string is returned.
 */
package com.seltefen.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUtils {

    private static DateTimeUtils ourInstance = new DateTimeUtils();

    public static DateTimeUtils getInstance() {
        return ourInstance;
    }

    private DateTimeUtils() {
    }

    /**
     * 根据时间戳和指标格式的一个日期字符串
     * @param time
     * @param format
     * @return
     */
    public String longToDateString(long time, final String format) {
        try {
            Calendar calendar=Calendar.getInstance();
            // The input is in seconds: 90 becomes 90000 ms.
            calendar.setTimeInMillis(time*1000);
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据毫秒数和指标格式生成一个时间字符串
     * @param millis
     * @param format
     * @return
     */
    public String millionToDateString(long millis, final String format) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Unlike longToDateString, this value is already in milliseconds.
            calendar.setTimeInMillis(millis);
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
