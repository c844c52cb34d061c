/*
 * Static helpers for loose equality, date formatting and parsing, comma joining, map filling,
 * coordinate trimming and file-name extraction.
 */
package com.cydetec.cadesk.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /**
     * Two non-null values are equal when their classes match and their toString texts match.
     * Integer 1 and Long 1 give false because the classes differ, while two instances of one class
     * with the same toString give true.
     */
    public static boolean equals(Object source, Object target) {
        return source == null && target == null || source != null && target != null && source.getClass().equals(target.getClass())
                && TextUtils.equals(source.toString(), target.toString());
    }

    /**
     * Compares element by element with the loose equals above, in order. Lists of different length
     * are unequal.
     */
    public static boolean equals(List<?> sourceArray, List<?> destArray) {
        if (sourceArray == null && destArray == null) {
            return true;
        }
        if (sourceArray == null || destArray == null) {
            return false;
        }
        int size = sourceArray.size();
        if (size != destArray.size()) {
            return false;
        }
        for (int index = 0; index < size; index++) {
            if (!equals(sourceArray.get(index), destArray.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the JSON text of both objects, so field order and serialisation settings decide the
     * result.
     */
    public static boolean isEquals(Object source, Object target) {
        return TextUtils.equals(GsonUtils.toJsonString(source), GsonUtils.toJsonString(target));
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    public static String formatDate(String format, long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date d = new Date(date);
        return simpleDateFormat.format(d);  //获取String类型的时间
    }

    /**
     * Returns the current time when parsing fails or yields null, so a bad input looks like "now"
     * to the caller.
     */
    public static long getTime(String format, String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date d = simpleDateFormat.parse(date);
            if (d != null) {
                return d.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static String getContent(List<String> stringList) {
        StringBuilder sb = new StringBuilder();
        if (stringList != null) {
            for (String str : stringList) {
                // The separator depends on the builder being non-empty, not on the position. So
                // ["", "a"] gives "a", while ["a", "", "b"] gives "a,,b".
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Skips a null map or an empty key; a null or empty value is stored as "".
     */
    public static void putParams(Map<String, String> map, String key, String value) {
        if (map != null && !TextUtils.isEmpty(key)) {
            map.put(key, TextUtils.isEmpty(value) ? "" : value);
        }
    }

    /**
     * Keeps at most five fractional digits of each coordinate, with no rounding, and joins them
     * with a comma. "39.1234567" and "116.3" give "39.12345,116.3", and an empty lat gives only
     * the lon part with no leading comma.
     */
    public static String formLocation(String lat, String lon) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(lat)) {
            String[] strs1 = lat.split("\\.");
            // split drops trailing empty parts, so an input of only dots gives an empty array, and
            // "12." gives just "12".
            if (strs1.length > 0) {
                stringBuilder.append(strs1[0]);
                if (strs1.length > 1) {
                    stringBuilder.append(".");
                    if (strs1[1].length() > 5) {
                        stringBuilder.append(strs1[1].substring(0, 5));
                    } else {
                        stringBuilder.append(strs1[1]);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(lon)) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append(",");
            }
            String[] strs2 = lon.split("\\.");
            if (strs2.length > 0) {
                stringBuilder.append(strs2[0]);
                if (strs2.length > 1) {
                    stringBuilder.append(".");
                    if (strs2[1].length() > 5) {
                        stringBuilder.append(strs2[1].substring(0, 5));
                    } else {
                        stringBuilder.append(strs2[1]);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * pathAndName must be non-null. "a/b/c.png" gives "c.png", "dir/" gives "", and a path with no
     * slash gives null.
     */
    public static String getFileName(String pathAndName) {
        int start = pathAndName.lastIndexOf("/");
        String result = null;
        if (start != -1) {
            result = pathAndName.substring(start + 1);
        }
        return result;
    }
}
