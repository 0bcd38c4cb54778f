/*
 * Sends JPush broadcasts to the app and checks what its receiver does with them. A custom message
 * must be posted as a notification whose id is the message id, whose text is the message body and
 * whose tap opens the splash screen with that id. The takings title must also be spoken. A second
 * broadcast with the app's own action must start the splash screen. A message with no title must
 * still be notified.
 */
package cn.cylelia.manager.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.module.common.ui.SplashActivity;

import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Push messages: a custom message becomes a notification that opens the app (a takings message is also spoken); the main action opens the app. */
public class PushReceiverTest extends StandInTest {

    @Test
    public void aCustomMessageIsNotifiedAndItsNoticeOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is limited to the app's package, so the receiver declared there gets it; the
        // title, body and message id travel in the JPush extras.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "乐淘收款：到账100.00元")
                .putExtra("cn.jpush.android.MESSAGE", "顾客扫码支付100.00元")
                .putExtra("cn.jpush.android.MSG_ID", "42"));
        // Polls until any notification is posted; the wait's result is not asserted, the lookup
        // below fails if none came.
        waitFor(() -> false == shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // The notification id is the numeric MSG_ID, here 42.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
        assertEquals("顾客扫码支付100.00元", shadowOf(n).getContentText());
        // The saved intent of the content PendingIntent is what a tap on the notice would start.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getStringExtra("message_id"));
        // The spoken text is the title, not the message body.
        assertEquals("乐淘收款：到账100.00元", SpeechSynthesizer.getLastText());

        app.sendBroadcast(new Intent("cn.cylelia.app.MainActivity.MESSAGE_RECEIVED_ACTION").setPackage(app.getPackageName()));
        // A condition that is never true makes waitFor run out its whole wait, giving the
        // broadcast time to start the splash screen before the check.
        waitFor(() -> false);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCustomMessageWithoutATitleIsStillNotified() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "您的店铺有新的通知")
                .putExtra("cn.jpush.android.MSG_ID", "43"));
        // This message has no TITLE extra, and the notice must still carry its body.
        waitFor(() -> false == shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(43);
        assertEquals("您的店铺有新的通知", shadowOf(n).getContentText());
    }
}
