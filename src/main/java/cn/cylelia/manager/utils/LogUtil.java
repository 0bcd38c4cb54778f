/*
 * Wraps android.util.Log so messages are written only when AppConfig.isDev is true. String.valueOf
 * turns a null message into "null" before it reaches Log.
 */
package cn.cylelia.manager.utils;

import android.util.Log;

import cn.cylelia.manager.config.AppConfig;

/**
 * 日志：仅测试配置(AppConfig.isDev)时输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (AppConfig.isDev) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** 默认标签"myapp" */
    public static void e(String msg) {
        // Delegates so that the isDev check lives in one place.
        e("myapp", msg);
    }

    public static void e(String tag, String msg) {
        if (AppConfig.isDev) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
