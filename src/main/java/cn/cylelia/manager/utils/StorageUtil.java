/*
 * Holds the folder for temporary picture files, preferring the app's external private files area
 * and falling back to internal storage.
 */
package cn.cylelia.manager.utils;

import android.content.Context;

import cn.cylelia.manager.base.BaseApplication;

import java.io.File;

/**
 * 本地存储目录
 */
public class StorageUtil {

    /**
     * 图片缓存目录（拍照、压缩、裁剪的临时图片）。类加载时按 BaseApplication 建好，
     * init 会再次确认。
     */
    public static File PIC_CACHE = defaultPicCache();

    /**
     * 初始化目录：优先放在应用的外部私有目录 pic_cache 下，不可用时放在内部 files/pic_cache 下
     */
    public static void init(Context context) {
        PIC_CACHE = picCacheDir(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static File defaultPicCache() {
        BaseApplication app = BaseApplication.getBaseApplication();
        // Stays null if the application object does not exist yet when the class loads, until init
        // is called.
        return app == null ? null : picCacheDir(app);
    }

    private static File picCacheDir(Context context) {
        File dir = context.getExternalFilesDir("pic_cache");
        // The fallback is used when external storage is unavailable or the folder cannot be
        // created; the result of its own mkdirs is not checked.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = new File(context.getFilesDir(), "pic_cache");
            dir.mkdirs();
        }
        return dir;
    }
}
