/*
 * Collects route URI strings as constants, each made by joining a scheme tag, "://", a host word
 * and a path, with nested classes grouping them by module. Each nested class holds its host in a
 * URL_PREFIX and builds its routes by appending paths to it, so changing one prefix moves every
 * route in that class. Some classes also publish a PREFIXS array listing the prefixes grouped
 * under that module. Every value is a compile-time constant expression, so Java inlines it into
 * the classes that refer to it, and those classes must be recompiled after an edit.
 */
package com.cydetec.cadesk.core;

/**
 * Fields of an interface are implicitly public, static and final, and nested classes in it are
 * implicitly public and static, so each constant is reached as ModuleUri.X or ModuleUri.Class.X.
 */
public interface ModuleUri {
    /**
     * The tags carry no separator; SCHEME_LINK and SCHEME_ALLIANCE append "://" so that prefixes
     * can add a host word directly, as in SCHEME_ALLIANCE + "box".
     */
    String SCHEME_TAG_LINK = "lianjialink";
    String SCHEME_TAG = "cydetec";
    String SCHEME_TAG_ALLIANCE = "lianjiaalliance";
    String SCHEME_LINK = SCHEME_TAG_LINK + "://";
    String SCHEME_ALLIANCE = SCHEME_TAG_ALLIANCE + "://";

    /**
     * The private prefixes for the main, box, owner, im and vr hosts feed both PREFIXS and the
     * public routes; URL_PREFIX_IM has the same value as IM.URL_PREFIX, but the two are declared
     * separately.
     */
    class Main {
        private static final String URL_PREFIX_BOX = SCHEME_ALLIANCE + "box";
        private static final String URL_PREFIX_OWNER = SCHEME_ALLIANCE + "owner";
        private static final String URL_PREFIX_IM = SCHEME_ALLIANCE + "im";
        private static final String URL_PREFIX_VR = SCHEME_ALLIANCE + "vr";
        private static final String URL_PREFIX = SCHEME_ALLIANCE + "main";
        /**
         * Holds six entries; the fourth is a literal whose value equals CHAT_RELAY_LIST_ACTIVITY,
         * so a change to SCHEME_TAG_ALLIANCE would update every other entry but not that one.
         */
        public static final String[] PREFIXS = {
                URL_PREFIX,
                URL_PREFIX_BOX,
                URL_PREFIX_OWNER,
                "lianjiaalliance://web/sharetoim",
                URL_PREFIX_IM,
                URL_PREFIX_VR
        };
        public static final String URL_BOX_MORE = URL_PREFIX_BOX + "/more";
        public static final String URL_SHARE_WEIBO = URL_PREFIX + "/shareWeibo";
        public static final String URL_MAIN_COMMON_GALLERY = URL_PREFIX + "/commonGallery";
        public static final String URL_TREASURE_BOX =URL_PREFIX + "/treasureBox";
        public static final String URL_BOX_OWNER = URL_PREFIX_OWNER + "/list";
        public static final String URL_ORG_LIST = URL_PREFIX_BOX + "/orgList";
        public static final String URL_IM_OFFICE = URL_PREFIX_IM + "/office";
        public static final String URL_VR_WEBVIEW = URL_PREFIX_VR + "/com.cydetec.cadesk.com.cydetec.cadesk.common/webview";

        //im相关
        public static final String CHAT_DETAIL_ACTIVITY = URL_PREFIX_IM + "/chat";
        public static final String CHAT_LIST_ACTIVITY = URL_PREFIX_IM + "/messageList";
        public static final String CHAT_SEND_SELECT_HOUSE_ACTIVITY = URL_PREFIX_IM + "/select/house";
        /**
         * Unlike the chat routes above, this one uses the web host rather than URL_PREFIX_IM, so
         * it matches the literal web/sharetoim entry of PREFIXS, not the im prefix.
         */
        public static final String CHAT_RELAY_LIST_ACTIVITY = SCHEME_ALLIANCE + "web/sharetoim";

        public static final String URL_ROUTER_ACTIVITY = URL_PREFIX + "/router_activity";
        public static final String URL_MAIN_SHELL = URL_PREFIX + "/mainshell";
        public static final String URL_MAIN_ACTIVITY = URL_PREFIX + "/main";
        public static final String URL_MAIN_CUSTOMER = URL_PREFIX + "/customer";

