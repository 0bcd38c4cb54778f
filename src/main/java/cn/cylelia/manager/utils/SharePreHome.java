/*
 * Stores general settings in a private SharedPreferences file whose name joins CACHE_HOME with
 * AppConfig.APP_VERSIONCODE. Because of that suffix, values written under one version code are not
 * read once the code changes. Access goes through a cached instance whose setters commit each
 * value at once and chain. Only boolean, String and float values are supported.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cylelia.manager.config.AppConfig;

/**
 * SharePre 公共配置
 */
public class SharePreHome {
   public static final String MD_NOTICE = "md_notice"; //门店公告
    public static final String XD_NOTICE = "xd_notice";

    public static final String TAOBAO_DIALOG_SHOW ="letao_taobao_dialog_show"; //淘宝开店弹框

    public static final String  HHR_REBATE_PERCENT ="hhr_rebate_percent";//合伙人返利比例

    public static final String  STORE_ID ="store_id";//店铺编号

    public static final String  STORE_VIPLEVEL ="store_viplevel";//店铺viplevel
    public static final String  STORE_NAME ="store_name";//店铺名称
    public static final String  STORE_MOBILE ="store_mobile";//店铺手机
    public static final String  STORE_EMAIL ="store_email";//店铺邮箱


    public static final String  STORE_STAR ="store_star";//店铺星级
    public static final String  STORE_RATE ="store_rate";//店铺信用分


    public static final String PRO_EARN_URL = "pro_earn_url";//搜索商品购买赚钱图片地址

    public static final String SCAN_GUIDE = "scan_guide"; //扫一扫引导


    private static SharePreHome instance;
    private SharedPreferences.Editor edit = null;
    private SharedPreferences sp = null;
    private Context context;

    /**
     * Both constructors lead to the next one, where the editor is created from the same
     * SharedPreferences the getters read.
     */
    private SharePreHome(Context context, String spName) {
        this(context, context.getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    private SharePreHome(Context context, SharedPreferences systemCache) {
        this.context = context;
        this.sp = systemCache;
        edit = systemCache.edit();
    }

    /**
     * Base of the file name. With a version code of 25 the file would be "zjdg_store_home_25".
     */
    public static final String CACHE_HOME = "zjdg_store_home";//通用的配置文件

    /**
     * Public, so callers can create instances beside the cached one. Those instances use the same
     * file name.
     */
    public SharePreHome(Context context) {
        this(context, CACHE_HOME + "_" + AppConfig.APP_VERSIONCODE);
    }


    public static SharePreHome getHomeInstance(Context context) {
        // The first call creates the instance from the application context. Later calls return it
        // and ignore their argument.
        if (null == instance) {
            instance = new SharePreHome(context.getApplicationContext());
        }
        return instance;
    }

    /////////
    ///////// 添加
    /////////

    public SharePreHome setValue(String key, boolean value) {
        // Committed right away, so the shared editor never carries staged changes into the next
        // call.
        edit.putBoolean(key, value);
        edit.commit();
        return this;
    }

    public SharePreHome setValue(int keyResId, boolean value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePreHome setValue(String key, String value) {
        edit.putString(key, value).commit();
        return this;
    }

    public SharePreHome setValue(int keyResId, String value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePreHome setValue(String key, float value) {
        edit.putFloat(key, value).commit();
        return this;
    }

    public SharePreHome setValue(int keyResId, float value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    /////////
    ///////// 获取
    /////////

    public boolean getValue(String key, boolean defValue) {
        // Returns defValue when the key is missing. Reading a key stored as another type throws a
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
