// Stand-in for the host's toast helper (com.cydetec.alliance.identity, which can't be had): a
// short toast on the application's context.
package com.cydetec.alliance.identity.util;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtilWrapper {
    public static void toast(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
