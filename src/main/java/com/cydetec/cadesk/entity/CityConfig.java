/*
 * Holds a city's configuration: its city code, a functionFlag int, a ucid and the list of function
 * codes granted. The static string fields name the codes a caller can look for in functionCodes.
 * Because they are static, they belong to the class, so Java serialization and Gson's default
 * handling leave them out of each object's data.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class CityConfig implements Serializable {
    public String cityCode;
    // 功能权限码，与 functionCodes 中的值对应
    public static String FUN_FRANCHISER_CREATE = "FUN_FRANCHISER_CREATE";
    public static String FUN_FRANCHISER_EDIT = "FUN_FRANCHISER_EDIT";
    public static String FUN_STORE_CREATE = "FUN_STORE_CREATE";
    public static String FUN_STORE_EDIT = "FUN_STORE_EDIT";
    public static String FUN_FRANCHISER_DETAIL = "FUN_FRANCHISER_DETAIL";
    public static String FUN_STORE_DETAIL = "FUN_STORE_DETAIL";

    /**
     * The PUB_ codes repeat the unprefixed contract and investigation codes below under a separate
     * name.
     */
    public static String PUB_CONTRACT_INTENT_CREATE = "PUB_CONTRACT_INTENT_CREATE";
    public static String PUB_CONTRACT_MAIN_CREATE = "PUB_CONTRACT_MAIN_CREATE";
    public static String PUB_CONTRACT_SIDE_CREATE = "PUB_CONTRACT_SIDE_CREATE";
    public static String PUB_INVESTIGATION_CREATE = "PUB_INVESTIGATION_CREATE";

    public static String PROXY_INVESTIGATION_FRANCHISER = "PROXY_INVESTIGATION_FRANCHISER";
    public static String PROXY_INVESTIGATION_STORE = "PROXY_INVESTIGATION_STORE";
    public static String CONTRACT_INTENT_CREATE = "CONTRACT_INTENT_CREATE";
    public static String CONTRACT_MAIN_CREATE = "CONTRACT_MAIN_CREATE";
    public static String CONTRACT_SIDE_CREATE = "CONTRACT_SIDE_CREATE";
    public static String CONTRACT_CANCEL_INTENT_CREATE = "CONTRACT_CANCEL_INTENT_CREATE";
    public static String CONTRACT_CANCEL_FRANCHISER_B = "CONTRACT_CANCEL_FRANCHISER_B";
    public static String CONTRACT_CANCEL_FRANCHISER_Z = "CONTRACT_CANCEL_FRANCHISER_Z";
    public static String CONTRACT_CANCEL_STORE_B = "CONTRACT_CANCEL_STORE_B";
    public static String CONTRACT_CANCEL_STORE_Z = "CONTRACT_CANCEL_STORE_Z";
    public static String UPLOAD_INTENT_ATTACH = "UPLOAD_INTENT_ATTACH";
    public static String UPLOAD_SIDE_ATTACH = "UPLOAD_SIDE_ATTACH";
    public int functionFlag;
    public long ucid;
    public List<String> functionCodes;

}
