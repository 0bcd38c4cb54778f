/*
 * Reads this app's own package info to get its version name and code, checks whether another
 * package is installed, and opens an app store details page. Both version getters go through
 * getPackageInfo, which turns a lookup failure into null. Each getter then returns its own
 * fallback ("" or "0") and never throws.
 */
package cn.cylelia.manager.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用版本、安装检查和应用市场跳转
 */
public class AppVersionUtil {

    /**
     * 本应用的版本名，例如 "3.2.0"；读取失败为空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing PackageInfo and a null versionName both map to "", so callers never receive
        // null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 本应用的版本号（字符串形式），例如 "32"；读取失败为 "0"
     */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is an int field, so a value of 32 becomes "32".
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 only ask whether the package exists; a NameNotFoundException is the signal
            // that it is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开应用市场的应用详情页；没有应用市场时提示未找到应用市场
     */
    public static void gotoMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a non-Activity context start the store activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showText(context, "未找到应用市场");
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
