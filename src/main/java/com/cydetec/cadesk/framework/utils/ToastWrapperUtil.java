package com.cydetec.cadesk.framework.utils;

import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.ui.toast.ToastUtil;

/**
 * Toasts from anywhere in the plug-in: the ui toast on the plug-in's context.
 */
public class ToastWrapperUtil {

    private ToastWrapperUtil() {
    }

    public static void toast(String content) {
        ToastUtil.toast(Config.getContext(), content);
    }
}
