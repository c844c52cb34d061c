/*
 * Groups router method URIs by module as constants. The interface holds the scheme, and each
 * nested class builds its own prefix and appends method names to it; for example, Login.IS_LOGIN
 * is SCHEME_LINK followed by "login/method/isLogin". Every value is a static final String built
 * only from constants, so each is a compile-time constant that the compiler copies into the code
 * using it. Changing one therefore means rebuilding those callers.
 */
package com.cydetec.cadesk.core;

public interface MethodRouterUri {
    /**
     * Scheme name behind every constant here except the Flutter ones, which repeat the same text
     * as a literal.
     */
    String SCHEME_TAG = "lianjiaalliance";
    /**
     * Scheme plus "://", the base that the CADesk, Login, Main and Customer prefixes start from.
     */
    String SCHEME_LINK = SCHEME_TAG + "://";

    /**
     * Classes nested in an interface are implicitly public and static, so callers reach these
     * constants as MethodRouterUri.CADesk.URL_FRANCHISER_FUNDPAYRESULT with no instance.
     */
    final class CADesk {
        /**
         * The prefix is private, so the path is only reachable through the constants built in this
         * class.
         */
        private static final String URL_PREFIX = SCHEME_LINK + "cadesk/method";
        /**
         * Resolves to SCHEME_LINK + "cadesk/method/fundPayResult".
         */
        public static final String URL_FRANCHISER_FUNDPAYRESULT = URL_PREFIX + "/fundPayResult";


    }

    class Flutter{

        /**
         * Same text as SCHEME_LINK but written out, so editing SCHEME_TAG leaves this class
         * unchanged.
         */
        private static final String FLUTTER_SCHEME_LINK = "lianjiaalliance://";
        private static final String URL_PREFIX = FLUTTER_SCHEME_LINK+"im/";
        /**
         * Built from the scheme link plus "im/setbaseurl", which equals URL_PREFIX followed by
         * "setbaseurl". This prefix ends with a slash, whereas the other modules add the slash at
         * the start of each method name.
         */
        public static final String SET_FLUTTER_BASE_URL = FLUTTER_SCHEME_LINK+"im/setbaseurl";
    }

    /**
     * LOGIN_MODULE
     */
    class Login {

        /**
         * Method names are appended with a leading slash, giving SCHEME_LINK + "login/method/" +
         * name.
         */
        private static final String URL_PREFIX = SCHEME_LINK + "login/method";
        public static final String IS_LOGIN = URL_PREFIX + "/isLogin";
        public static final String IS_MANAGER = URL_PREFIX + "/isManager";
        public static final String GET_TOKEN = URL_PREFIX + "/getToken";
        public static final String GET_APK_URL = URL_PREFIX + "/getApkUrl";
        public static final String GET_UPGRADE_TYPE = URL_PREFIX + "/getUpgradeType";
        public static final String GET_AGENT_INFO = URL_PREFIX + "/getAgentInfo";
        public static final String SET_AGENT_INFO = URL_PREFIX + "/setAgentInfo";
        public static final String SET_USER_AVATOR = URL_PREFIX + "/setUserAvator";
        public static final String GET_CONFIG_INFO_VO = URL_PREFIX + "/getConfigInfoVo";
        public static final String SET_CONFIG_INFO_VO = URL_PREFIX + "/setConfigInfoVo";
        public static final String LOG_OUT = URL_PREFIX + "/logout";
        public static final String GET_TAB = URL_PREFIX + "/getTab";
        public static final String GET_SPLASH_SCREEN_ACTIVITY_CLASS = URL_PREFIX + "/getSplashScreenActivityClass";
        public static final String GET_FIRST_GUIDE_FLAG = URL_PREFIX + "/getFirstGuideFlag";
        public static final String GET_CITY_CODE = URL_PREFIX + "/getCityCode";
        public final static String HAS_NEW_HOUSE_HOUSE_DYNAMIC = URL_PREFIX + "/hasNewhouseHouseDynamic";
        public final static String GET_CURRENT_FESTIVAL_TEMPLATE = URL_PREFIX + "/getCurrentFestivalTemplate";
        public final static String GET_FESTIVAL_LIST_CONFIG = URL_PREFIX + "/getFestivalListConfig";
        public final static String SET_FESTIVAL_LIST_CONFIG = URL_PREFIX + "/setFestivalListConfig";
        public static final String GET_IMA_FILE = URL_PREFIX + "/getImgFile";
        public static final String GET_SWITCH_VALUE = URL_PREFIX + "/getSwitchValue";

    }

