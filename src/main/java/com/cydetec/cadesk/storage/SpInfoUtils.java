/*
 * Keeps login and user state as static accessors over the SPManager singleton, each set/get pair
 * reading and writing one fixed key. Strings are stored and read directly, while CityCodeVo,
 * ConfigInfoVo and AgentInfoVo go through SPManager's object save and getObject with the target
 * class passed in. Login and config presence are judged by whether the stored value reads back as
 * non-null, so the matching setter has to run before those checks can report true.
 */
package com.cydetec.cadesk.storage;

/**------------------------------------------------------------------------------------------------
 *
 * 存储用户信息的SharedPreferences。 <p/> 请区分业务层与本地存储的数据的职责差别
 *
 *------------------------------------------------------------------------------------------------*/
public class SpInfoUtils {

    /**
     * app的隐私信息
     */
    private static final String SECRET_INFO = "secretinfo";

    /**
     * 存取 userId
     */
    private static final String USER_ID = "userId";

    /**
     * token
     */
    private static final String TOKEN = "token";

    /**
     * 存储和读取用户手机号key
     */
    private static final String USER_MOBILE = "userMobile";

    /**
     * cityCode
     */
    private static final String CITY_CODE = "cityCode";

    //中介登录成功后返回信息保存在SharePreference中的key
    public static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    /**
     * google身份验证器的secretKey
     */
    public static final String AUTHENTICATOR_SECRET = "authenticator_secret";

    public static void setSecretInfo(String strSecretInfo) {
        SPManager.getInstance().save(SECRET_INFO, strSecretInfo);
    }

    public static String getSecretInfo() {
        // Defaults to null rather than an empty string, so callers can tell an unset value apart.
        return SPManager.getInstance().getString(SECRET_INFO, (String) null);
    }


    /**
     * Only the null default from getToken counts as logged out; the token's content is never
     * checked.
     */
    public static boolean isLogin() {
        return getToken() != null;
    }

    /**
     * Mirrors isLogin, testing the stored config object for null.
     */
    public static boolean hasConfigInfo() {
        return getConfigInfo() != null;
    }

    /**
     * 设置中介登录成功后的token
     */
    public static void setToken(String token) {
        SPManager.getInstance().save(TOKEN, token);
    }

    public static String getToken() {
        return SPManager.getInstance().getString(TOKEN, (String) null);
    }

    public static void setCityCode(CityCodeVo cityCode) {
        SPManager.getInstance().save(CITY_CODE, cityCode);
    }

    public static CityCodeVo getCityCode() {
        return SPManager.getInstance().getObject(CITY_CODE, CityCodeVo.class);
    }

    public static void setUserId(String userId) {
        SPManager.getInstance().save(USER_ID, userId);
    }

    /**
     * Unlike the token, a missing user id reads back as an empty string, so null cannot be used to
     * detect absence here; getUserMobile behaves the same way.
     */
    public static String getUserId() {
        return SPManager.getInstance().getString(USER_ID, "");
    }

    public static void setConfigInfo(ConfigInfoVo configInfoVo) {
        SPManager.getInstance().save(CONFIG_INFO, configInfoVo);
    }

    /**
     * CONFIG_INFO is declared below these methods; as a compile-time constant, that ordering has
     * no effect.
     */
    public static ConfigInfoVo getConfigInfo() {
        return SPManager.getInstance().getObject(CONFIG_INFO, ConfigInfoVo.class);
    }

    //Config的Key
    private static final String CONFIG_INFO = "configinfo";

    public static void setUserMobile(String mobile) {
        SPManager.getInstance().save(USER_MOBILE, mobile);
    }

    public static String getUserMobile() {
        return SPManager.getInstance().getString(USER_MOBILE, "");
    }

    /**
     * 清除所有存储数据
     */
    public static void clean() {
        // Goes through SPManager's clearAll rather than removing the keys above one by one.
        SPManager.getInstance().clearAll();
    }

    /**
     * No setter for this key is in this class; the key constant is public.
     */
    public static AgentInfoVo getLoginResultInfo() {
        return SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
    }

    /**
     * Returns an empty string when no authenticator secret was saved.
     */
    public static String getAuthenticatorSecret() {
        return SPManager.getInstance().getString(AUTHENTICATOR_SECRET, "");
    }
}
