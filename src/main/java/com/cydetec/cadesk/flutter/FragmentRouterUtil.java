/*
 * Builds a fragment from a router address, optionally with an extra Bundle, by asking the Router
 * for it and casting the result to the support-library Fragment.
 */
package com.cydetec.cadesk.flutter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.router2.Router;

public class FragmentRouterUtil {
    public static Fragment createFragment(Context context, String url) {
        return (Fragment) Router.create(url).getFragment(context);
    }

    public static Fragment createFragment(Context context, String url, Bundle bundle) {
        return (Fragment) Router.create(url).with(bundle).getFragment(context);
    }
}
