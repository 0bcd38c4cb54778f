/*
 * Keeps permission and first-run flags in its own private SharedPreferences file, named from
 * CACHE_HOME and AppConfig.APP_VERSIONCODE. A new version code therefore starts from an empty
 * file, and every flag falls back to its default. It offers the same chained, commit-per-call
 * setters and default-taking getters as the other preference classes, for boolean, String and
 * float values.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cylelia.manager.config.AppConfig;

/**
 * SharePre 权限相关配置
 */
public class SharePrePermis {

    public static final String LOCATION_FIRST = "location_first";//定位权限申请弹框

    public static final String SPLASH_FIRST = "splash_first";//是否第一次加载

    public static final String PRIVACY_AGREEMENT = "privacy_agreement";//同意隐私协议


    private static SharePrePermis instance;
    private SharedPreferences.Editor edit = null;
    private SharedPreferences sp = null;
    private Context context;

    /**
     * Chains to the next constructor, which keeps the SharedPreferences and creates the one editor
     * all setters reuse.
     */
    private SharePrePermis(Context context, String spName) {
        this(context, context.getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    private SharePrePermis(Context context, SharedPreferences systemCache) {
        this.context = context;
        this.sp = systemCache;
        edit = systemCache.edit();
    }

    /**
     * Base of the file name. It is separate from the home and login files, so clearing those
     * leaves these flags in place.
     */
    public static final String CACHE_HOME = "permissions_md";//权限配置文件

    /**
     * Public, so instances beside the cached one can exist. They use the same file name.
     */
    public SharePrePermis(Context context) {
        this(context, CACHE_HOME + "_" + AppConfig.APP_VERSIONCODE);
    }


    /**
     * Only the first call's context is used, reduced to the application context.
     */
    public static SharePrePermis getInstance(Context context) {
        if (null == instance) {
            instance = new SharePrePermis(context.getApplicationContext());
        }
        return instance;
    }

    /////////
    ///////// 添加
    /////////

    public SharePrePermis setValue(String key, boolean value) {
        // Each put is committed at once, so no change waits in the shared editor.
        edit.putBoolean(key, value);
        edit.commit();
        return this;
    }

    /**
     * Resolves the key from a string resource and delegates. An unknown id throws before anything
     * is written.
     */
    public SharePrePermis setValue(int keyResId, boolean value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePrePermis setValue(String key, String value) {
        edit.putString(key, value).commit();
        return this;
    }

    public SharePrePermis setValue(int keyResId, String value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePrePermis setValue(String key, float value) {
        edit.putFloat(key, value).commit();
        return this;
    }

    public SharePrePermis setValue(int keyResId, float value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    /////////
    ///////// 获取
    /////////

    public boolean getValue(String key, boolean defValue) {
        // A missing key yields defValue. A key stored with another type throws a
        // ClassCastException.
        return sp.getBoolean(key, defValue);
    }

    public boolean getValue(int keyResId, boolean defValue) {
        return getValue(context.getString(keyResId), defValue);
    }


    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getValue(int keyResId, String defValue) {
        return getValue(context.getString(keyResId), defValue);
    }


    public float getValue(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public float getValue(int keyResId, float defValue) {
        return getValue(context.getString(keyResId), defValue);
    }


}
