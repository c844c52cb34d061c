/*
 * Sets up a WebView once, in its constructor. It removes three named JavaScript interfaces, turns
 * on JavaScript and DOM storage, turns off file access, and installs a plain WebViewClient.
 * Nothing here is applied again later, so a caller that changes the settings afterwards overrides
 * these values.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the agreement and contract pages. Safe: the platform's own JavaScript bridges
 * that pages could reach are removed, pages get no access to local files, and links open inside
 * this view instead of an outside browser. JavaScript and DOM storage stay on for the pages.
 */
public class WebViewSafe extends WebView {

    public WebViewSafe(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // With a default WebViewClient, link navigation loads in this WebView instead of being
        // handed to another app.
        setWebViewClient(new WebViewClient());
    }
}
