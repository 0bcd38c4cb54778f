/*
 * Holds device facts in public static fields that serve as shared request parameters, and sets or
 * removes the push alias. DEVICE_ID stays "" until init runs. init prefers ANDROID_ID; if that is
 * empty it reuses the random id stored in SharePre, or creates and stores one, so the fallback id
 * stays the same across launches.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

/**
 * 设备信息(请求公共参数用)和推送别名
 */
public class DeviceUtil {

    /** 设备id，init后有值 */
    public static String DEVICE_ID = "";
    /** 系统版本，如"9" */
    public static String DEVICE_RELEASE_VERSION = Build.VERSION.RELEASE;
    /** 机型 */
    public static String DEVICE_MODEL = Build.MODEL;

    /** 取设备id：ANDROID_ID，取不到时用本地保存的随机id */
    public static void init(Context context) {
        String id = null;
        // Any failure reading ANDROID_ID is swallowed and treated like an empty id, which leads to
        // the stored-id path.
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(id)) {
            SharePre pre = SharePre.getInstance(context);
            id = pre.getValue("device_uuid", "");
            if (TextUtils.isEmpty(id)) {
                // A 32-character random UUID without dashes, saved under "device_uuid" so later
                // init calls return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                pre.setValue("device_uuid", id);
            }
        }
        DEVICE_ID = id;
    }

    /** 屏幕宽度(px) */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 设置推送别名(登录后为手机号)；为空时删除别名(退出登录) */
    public static void setAlias(Context context, String alias) {
        try {
            // An empty or null alias deletes the alias, and any other value sets it; both calls
            // pass sequence 0, and an exception from the push library is only logged.
            if (TextUtils.isEmpty(alias)) {
                JPushInterface.deleteAlias(context.getApplicationContext(), 0);
            } else {
                JPushInterface.setAlias(context.getApplicationContext(), 0, alias);
            }
        } catch (Exception e) {
            LogUtil.e("DeviceUtil", "setAlias: " + e);
        }
    }
}