        public static final String URL_HR_ASSISTANT = URL_PREFIX + "/hrAssistant";
        public static final String URL_HR_MOBILE = URL_PREFIX + "/hr/myMobileNumber";
    }


    /**
     * Routes here use two schemes, but PREFIXS holds only the alliance-scheme prefix, and no
     * PREFIXS array in this interface starts with SCHEME_LINK, so URL_GET_LOCATION_LINK falls
     * under none of them.
     */
    class Platform {
        private static final String URL_PREFIX_LINK = SCHEME_LINK + "platform";
        private static final String URL_PREFIX = SCHEME_ALLIANCE + "platform";
        public static final String[] PREFIXS = {URL_PREFIX};

        public static final String URL_GET_LOCATION_LINK = URL_PREFIX_LINK + "/getLocation";
        public static final String URL_GET_LOCATION = URL_PREFIX + "/getLocation";
        public static final String URL_MAIN_USER = URL_PREFIX + "/user";
        public static final String URL_COMMON_WEBVIEW = URL_PREFIX + "/commonWebview";
        public static final String URL_LOANCALCULATION = URL_PREFIX + "/calculator";
    }

    /**
     * There is no PREFIXS here; GET_LOCATION_METHOD spells its host out instead of using
     * URL_PREFIX, yet its value equals URL_PREFIX + "/location/manager".
     */
    class Flutter {
        private static final String URL_PREFIX = SCHEME_ALLIANCE + "cadesk";
        public static final String URL_FRANCHISER_EDIT = URL_PREFIX + "/franchiser/edit";
        public static final String GET_LOCATION_METHOD = SCHEME_ALLIANCE + "cadesk/location/manager";
        public static final String URL_ASSOCIATE_STORE = URL_PREFIX + "/associate/store";
    }
    /**
     * These paths have no scheme and no leading slash, so they never equal or start with any
     * PREFIXS entry in this interface.
     */
    class NativeToFlutter{
        public static final String URL_VISIT_PAGE = "cadesk/page/signin";
        public static final String URL_VISIT_LIST_PAGE = "cadesk/page/signlist";
        public static final String URL_FOLLOW_PAGE = "cadesk/page/follow";
        public static final String URL_WRITE_HIS_FOLLOW_PAGE = "cadesk/page/followhistory";
        public static final String URL_ASSOCIATE_PAGE = "cadesk/page/associate";
    }

    class Login {
        private static final String URL_PREFIX = SCHEME_ALLIANCE + "login";
        public static final String URL_LOGIN = URL_PREFIX + "/login";
        public static final String URL_SPLASH = URL_PREFIX + "/splash";
        public static final String URL_INSTALL_DIALOG = URL_PREFIX + "/installDialog";
        public static final String URL_UPDATE_DIALOG = URL_PREFIX + "/updateDialog";
        public static final String URL_UPDATE_PASSWORD = URL_PREFIX + "/modifyPassword";
        public static final String URL_MULTI_ACCOUNT = URL_PREFIX + "/multiAccount";
        public static final String[] PREFIXS = {URL_PREFIX};
    }

