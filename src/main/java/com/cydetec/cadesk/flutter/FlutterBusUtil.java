/*
 * Opens Flutter pages through the Router. Each start method builds a route to a container screen
 * and attaches the Flutter page URL under FlutterConstants.ROUTER_KEY_FLUTTER_URL, plus an
 * optional extra Bundle and, in some methods, a request code or intent flags. It then returns the
 * boolean from navigate. The deprecated methods target the base and no-title container routes, and
 * the others target the boost page route. createFlutterFragment builds a fragment through
 * FragmentRouterUtil instead of navigating.
 */
package com.cydetec.cadesk.flutter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.router2.Router;

public class FlutterBusUtil {
	public static final String FLUTTER_RESULT_DATA_KEY = "_flutter_result_";

	@Deprecated
	public static boolean start(Context context, String url) {
		// Same as the three-argument form with no extra Bundle.
		return start(context, url, null);
	}

	@Deprecated
	public static boolean start(Context context, String url, Bundle bundle) {
		// The literal route has the same value as FlutterConstants.FRS_COMMON_FLUTTER_ACTIVITY.
		return Router.create("lianjiaalliance://flutter/base/container")
				.with(FlutterConstants.ROUTER_KEY_FLUTTER_URL, url)
				.with(bundle)
				.navigate(context);
	}

	public static boolean startFlutterActivity(Context context, String flutterUrl, Bundle bundle) {
		return Router.create(FlutterConstants.FRS_FLUTTER_PAGE_ACTIVITY)
				.with(FlutterConstants.ROUTER_KEY_FLUTTER_URL, flutterUrl)
				.with(bundle)
				.navigate(context);
	}

	public static boolean startFlutterActivityForResult(Context context, String flutterUrl, int requestCode,
														Bundle bundle) {
		// The request code lets the caller match this page's result in its own result callback.
		return Router.create(FlutterConstants.FRS_FLUTTER_PAGE_ACTIVITY)
				.with(FlutterConstants.ROUTER_KEY_FLUTTER_URL, flutterUrl)
				.with(bundle)
				.requestCode(requestCode)
				.navigate(context);
	}

    public static Fragment createFlutterFragment(Context context, String flutterUrl) {
        // The page URL travels as a query parameter here, so it goes through Uri.encode. For
        // example "a?b=c" becomes "a%3Fb%3Dc", which keeps its own ? and = from being read as part
        // of the route query.
        return FragmentRouterUtil.createFragment(context, FlutterConstants.FRS_FLUTTER_FRAGMENT + "?"
                + FlutterConstants.ROUTER_KEY_FLUTTER_URL + "=" + Uri.encode(flutterUrl));
    }

	@Deprecated
	public static boolean startNoTitleActivity(Context context, String url, Bundle bundle) {
		return Router.create(FlutterConstants.FRS_NO_TITLE_FLUTTER_ACTIVITY)
				.with(FlutterConstants.ROUTER_KEY_FLUTTER_URL, url)
				.with(bundle)
				.navigate(context);
	}

	@Deprecated
	public static boolean startNoTitleActivityForResult(Context context, String url,
														int requestCode, Bundle bundle) {
		return Router.create(FlutterConstants.FRS_NO_TITLE_FLUTTER_ACTIVITY)
				.with(FlutterConstants.ROUTER_KEY_FLUTTER_URL, url)
				.with(bundle)
				.requestCode(requestCode)
				.navigate(context);
	}

	@Deprecated
	public static boolean startForResult(Context context, String url,
										 int requestCode, Bundle bundle) {
		return Router.create("lianjiaalliance://flutter/base/container")
				.with(FlutterConstants.ROUTER_KEY_FLUTTER_URL, url)
				.with(bundle)
				.requestCode(requestCode)
				.navigate(context);
	}

	@Deprecated
	public static boolean startWithFlags(Context context, String url, int flags,
										 Bundle bundle) {
		return Router.create("lianjiaalliance://flutter/base/container")
				.with(FlutterConstants.ROUTER_KEY_FLUTTER_URL, url)
				.with(bundle)
				.addFlags(flags)
				.navigate(context);
	}
}
