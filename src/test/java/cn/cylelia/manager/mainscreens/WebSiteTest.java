package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.main.DemoActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** WebSiteActivity (on BaseWebActivity) loads its URL and acts on the page's Js:// alerts. */
public class WebSiteTest extends MainScreensTest {

    /** Keeps what the app hands to the share platform (the ShareSDK stand-in would drop it). */
    @Implements(Platform.class)
    public static class SharedParams {
        /**
         * Static, so the test can read it after the activity has shared. It must be reset to null
         * before each use, because a value left from an earlier run would satisfy the wait at
         * once.
         */
        static Platform.ShareParams last;

        @Implementation
        protected void share(Platform.ShareParams params) {
            last = params;
        }
    }

    private static WebView page(Activity a) {
        // getView unwraps the SDK view to the WebView whose Robolectric shadow records the loaded
        // URLs and holds the chrome client.
        return ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.website_wv)).getView();
    }

    private static boolean alert(WebView wv, String message) {
        // Calls onJsAlert directly, passing the page's current URL and a JsResult without a
        // receiver. The boolean returned says whether the client consumed the alert, and every
        // test asserts it is true.
        return shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), message, new JsResult(null) {
        });
    }

    @Test
    public void loadsUrlAndHandlesJsAlerts() {
        // The URL is built on host so that the page counts as the app's own; the second test uses
        // a foreign host to show the difference.
        String url = host + "letao/class/1.html";
        Activity a = open(WebSiteActivity.class, "url", url);
        WebView wv = page(a);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());

        // The intent parameter names an activity class, and exactly that class must be the next
        // one started.
        assertTrue(alert(wv, "Js://locactivity?intent=" + DemoActivity.class.getName()));
        assertEquals(DemoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        assertTrue(alert(wv, "Js://saveimage?url=" + host + "images/a.png"));
        // A one-element array carries the started intent out of the lambda. The permission screen
        // appears only later, so it is polled for rather than read at once.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(PermissionsCheckActivity.class.getName(), next[0].getComponent().getClassName());

        assertTrue(alert(wv, "Js://share?share_title=乐淘&share_content=好物&share_image=" + host + "images/a.png&share_url=" + url));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        // refresh=1 asks the screen to go back. The poll idles the main looper in 250 ms steps so
        // that delayed work posted by the activity gets to run before isFinishing is checked.
        assertTrue(alert(wv, "Js://back?refresh=1"));
        assertTrue(waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return a.isFinishing();
        }));
    }

    @Test
    public void pageFromAnotherHostOpensNoLocalScreen() {
        // A page on a host other than host: the alert is still consumed, but no screen is started.
        Activity a = open(WebSiteActivity.class, "url", "http://other.example/a.html");
        assertTrue(alert(page(a), "Js://locactivity?intent=" + DemoActivity.class.getName()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(shadows = SharedParams.class, instrumentedPackages = "cn.sharesdk.framework")
    public void miniProgramAlertOpensTheWeChatMiniProgram() {
        SharedParams.last = null;
        WebView wv = page(open(WebSiteActivity.class, "url", host + "letao/class/1.html"));
        // shareinfo carries URL-encoded JSON. Its XCXID must reach the share as wxUserName and its
        // ItemUrl as wxPath, as the asserts below trace.
        assertTrue(alert(wv, "Js://miniprogram?shareinfo=" + Uri.encode("{\"XCXID\":\"gh_1001\",\"ItemUrl\":\"pages/goods?id=8\"}")));
        assertTrue(waitFor(() -> SharedParams.last != null));
        assertEquals("gh_1001", SharedParams.last.get("wxUserName"));
        assertEquals("pages/goods?id=8", SharedParams.last.get("wxPath"));
    }
}
