/*
 * Forwards a message to ToastUtil.toast with the context from UIUtils.getContext, so callers need
 * no context of their own.
 */
package com.cydetec.cadesk.framework.utils;

import com.cydetec.ui.toast.ToastUtil;

/**
 * Toasts without a context at hand: the ui library's ToastUtil on the plug-in's context.
 */
public class ToastWrapperUtil {

    private ToastWrapperUtil() {
    }

    public static void toast(String content) {
        ToastUtil.toast(UIUtils.getContext(), content);
    }
}
