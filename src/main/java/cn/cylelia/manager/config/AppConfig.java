/*
 * Holds app-wide flags and identity strings as mutable static fields rather than compile-time
 * constants.
 */
package cn.cylelia.manager.config;

public class AppConfig {
    /* * 测试时配置isDev true, 发布时设置为false*/
    public static boolean isDev = true;
    /* * 是否对用户登录密码明文加密，默认加密*/
    public static boolean isEncryptPassword = true;
    /* * 不用密码登录，使用预设帐号*/
    public static boolean isForTestIn = false;
    /* * debug模式提示，外部模式false*/
    public static boolean isDebug = false;

    /** app的渠道号*/
    public static String APP_CHANNEL = "benzhan";

    /** app的名称*/
    public static String APP_NAME = "store_manager";

    /** app的版本号*/
    public static String APP_VERSION = "2.5.9";

    /** app的版本code*/
    public static String APP_VERSIONCODE = "259";

    /**
     * Built once at class load: with APP_VERSION 2.5.9 this is 2.5.9_dev, and later changes to
     * APP_VERSION do not update it.
     */
    public static String APP_DEV_VERSION = APP_VERSION + "_dev";

    public static String APP_DEBUG_VERSION = APP_VERSION + "_debug_12141150";

}
