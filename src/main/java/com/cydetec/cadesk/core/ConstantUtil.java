/*
 * String keys and names shared by the routing helpers. For example, CoreBus puts a web page's
 * address under URL, its caption under TITLE, and the picture viewer's extras under the EXTRA_KEY_
 * names.
 */
package com.cydetec.cadesk.core;

public class ConstantUtil {
    public static final String CHAT_RELAY_LIST_ACTIVITY_NAME = "ChatRelayListActivity";
    public static final String PARAMS = "params";
    public static final String IS_FULL_SCREEN = "is_fullscreen";
    public static final String TITLE = "title";
    //网页url
    public static final String URL = "url";

    /**
     * A boxed Integer holding 0. This differs from the platform's Activity.RESULT_OK, whose value
     * is -1, so the two cannot be swapped.
     */
    public static final Integer RESULT_OK = 0;
    public static final String DATA = "data";
    public static final String ORG_LIST_ACTIVITY = "OrgListActivity";
    public static final String IM_CHAT_DETAIL_ACTIVITY = "ChatDetailActivity";
    public static final String EXTRA_KEY_IMAGE_URL = "image_url";
    public static final String EXTRA_KEY_INDEX = "index";
    public static final String EXTRA_KEY_SHOW_MAGIC = "show_magic";
    public static final String EXTRA_KEY_INDEX_INDICATOR = "show_index_indicator";
    public static final String EXTRA_KEY_SHOW_PUZZLE = "puzzle";
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String NAME = "name";
}
