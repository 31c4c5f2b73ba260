/*
 * Checks user input against simple rules, with a null input always failing. Each pattern check
 * uses matches(), so the whole string must fit.
 */
package com.xw.base.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    /**
     * Any eleven digits with a leading 1 pass, so "12345678901" passes; spaces or a "+86" prefix
     * fail.
     */
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");

    /** 密码不能少于6位 */
    public static boolean isValidPassword(String password) {
        // Only the length is checked, so "aaaaaa" passes.
        return password != null && password.length() >= 6;
    }

    /** Non-empty and digits only. */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 11 digits starting with 1. */
    public static boolean validatePhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
