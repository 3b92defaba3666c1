/*
 * Checks whether a string is eleven digits starting with 1 and then 3 to 9, so 12012345678 fails
 * and null gives false.
 */
package com.common.util;

import java.util.regex.Pattern;

/**
 * 字符串校验工具
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为11位手机号码
     */
    public static boolean CheckIsPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