    /**
     * Two routes leave the franchisee host: URL_SIGN_STATE uses the ca host and URL_FLUTTER_BASE
     * the flutter host, so Franchisee.PREFIXS does not cover them.
     */
    class Franchisee {
        private static final String URL_PREFIX = SCHEME_ALLIANCE + "franchisee";
        public static final String[] PREFIXS = {URL_PREFIX};
        public static final String URL_MAIN_DATA_BOARD = URL_PREFIX + "/dataBoard";
        public static final String URL_FRANCHISE_DETAIL = URL_PREFIX + "/franchiseDetail";
        public static final String URL_MY_STORE_LIST = URL_PREFIX + "/myStoreList";
        public static final String URL_CHANGE_DETAIL = URL_PREFIX + "/changeDetail";
        public static final String URL_STORE_CREATE = URL_PREFIX + "/createStore";
        public static final String URL_STORE_DETAIL = URL_PREFIX + "/storeDetails";
        public static final String URL_STORE_RELEVANCY = URL_PREFIX + "/store/relevancy";
        public static final String URL_COORDINATE_EDIT = URL_PREFIX + "/coordEdit";
        public static final String URL_FEEDBACK_PICTURE_EDIT = URL_PREFIX + "/feedBackPictureEdit";
        public static final String URL_TODO_LIST = URL_PREFIX + "/todolist";
        public static final String URL_SIGNIN = URL_PREFIX + "/signin";
        public static final String URL_OUTSIDE_LOCATION = URL_PREFIX + "/getOutsideLocationFromApp";
        public static final String URL_PAUSE_DETAIL = URL_PREFIX + "/pauseDetail";
        public static final String URL_SIGN_STATE = SCHEME_ALLIANCE + "ca/proto/finish";
        public static final String URL_DEYOU_TRANSFORM_RECORD = URL_PREFIX + "/changeList";
        public static final String URL_SHOP_SHARE = URL_PREFIX + "/dataBoard/poster/shop";
        public static final String URL_AGENT_SHOP_SHARE = URL_PREFIX + "/dataBoard/poster";
        public static final String URL_AGENT_SHARE = URL_PREFIX + "/dataBoard/poster/agent";
        public static final String URL_ORDER_SHARE = URL_PREFIX +
                "dataBoard/poster/order";
        public static final String URL_OCR_IDENTITY = URL_PREFIX + "/ocrId";
        public static final String URL_ALLIANCE_LIST = URL_PREFIX + "/list";
        public static final String URL_ALLIANCE_EDIT = URL_PREFIX + "/edit";
        public static final String URL_SHOW_NOTE_VIEW = URL_PREFIX + "/showNoteView";
        public static final String URL_MY_STORE_LISTS = URL_PREFIX + "/myStoreLists";
        public static final String URL_FLUTTER_BASE = SCHEME_ALLIANCE + "flutter" + "/base/container";

    }

    /**
     * URL_PREFIX is public here and there is no PREFIXS; URL_SHOW_NOTE_VIEW has the same path as
     * Franchisee.URL_SHOW_NOTE_VIEW but a different host, so the two values differ.
     */
    class Store {
        public static final String URL_PREFIX = SCHEME_ALLIANCE + "store";
        public static final String URL_SHOW_NOTE_VIEW = URL_PREFIX + "/showNoteView";
    }

    /**
     * URL_CONTRACT_PRE_PDF is built on its own host rather than URL_PREFIX, so NewCommon.PREFIXS
     * does not contain its start.
     */
    class NewCommon {
        private static final String URL_PREFIX = SCHEME_ALLIANCE + "com.cydetec.cadesk.com.cydetec.cadesk.common";
        public static final String URL_COMPONENT_IMG = URL_PREFIX + "/imgbrowser";
        public static final String URL_CONTRACT_PRE_PDF = SCHEME_ALLIANCE + "ershou/house/sign/previewpdf";
        public static final String[] PREFIXS = {URL_PREFIX};

    }

    /**
     * IM has no PREFIXS; its host appears in Main.PREFIXS instead. The last two constants are bare
     * names with neither scheme nor host.
     */
    class IM {
        private static final String URL_PREFIX = SCHEME_ALLIANCE + "im";
        public static final String URL_CONVERSATION_LIST_FRAGMENT =
                URL_PREFIX + "/conversation_list_fragment";
        public static final String URL_MESSAGE_LIST_ACTIVITY = URL_PREFIX + "/messagelist";
        public static final String URL_IM_ROUTER = URL_PREFIX + "/router";
        public static final String URL_CHAT_DETAIL = URL_PREFIX + "/chat_detail";
        public static final String URL_SEARCH_CONVERSATION_FRAGMENT = URL_PREFIX + "/search_conversation_fragment";
        public static final String URL_CHAT_RELAY_LIST = URL_PREFIX + "/chat_relay_list";
        public static final String URL_CHOOSE_VR_INTENT = URL_PREFIX + "/choose_vr_intent";
        public static final String URL_NEW_PERSONAL_SERVICE = URL_PREFIX + "/new_personal_service";
        public static final String URL_Gallery_IM = URL_PREFIX + "/gallery";
        public static final String URL_GROUP_CONV_CREATE_ACTIVITY = "GroupConvCreateActivity";
        public static final String URL_SEARCH_CONTACT_ACTIVITY = "SearchContactActivity";
    }

}
