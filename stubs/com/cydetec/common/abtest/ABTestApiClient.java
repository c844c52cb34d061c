// Stand-in for the host's A/B test flag client (its flag service can't be had): the flags come
// from the system property "cadesk.abtest.flags", as "key=value" pairs separated by commas; with
// no property there are none.
package com.cydetec.common.abtest;

import java.util.HashMap;
import java.util.Map;

public class ABTestApiClient {
    public static final String FLAGS_PROPERTY = "cadesk.abtest.flags";

    public static Map<String, String> getABTestFlags() {
        Map<String, String> flags = new HashMap<>();
        String setting = System.getProperty(FLAGS_PROPERTY, "");
        for (String pair : setting.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                flags.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return flags;
    }
}
