// Stand-in for the host's data-leak monitor (com.ke.secure): it does nothing but let calls pass.
package com.ke.secure.dataleakprotection;

public class SensitiveDataMonitor {

    public static void monitor(CharSequence text) {
    }
}
