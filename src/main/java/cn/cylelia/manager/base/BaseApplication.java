/*
 * Application subclass holding a static reference to itself, the screen width, a list of open
 * activities and a few values shared between screens. onCreate initializes device info, the image
 * loader and the push library only if a privacy agreement value is already stored; otherwise
 * initSdk() must be called later, and its flag turns repeat calls into no-ops. addActivity and
 * exit work together so the app can finish every recorded screen at once.
 */
package cn.cylelia.manager.base;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.text.TextUtils;

import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.SharePrePermis;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用入口：保存全局对象、已打开的界面列表，同意隐私协议后初始化各SDK
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; null before the application object has been created.
     */
    public static BaseApplication application;

    /** 屏幕宽度(px) */
    public int screen_width;

    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * Guards initSdk so the libraries are initialized once per process.
     */
    private boolean mSdkInited;

    // 物流订单提示音的播放器和已播放次数(推送接收器共用)
    private MediaPlayer mMediaPlayerReceive;
    private int mCountReceive;
    // 采集的商品详情json，由详情页传给编辑页
    private String mCollectionGoodDetailJson;

    public static BaseApplication getBaseApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        screen_width = getResources().getDisplayMetrics().widthPixels;
        // 已同意过隐私协议时直接初始化，否则等启动页用户确认后再调用initSdk()
        if (!TextUtils.isEmpty(SharePrePermis.getInstance(this).getValue("privacy_agreement", ""))) {
            initSdk();
        }
    }

    /**
     * 同意隐私协议后初始化：设备信息、图片加载、推送
     */
    public void initSdk() {
        if (mSdkInited) {
            return;
        }
        // Set before the init calls, so a nested call during initialization also returns early.
        mSdkInited = true;
        DeviceUtil.init(this);
        initImageLoader();
        JPushInterface.init(this);
    }

    private void initImageLoader() {
        // The image loader is a process-wide singleton that must be configured once; skip if it is
        // already set up.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new MyHashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 记录界面，exit()时统一关闭
     */
    public void addActivity(Activity activity) {
        // Drops this same instance and any finishing activity before adding, so the list holds no
        // duplicates and does not grow with dead screens; the iterator's remove avoids a
        // ConcurrentModificationException.
        Iterator<Activity> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a == activity || a.isFinishing()) {
                it.remove();
            }
        }
        mActivities.add(activity);
    }

    /**
     * 关闭记录的所有界面
     */
    public void exit() {
        // Finishes only activities not already finishing, then clears the list so later
        // addActivity calls start fresh.
        for (Activity activity : mActivities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    public MediaPlayer getMediaPlayerReceive() {
        return mMediaPlayerReceive;
    }

    public void setMediaPlayerReceive(MediaPlayer mediaPlayer) {
        this.mMediaPlayerReceive = mediaPlayer;
    }

    public int getCountReceive() {
        return mCountReceive;
    }

    public void setCountReceive(int count) {
        this.mCountReceive = count;
    }

    public String getCollectionGoodDetailJson() {
        return mCollectionGoodDetailJson;
    }

    public void setCollectionGoodDetailJson(String json) {
        this.mCollectionGoodDetailJson = json;
    }
}
