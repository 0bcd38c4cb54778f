/*
 * Gathers shared constants: photo request codes, package names, list query values, storage paths
 * and preset Universal Image Loader options. The DisplayImageOptions fields are public, static and
 * non-final, so each one is a single shared instance and reassigning it affects all later loads.
 * The presets differ only in caching, fallback images and corner rounding, while all of them
 * decode to RGB_565.
 */
package cn.cylelia.manager.constant;

import android.graphics.Bitmap;

import cn.cylelia.manager.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class Constants {
    /**
     * Request codes that identify the picture source or follow-up step; every value differs, so a
     * result handler can tell them apart.
     */
    public static final int PHOTO_WITH_CAMERA = 293;// 拍照
    public static final int PHOTO_WITH_GALLERY = 296;// 从相册中选择
    public static final int SELECT_PIC_KITKAT = 312;// 4.4相册
    public static final int CHANGE_PIC_MSC = 328;// 修改门店图片或者封面
    public static final int PHOTO_GALLERY_IMAGE = 360;// 图库
    public static final int CROP_IMAGE = 344;// 图像裁剪
    public static final int PHOTO_COUNT_PER_LINE = 4;// 每行显示照片个数
    /**
     * Tied to the per-line count, so at most 4 photos fit, one full row, and changing
     * PHOTO_COUNT_PER_LINE changes this limit too.
     */
    public static final int MAX_PHOTO_COUNT = PHOTO_COUNT_PER_LINE;// 最大图片个数

    /**
     * 普通属性
     */
    public static final String UTF_8 = "utf-8";
    public static final int FIRST_VISIBLE_COMMON_ITEM = 10;
    public static final String WE_CHAT_PACKAGE = "com.tencent.mm";
    public static final String ADDRESS_JSON_NAME = "address.json";
    public static final String PRIZE_MOULD_JSON_NAME = "prize_mould";
    public static final String PDD_PACKAGE = "com.xunmeng.pinduoduo";// 拼多多packages

    /**
     * 上传图片属性
     */
    public static final String IMAGE_UPLOAD_CONTENT_TYPE = "multipart/form-data";

    /**
     * home fragment type
     */
    public static final String HOME_WAIT_ORDER = "wait_order";// 待确认订单
    public static final String HOME_WAIT_EXPRESS = "wait_express";// 待确认取件
    public static final String HOME_IN_EXPRESS = "in_express";// 配送中
    public static final String HOME_DONE = "done";// 已完成

    /**
     * Held as a string rather than an int: 20 items per page.
     */
    public static final String PAGE_SIZE = "20";

    public static final String STATE_FLAG = "3";

    public static final String STORE_TYPE = "1";

    /**
     * 临时测试账号
     */
    public static final String test_username = "13800000000";
    public static final String test_password = "TEST_PASSWORD_PLACEHOLDER";

    /**
     * 文件存储路径
     */
    public static final String FILE_SHARE_PATH = "/sdcard/storeshare/";
    public static final String FILE_PDF_PATH = "/sdcard/shoppdf/";
    public static final String FILE_WEB_IMAGE_PATH = "/sdcard/shopmanagewebimage/";

    /* 初始化图片加载器options */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.ic_no_image_default)
            .showImageForEmptyUri(R.drawable.ic_no_image_default)
            .build();

    /**
     * Neither the memory cache nor the disk cache is used, so each display of an image loads it
     * again.
     */
    public static DisplayImageOptions options_nomemory = new DisplayImageOptions.Builder()
            .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.ic_no_image_default)
            .showImageForEmptyUri(R.drawable.ic_no_image_default)
            .build();

    /**
     * Caches like options but sets no fallback drawable for failed loads or empty URIs.
     */
    public static DisplayImageOptions options_nofail = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The corner radius is in pixels; 1500 is more than half the side of any bitmap under 3000
     * pixels, so such images are drawn fully rounded.
     */
    public static DisplayImageOptions options_round = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(1500))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.ic_no_image_default)
            .showImageForEmptyUri(R.drawable.ic_no_image_default)
            .build();

    /**
     * Same caching and fallbacks as options, with a 20 pixel corner radius for slightly rounded
     * rectangles.
     */
    public static DisplayImageOptions options_rectangle = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(20))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.ic_no_image_default)
            .showImageForEmptyUri(R.drawable.ic_no_image_default)
            .build();


}
