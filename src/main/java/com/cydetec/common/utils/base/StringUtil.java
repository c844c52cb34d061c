/*
 * Null-safe string helpers: blank tests, trimming and joining a list with commas.
 */
package com.cydetec.common.utils.base;

import java.util.List;

public class StringUtil {

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlanks(String str) {
        // trim drops every character up to the space character, so control characters also count
        // as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null stays null.
     */
    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * Joins the items with ",": ["1", "2"] gives "1,2"; null or empty gives "".
     */
    public static String stringListToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                // A comma goes before every item except the first. A null item is appended as the
                // text "null".
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }
}
