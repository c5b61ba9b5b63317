/*
 * Formats a date by pattern with a new SimpleDateFormat each call, in the default locale and zone.
 */
package com.lorvomex.cloudmaintain.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
