/*
 * Each check reports whether the current user is in group 0 of one experiment, by reading the flag
 * map from ABTestApiClient. Every method fetches the flags on each call and compares the value
 * stored under its experiment key with that key plus "-group-0". Nothing is cached here, so
 * repeated calls reflect whatever the client returns at that moment. The five methods differ only
 * in which key and expected value they compare.
 */
package com.cydetec.cadesk.abtest;

import com.cydetec.common.abtest.ABTestApiClient;

import java.util.Map;

/**
 * 灰度测试开关
 */

public class CaAbTestUtil {

    //写跟进
    private static final String AB_WRITE_FOLLOW_KEY = "ab-test-exp-674";
    //跟进列表
    private static final String AB_WRITE_FOLLOW_LIST_KEY = "ab-test-exp-675";
    //签约表单表单
    private static final String AB_SIGN_PAGE_KEY = "ab-test-exp-676";
    //签约表单列表
    private static final String AB_SIGN_PAGE_LIST_KEY = "ab-test-exp-677";
    //认证合作方
    private static final String AB_ADD_PARTNER_KEY = "ab-test-exp-678";

    //写跟进
    private static final String AB_WRITE_FOLLOW_VALUE = AB_WRITE_FOLLOW_KEY + "-group-0";
    //跟进列表
    private static final String AB_WRITE_FOLLOW_LIST_VALUE = AB_WRITE_FOLLOW_LIST_KEY + "-group-0";
    //签约表单表单
    private static final String AB_SIGN_PAGE_VALUE = AB_SIGN_PAGE_KEY + "-group-0";
    //签约表单列表
    private static final String AB_SIGN_PAGE_LIST_VALUE = AB_SIGN_PAGE_LIST_KEY + "-group-0";
    //认证合作方
    private static final String AB_ADD_PARTNER_VALUE = AB_ADD_PARTNER_KEY + "-group-0";

    /**
     * 是否需要展示灰度测试（写跟进）
     */
    public static boolean isWriteFollowFlutter() {
        // Fetched on every call, so a flag change in the client is seen at the next check.
        Map<String, String> flags = ABTestApiClient.getABTestFlags();
        // The key and null checks guard the equals call, so a missing key or a null value gives
        // false. For key "ab-test-exp-674", only the value "ab-test-exp-674-group-0" gives true,
        // and any other group string gives false.
        return flags.containsKey(CaAbTestUtil.AB_WRITE_FOLLOW_KEY)
                && flags.get(CaAbTestUtil.AB_WRITE_FOLLOW_KEY) != null
                && flags.get(CaAbTestUtil.AB_WRITE_FOLLOW_KEY).equals(CaAbTestUtil.AB_WRITE_FOLLOW_VALUE);
    }

    /**
     * 是否需要展示灰度测试（跟进列表）
     */
    public static boolean isWriteFollowListFlutter() {
        Map<String, String> flags = ABTestApiClient.getABTestFlags();
        // Same rule as the follow check, using the "ab-test-exp-675" key and its "-group-0" value.
        return flags.containsKey(CaAbTestUtil.AB_WRITE_FOLLOW_LIST_KEY)
                && flags.get(CaAbTestUtil.AB_WRITE_FOLLOW_LIST_KEY) != null
                && flags.get(CaAbTestUtil.AB_WRITE_FOLLOW_LIST_KEY).equals(CaAbTestUtil.AB_WRITE_FOLLOW_LIST_VALUE);
    }

    /**
     * 是否需要展示灰度测试（签约表单表单）
     */
    public static boolean isSignPageFlutter() {
        Map<String, String> flags = ABTestApiClient.getABTestFlags();
        // Same rule, using the "ab-test-exp-676" key and its "-group-0" value.
        return flags.containsKey(CaAbTestUtil.AB_SIGN_PAGE_KEY)
                && flags.get(CaAbTestUtil.AB_SIGN_PAGE_KEY) != null
                && flags.get(CaAbTestUtil.AB_SIGN_PAGE_KEY).equals(CaAbTestUtil.AB_SIGN_PAGE_VALUE);
    }

    /**
     * 是否需要展示灰度测试（签约表单列表）
     */
    public static boolean isSignPageListFlutter() {
        Map<String, String> flags = ABTestApiClient.getABTestFlags();
        // Same rule, using the "ab-test-exp-677" key and its "-group-0" value.
        return flags.containsKey(CaAbTestUtil.AB_SIGN_PAGE_LIST_KEY)
                && flags.get(CaAbTestUtil.AB_SIGN_PAGE_LIST_KEY) != null
                && flags.get(CaAbTestUtil.AB_SIGN_PAGE_LIST_KEY).equals(CaAbTestUtil.AB_SIGN_PAGE_LIST_VALUE);
    }

    /**
     * 是否需要展示灰度测试（认证 合作方页）
     */
    public static boolean isAddPartnerFlutter() {
        Map<String, String> flags = ABTestApiClient.getABTestFlags();
        // Same rule, using the "ab-test-exp-678" key and its "-group-0" value.
        return flags.containsKey(CaAbTestUtil.AB_ADD_PARTNER_KEY)
                && flags.get(CaAbTestUtil.AB_ADD_PARTNER_KEY) != null
                && flags.get(CaAbTestUtil.AB_ADD_PARTNER_KEY).equals(CaAbTestUtil.AB_ADD_PARTNER_VALUE);
    }

}
