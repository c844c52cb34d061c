/*
 * Route addresses and bundle keys shared by the Flutter launch helpers; each route is a path
 * appended to one scheme prefix.
 */
package com.cydetec.cadesk.flutter;

public class FlutterConstants {
	/**
	 * Key for the Flutter page URL, used both in route extras and in the fragment route's query
	 * string.
	 */
	public static final String ROUTER_KEY_FLUTTER_URL = "flutter_url";
	public static final String BASE_URL = "baseUrl";
	public static final String BIZ_ID = "bizID";

    private static final String DOMAIN_NAME_ALLIANCE = "lianjiaalliance://";

    public static final String FRS_COMMON_FLUTTER_ACTIVITY = DOMAIN_NAME_ALLIANCE + "flutter/base/container";

    public static final String FRS_NO_TITLE_FLUTTER_ACTIVITY = DOMAIN_NAME_ALLIANCE + "flutter/base/notitlebarcontainer";

	public static final String FRS_SET_BASE_URL = DOMAIN_NAME_ALLIANCE + "im/setbaseurl";

    public static final String FRS_FLUTTER_PAGE_ACTIVITY = DOMAIN_NAME_ALLIANCE + "flutter/boost/page";

    public static final String FRS_FLUTTER_FRAGMENT = DOMAIN_NAME_ALLIANCE + "flutter/boost/fragment";
}
