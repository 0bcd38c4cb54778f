/*
 * Holds login and account data in one private SharedPreferences file, named by CACHE_LOGIN,
 * through a single cached instance. Every setter writes and commits its value at once and returns
 * the instance so that calls chain. Every getter falls back to a default the caller supplies. The
 * int-key overloads first turn a string resource id into the key through the stored context.
 * saveAccountInfoAfterLogin is the write path after a login, and remove and clear are the ways to
 * drop data.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cylelia.manager.module.common.bean.LoginOpenStore;

public class SharePre {
    public static final String PHONE = "phone";// 手机号码
    public static final String USER_PIC = "userpic";// 用户头像
    public static final String IS_PUSH = "ispush";// 是否推送
    public static final String REMEMBER_PWD = "remember_pwd";// 是否记录密码
    public static final String PASSWORD = "password";// 密码
    public static final String IS_LOGIN = "is_login";// 是否登陆
    public static final String UID = "uid";
    public static final String USERNAME = "username";
    public static final String NICKNAME = "nickname";
    public static final String PORTRAIT = "portrait";
    public static final String GENDER = "gender";//性别
    public static final String LAST_UPDATE_DATE = "lastUpdatedate";//最后一次更新数据时间
    public static final String IS_PUSH_OPEN = "is_push_open";//是否开启推送
    public static final String IS_VIBRATE_OPEN = "is_vibrate_open";//是否开启震动
    public static final String IS_SOUND_OPEN = "is_sound_open";//是否开启声音
    public static final String TOKEN_ID = "token_id";//token_id

    public static final String IS_ASSISTANT = "is_assistant";                           //是否是助理登入
    public static final String BELONG_MENDIAN = "belong_mendian";                       //登入店员绑定的门店id
    public static final String COMPANYS = "companys";                                   //绑定公司列表

    /**
     * Created by the first getInstance call and reused for the rest of the process.
     */
    private static SharePre instance;
    /**
     * A single editor made at construction and shared by all setters. Every put is followed by a
     * commit, so no staged change is left pending between calls.
     */
    private SharedPreferences.Editor edit = null;
    private SharedPreferences sp = null;
    private Context context;

    /**
     * Name of the preferences file. Every key constant in this class is read and written in this
     * one file only.
     */
    public static final String CACHE_LOGIN = "manager_one";//登陆的缓存文件


    private SharePre(Context context, String spName) {
        this(context, context.getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    /**
     * The other two constructors end here, so the editor is always taken from the same
     * SharedPreferences object that the getters read.
     */
    private SharePre(Context context, SharedPreferences systemCache) {
        this.context = context;
        this.sp = systemCache;
        edit = systemCache.edit();
    }

    private SharePre(Context context) {
        this(context, CACHE_LOGIN);
    }


    /**
     * Only the first call's context is used, and it is reduced to the application context, so the
     * cached instance does not hold an activity. Later calls ignore their argument.
     */
    public static SharePre getInstance(Context context) {
        if (null == instance) {
            instance = new SharePre(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 保存登陆信息
     */
    public static void saveAccountInfoAfterLogin(Context context, LoginOpenStore data, String token, boolean isRememeberPwd, String username, String pwd) {

        // Writes 14 keys, and each setValue commits on its own. If a call fails partway, the keys
        // already written stay stored. The overload used for each field of data follows that
        // field's declared type. pwd is stored whatever isRememeberPwd is, and the flag is saved
        // next to it as REMEMBER_PWD. IS_LOGIN is always set to true here.
        getInstance(context)
                .setValue(SharePre.UID, data.user_id)
                .setValue(SharePre.USERNAME, username)
                .setValue(SharePre.TOKEN_ID, token)
                .setValue(SharePre.PHONE, data.user_phone)
                .setValue(SharePre.BELONG_MENDIAN, data.belong_mendian)
                .setValue(SharePre.BELONG_SALE, data.belong_sale)
                .setValue(SharePre.USER_PIC, data.userpic)
                .setValue(SharePre.IS_PUSH, data.ispush)
                .setValue(SharePre.REMEMBER_PWD, isRememeberPwd)
                .setValue(SharePre.PASSWORD, pwd)
                .setValue(SharePre.IS_LOGIN, true)
                .setValue(SharePre.IS_OPEN_NEARBY, data.is_open_NearBuy)
                .setValue(SharePre.LAST_UPDATE_DATE, data.lastUpdatedate)
                .setValue(SharePre.STORE_ROLE, data.store_role);
    }

    /////////
    ///////// 添加
    /////////

    public SharePre setValue(String key, boolean value) {
        edit.putBoolean(key, value);
        // commit writes synchronously on the calling thread before returning.
        edit.commit();
        return this;
    }

    public SharePre setValue(int keyResId, boolean value) {
        // An unknown resource id makes getString throw before anything is written.
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePre setValue(String key, float value) {
        edit.putFloat(key, value).commit();
        return this;
    }

    public SharePre setValue(int keyResId, float value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePre setValue(String key, int value) {
        edit.putInt(key, value).commit();
        return this;
    }

    public SharePre setValue(int keyResId, int value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePre setValue(String key, long value) {
        edit.putLong(key, value).commit();
        return this;
    }

    public SharePre setValue(int keyResId, long value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    public SharePre setValue(String key, String value) {
        edit.putString(key, value).commit();
        return this;
    }

    public SharePre setValue(int keyResId, String value) {
        setValue(context.getString(keyResId), value);
        return this;
    }

    /////////
    ///////// 获取
    /////////

    public boolean getValue(String key, boolean defValue) {
        // Returns defValue when the key is absent. A key stored under a different type makes
        // SharedPreferences throw a ClassCastException instead of returning the default.
        return sp.getBoolean(key, defValue);
    }

    public boolean getValue(int keyResId, boolean defValue) {
        return getValue(context.getString(keyResId), defValue);
    }

    public float getValue(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public float getValue(int keyResId, float defValue) {
        return getValue(context.getString(keyResId), defValue);
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public int getValue(int keyResId, int defValue) {
        return getValue(context.getString(keyResId), defValue);
    }

    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public long getValue(int keyResId, long defValue) {
        return getValue(context.getString(keyResId), defValue);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getValue(int keyResId, String defValue) {
        return getValue(context.getString(keyResId), defValue);
    }

    /////////
    ///////// 删除
    /////////

    public void remove(String key) {
        // Removes only this key and commits immediately.
        edit.remove(key).commit();
    }

    public void clear() {
        // Uses a fresh editor and wipes every key in this file, including IS_LOGIN, the token and
        // the password. Files used by the other preference classes are not touched.
        sp.edit().clear().commit();
    }


    /**
     * These constants sit after the methods but are ordinary static final fields, so
     * saveAccountInfoAfterLogin can use BELONG_SALE, STORE_ROLE and IS_OPEN_NEARBY.
     */
    public static final String BELONG_SALE = "belong_sale";                       //登入店员绑定的超级返利业务员id
    public static final String STORE_ROLE = "store_role";                         //店铺角色
    public static final String IS_OPEN_NEARBY = "isopennearby";                //是否开启附近配置
    public static final String WHERE_TAKE_PACKAGE_ACTIVITY = "where_take_package_activity";  //去领大礼包的页面

    public static final String SHOP_TYPE = "shop_type";                                      //是否认证门店
    public static final String REGION = "region";                                            //地区
    public static final String LNG = "longitude";                                            //经度
    public static final String LAT = "latitude";                                             //纬度

    public static final String STORE_QQ = "qq";  //客服QQ
    public static final String STORE_NUMBER = "storeNumber";  //店铺编号
    public static final String STORE_TEL = "storeTel";  //店铺电话


    public static final String LOGIN_CODE = "login_code";//首次平台登陆的用户id
    public static final String OLD_USER_IS_OPEN_LETAO = "olduser_isopen";    //原来用户是否开通过乐淘


    public static final String IS_FIRST_OPEN = "firstOpen";       //是否是第一次打开
    public static final String IS_FIRST_SHOW = "firstShow"; //商机推荐红点提示一次


    public static final String KEFU_CODE = "error_code";    //客服id
    public static final String KEFU_MESSAGE = "kefu_message";    //客服消息

    public static final String LETAO_MY_STORE_RESOURCE_SEARCH_HISTORY = "letao_my_store_resource_search_history";    //乐淘我的店铺资源搜索记录
    public static final String LETAO_RECEVIE_MONEY_VIOCE_SWITCH = "letao_recevie_money_vioce_switch";    //乐淘我的收款提示音开关记录

}
