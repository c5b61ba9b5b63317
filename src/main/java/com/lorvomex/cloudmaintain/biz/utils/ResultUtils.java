/*
 * Turns a pipe-separated server reply into a list of fields.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Result解析工具类
 */
public class ResultUtils {
    public static List<String> getResultData(String result) {
      final  String[] array = result.split("\\|");
        // A reply of only pipes, such as `"||"`, splits into zero elements, so the raw string is
        // returned as the single field.
        if (array != null && array.length > 0) {
            return Arrays.asList(array);
        } else {
            return Arrays.asList(new String[]{result});
        }
    }
}