    /**
     * MAIN_MODULE
     */
    class Main {

        /**
         * Prefix for main-module methods; for example, GET_DOMAIN resolves to SCHEME_LINK +
         * "main/method/getDomain".
         */
        private static final String URL_PREFIX = SCHEME_LINK + "main/method";
        public static final String OPEN_MAPPING = URL_PREFIX + "/openMapping";
        public static final String OPEN_IM = URL_PREFIX + "/openIm";
        public static final String GET_DOMAIN = URL_PREFIX + "/getDomain";
        /**
         * The path segment is getEnvType, so code comparing URIs must use this value rather than
         * anything derived from the constant's name.
         */
        public static final String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";
        public static final String IS_LOG_ENABLE = URL_PREFIX + "/isLogEnv";
        public static final String INIT_TRAFFIC_FLOW = URL_PREFIX + "/initTrafficFlow";
        public static final String UPLOAD_TRAFFIC_FLOW = URL_PREFIX + "/uploadTrafficFlow";
        public static final String GO_TO_CONTACTS_LIST_ACTIVITY = URL_PREFIX + "/goToContactsListActivity";
        public static final String GO_TO_GROUP_CONV_CREATE_ACTIVITY = URL_PREFIX + "/goToGroupConvCreateActivity";
        public static final String GO_TO_CHAT = URL_PREFIX + "/goToChat";
        public static final String GO_TO_CHAT_WITH_UCID = URL_PREFIX + "/goToChatWithUcid";
        public static final String GO_TO_CHAT_WITH_TEXT = URL_PREFIX + "/goToChatWithText";
        public static final String GO_TO_CHAT_WITH_IMAGE = URL_PREFIX + "/goToChatWithImage";
        public static final String GO_TO_CHAT_WITH_BOOKSHOWCARD = URL_PREFIX + "/goToChatWithBookShowCard";
        public static final String GET_PACKAGE_CHANNEL = URL_PREFIX + "/getPackageChannel";
        public static final String GO_TO_JOIN_GROUP_BY_QRCODE_ACTIVITY = URL_PREFIX + "/goToJoinGroupByQrCodeActivity";
        public static final String SEND_MSG_DIRECTLY = URL_PREFIX + "/sendMsgDirectly";
        public static final String GET_FLAVOR = URL_PREFIX + "/getFlavor";
        public static final String GET_SESSION = URL_PREFIX + "/getSession";
        public static final String GO_TO_CHOOSE_CHAT_USER_ACTIVITY = URL_PREFIX + "/goToChooseChatUserActivity";
        public static final String CLEAR_ANALYTICS_DATA = URL_PREFIX + "/clearAnalyticsData";
        public static final String CLEAR_CACHE = URL_PREFIX + "/clearCache";
        public static final String CLEAR_CONV_UNREAD_COUNT = URL_PREFIX + "/clearConvUnreadCount";
        public static final String START_OFFICIAL_ACCOUNTS_ACTIVITY = URL_PREFIX + "/startOfficialAccountsActivity";
        public static final String START_FOREGROUND_SERVICE = URL_PREFIX + "/startForegroundService";
        public static final String STOP_FOREGROUND_SERVICE = URL_PREFIX + "/stopForegroundService";
        public static final String GET_GIT_VERSION = URL_PREFIX + "/getGitVersion";
        public static final String GET_TEMPLATE_ICON_PATH = URL_PREFIX + "/getTemplateIconPath";
        public final static String GET_LOADED_PLUGIN_INFO= URL_PREFIX + "/getLoadedPluginInfo";
        public final static String UPDATE_PLUGIN= URL_PREFIX + "/updatePlugin";
    }

    class Customer {

        /**
         * Customer-module prefix; its one constant resolves to SCHEME_LINK +
         * "customer/method/startBookShowLocationUpload".
         */
        private static final String URL_PREFIX = SCHEME_LINK + "customer/method";
        public static final String START_BOOKSHOW_LOCATION_UPLOAD = URL_PREFIX + "/startBookShowLocationUpload";
    }
}
