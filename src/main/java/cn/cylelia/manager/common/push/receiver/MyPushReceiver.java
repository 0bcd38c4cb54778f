/*
 * Handles broadcasts from the JPush SDK and from the app's own main action. A custom message
 * becomes a local notification whose defaults follow the vibration and sound switches read from
 * SharePre. Its title can also trigger a Handler message, a spoken announcement or a looping order
 * tone. A notification broadcast only replaces JPush's default notification builder. The order
 * tone's MediaPlayer and play count live on BaseApplication.application, so all receiver instances
 * share one player.
 */
package cn.cylelia.manager.common.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.module.common.ui.SplashActivity;
import cn.cylelia.manager.utils.AudioUtil;
import cn.cylelia.manager.utils.SharePre;

import java.io.IOException;

public class MyPushReceiver extends BroadcastReceiver {
    public final static String RECEIVED_ACTION_MAIN = "cn.cylelia.app.MainActivity.MESSAGE_RECEIVED_ACTION";
    private MediaPlayer mMediaPlayerReceive;
    private boolean is_push_open;
    private boolean is_vibrate_open;
    private boolean is_sound_open;
    /**
     * Static so that every receiver instance sees the Handler registered through refreshMainData;
     * it is null until that is called.
     */
    public static Handler mHandler;

    public MyPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The main action stops the order tone and opens SplashActivity, and processing then
        // continues with the rest of onReceive.
        if (RECEIVED_ACTION_MAIN.equals(intent.getAction())) {
            toStopSoundReceiveOrder(context);
        }

        is_push_open = SharePre.getInstance(context).getValue("is_push_open", true);
        is_vibrate_open = SharePre.getInstance(context).getValue("is_vibrate_open", true);
        is_sound_open = SharePre.getInstance(context).getValue("is_sound_open", true);

