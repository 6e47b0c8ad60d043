/*
 * Checks phone numbers, emails and passwords against fixed patterns, and formats counts, text and
 * dates for display. Empty or null input makes every check return false.
 */
package com.peldenor.cityhot.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
    //手机号：1开头的11位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    //密码只能由字母和数字组成
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");
    /**
     * Both bounds are inclusive; the allowed characters are checked separately by isPasswordValid.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * 是否是手机号
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * 密码长度是否在6到16位之间
     */
    public static boolean isPasswordLengthValid(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH
                && password.length() <= PASSWORD_MAX_LENGTH;
    }

    /**
     * 密码是否只含字母和数字
     */
    public static boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }

    /**
     * 是否是邮箱
     */
    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 显示数量，过万显示为x.x万
     */
    public static void setNum(TextView textView, String num) {
        if (TextUtils.isEmpty(num)) {
            textView.setText("0");
            return;
        }
        // num must be a decimal integer; Long.parseLong throws NumberFormatException otherwise.
        long count = Long.parseLong(num);
        if (count >= 10000) {
            // E.g. "12345" becomes 1.2345 and shows as "1.2万"; the decimal separator follows the
            // default locale.
            textView.setText(String.format(Locale.getDefault(), "%.1f万", count / 10000f));
        } else {
            textView.setText(num);
        }
    }

    /**
     * 去掉换行
     */
    public static String clearEnter(String str) {
        // str must not be null; every CR and LF is removed.
        return str.replaceAll("[\\r\\n]", "");
    }

    /**
     * 时间戳（毫秒）转日期
     */
    public static String timeToStr(long time) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe; the
        // default time zone decides the day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(time));
    }
}
