/*
 * Shows a short, centred toast whose view is the library's own toast layout carrying the given
 * text, or the text of a string resource. On API level 25 the view is installed through
 * FixedToastCompat so that its context is wrapped in a ToastContext. Any error while building or
 * showing the toast is swallowed.
 */
package com.cydetec.ui.toast;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.ui.R;

public class ToastUtil {

    public static void toast(Context context, String content) {
        if (context == null) {
            return;
        }

        try {
            // Null or empty text returns silently, before any toast is created.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The system-built toast supplies the duration and the window, and only its view is
            // replaced below.
            Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            if (toast == null) {
                return;
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            View rootView = LayoutInflater.from(context).inflate(R.layout.toast_lj_ui_layout, null);
            TextView tvToast = (TextView) rootView.findViewById(R.id.tv_toast);
            SensitiveDataMonitor.monitor(content);
            tvToast.setText(content);
            if (Build.VERSION.SDK_INT == 25) {
                FixedToastCompat.makeText(context, toast).setView(rootView);
            } else {
                toast.setView(rootView);
            }
            toast.show();
        } catch (Throwable throwable) {
        }
    }

    public static void toast(Context context, int resId) {
        if (context == null) {
            return;
        }
        toast(context, context.getResources().getString(resId));
    }

}
