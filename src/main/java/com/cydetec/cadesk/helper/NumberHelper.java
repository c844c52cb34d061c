/*
 * Accepts a string only when it has exactly 11 characters and starts with "1"; null or empty
 * fails.
 */
package com.cydetec.cadesk.helper;

import android.text.TextUtils;

public class NumberHelper {

    public static boolean validPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (number.length() != 11) {
            return false;
        }
        return number.startsWith("1");
    }
}