        Bundle bundle = intent.getExtras();
        // A broadcast with no extras only opens SplashActivity and is not processed further.
        if (bundle == null) {
            Intent intentMain = new Intent(context, SplashActivity.class);
            // 从非Activity的Context启动Activity需要 Intent.FLAG_ACTIVITY_NEW_TASK
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intentMain);
            return;
        }
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 自定义消息，自己弹出通知
            if (context != null && intent != null) {
                showIntentActivityNotify(context, intent);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // 按声音和震动开关设置默认通知样式
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
            // Both switches on gives DEFAULT_ALL and one switch gives that default alone, while
            // neither gives lights only. The builder applies to notifications that JPush shows
            // itself afterwards.
            if (is_vibrate_open && is_sound_open) {
                builder.notificationDefaults = Notification.DEFAULT_ALL;
            } else if (is_vibrate_open) {
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
            } else if (is_sound_open) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND;
            } else {
                builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
            }
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }
    }


    /**
     * 根据收到的消息弹出通知，并按标题处理提货、收款播报和物流订单提示音
     */
    private void showIntentActivityNotify(Context context, Intent intent) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(intent.getExtras().getString("cn.jpush.android.TITLE"))
                .setContentText(intent.getExtras().getString("cn.jpush.android.MESSAGE"))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.drawable.icon);
        // Read again with an empty default so the contains checks below get an empty string rather
        // than null when the title is missing.
        String title = intent.getExtras().getString("cn.jpush.android.TITLE", "");
        if (title.contains("您有一个包裹已扫码提货")) {
            String where_take_package_activity = SharePre.getInstance(context).getValue("where_take_package_activity", "");
            // Sends a code chosen by the saved where_take_package_activity value; any other value,
            // or no registered Handler, sends nothing.
            if (mHandler != null) {
                if (where_take_package_activity.equals("1")) {
                    mHandler.sendEmptyMessage(1111);//活动配送提货
                } else if (where_take_package_activity.equals("2")) {
                    mHandler.sendEmptyMessage(2222);//提货记录
                }
            }
        }

        //乐淘语言播报
        if (title.contains("乐淘收款")) {
            //1开启播报
            String letao_recevie_money_vioce_switch = SharePre.getInstance(context).getValue("letao_recevie_money_vioce_switch", "1");
            // The announcement is on by default, and only a saved value other than "1" turns it
            // off; the whole title is spoken.
            if ("1".equals(letao_recevie_money_vioce_switch)) {
                AudioUtil.getInstance().init(context);
                AudioUtil.getInstance().speakText(title);
            }
        }
        // With sound on and vibration off, the notification gets only DEFAULT_LIGHTS and the order
        // tone is played by the app's own player. In both sound-on branches the tone plays only
        // for the new logistics order title.
        if (is_vibrate_open && is_sound_open) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            if (title.contains("您有新的物流订单，请即时处理")) {
                toPlaySoundReceiveOrder(context);
            }
        } else if (is_vibrate_open) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (is_sound_open) {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            if (title.contains("您有新的物流订单，请即时处理")) {
                toPlaySoundReceiveOrder(context);
            }
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        String MSG_ID = intent.getExtras().getString("cn.jpush.android.MSG_ID");
        // 点击通知启动页面
        Intent notifyIntent = new Intent(context, SplashActivity.class);
        notifyIntent.putExtra("message_id", MSG_ID);
        // 从非Activity的Context启动Activity需要 Intent.FLAG_ACTIVITY_NEW_TASK
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, so each new message updates the message_id extra that earlier
        // notifications deliver too.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // The JPush message id, narrowed from long to int, is the notification id, so a later
        // message with the same id replaces this notification.
        mNotifyMgr.notify((int) Long.parseLong(MSG_ID), mBuilder.build());
    }

    //停止物流订单提示音
    public void toStopSoundReceiveOrder(Context context) {
        // Stops and releases the shared player if there is one and resets it and the count on
        // BaseApplication; SplashActivity is opened either way.
        mMediaPlayerReceive = BaseApplication.application.getMediaPlayerReceive();
        if (mMediaPlayerReceive != null) {
            mMediaPlayerReceive.stop();
            mMediaPlayerReceive.release();
            mMediaPlayerReceive = null;
            BaseApplication.application.setMediaPlayerReceive(null);
            BaseApplication.application.setCountReceive(0);
        }

        Intent intentMain = new Intent(context, SplashActivity.class);
        // 从非Activity的Context启动Activity需要 Intent.FLAG_ACTIVITY_NEW_TASK
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentMain);

    }

    public void stopSoundReceiveOrder(Context context) {
        mMediaPlayerReceive = BaseApplication.application.getMediaPlayerReceive();
        if (mMediaPlayerReceive != null) {
            mMediaPlayerReceive.stop();
            mMediaPlayerReceive.release();
            mMediaPlayerReceive = null;
            BaseApplication.application.setMediaPlayerReceive(null);
            BaseApplication.application.setCountReceive(0);
        }
    }

    //播放物流订单提示音，循环播放20次后停止
    public void toPlaySoundReceiveOrder(Context context) {
        // An existing player is stopped and prepared again, because a stopped MediaPlayer cannot
        // start until prepare runs. A new player comes ready from MediaPlayer.create and starts a
        // fresh count.
        mMediaPlayerReceive = BaseApplication.application.getMediaPlayerReceive();
        if (mMediaPlayerReceive == null) {
            mMediaPlayerReceive = MediaPlayer.create(context, R.raw.music_wuliudingdan);
            BaseApplication.application.setMediaPlayerReceive(mMediaPlayerReceive);
            BaseApplication.application.setCountReceive(0);
        } else {
            mMediaPlayerReceive.stop();
            try {
                mMediaPlayerReceive.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mMediaPlayerReceive.start();
        // Each completed play adds one to the shared count, and at 20 the player is released and
        // cleared, otherwise it starts again. Example: the count is 0 at the first start and the
        // 20th completion stops it, so the tone sounds 20 times. Triggering again while it plays
        // does not reset the count.
        mMediaPlayerReceive.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                BaseApplication.application.setCountReceive(BaseApplication.application.getCountReceive() + 1);
                if (BaseApplication.application.getCountReceive() == 20) {
                    mMediaPlayerReceive.stop();
                    mMediaPlayerReceive.release();
                    mMediaPlayerReceive = null;
                    BaseApplication.application.setMediaPlayerReceive(null);
                    BaseApplication.application.setCountReceive(0);
                } else {
                    mMediaPlayerReceive.start();
                }

            }
        });
    }

    /**
     * Registers the Handler that receives pickup messages; passing null stops them.
     */
    public static void refreshMainData(Handler mainHandler) {
        mHandler = mainHandler;
    }
}
