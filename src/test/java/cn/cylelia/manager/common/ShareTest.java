/*
 * Replaces ShareSDK's Platform.share with a Robolectric shadow that records which platform was
 * used and the parameters it got. The test opens a web page, sends its share alert, waits for the
 * share dialog, taps the Weibo entry and checks the recorded platform name and text.
 */
package cn.cylelia.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;
import android.webkit.WebView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

/** The share dialog of a web page shares through the platform the user taps. */
public class ShareTest extends StandInTest {

    /** Keeps the platform and what the app hands to it. */
    @Implements(Platform.class)
    public static class Shared {
        /**
         * Both fields are static so the test can read them after the shadowed call, and platform
         * is reset at the start of the test because statics outlive a single test.
         */
        static String platform;
        static Platform.ShareParams params;

        @RealObject
        Platform real;

        @Implementation
        protected void share(Platform.ShareParams p) {
            // The real Platform object gives the name of the platform the dialog chose, which is
            // how Weibo is told apart from the others.
            platform = real.getName();
            params = p;
        }
    }

    @Test
    @Config(shadows = Shared.class, instrumentedPackages = "cn.sharesdk.framework")
    public void weiboSharesTheTextWithTheLink() {
        Shared.platform = null;
        String url = host + "letao/class/1.html";
        WebView wv = ((com.tencent.smtt.sdk.WebView) open(WebSiteActivity.class, "url", url)
                .findViewById(R.id.website_wv)).getView();
        // The alert's query carries the title, content and link the dialog shares.
        shadowOf(wv).getWebChromeClient().onJsAlert(wv, url, "Js://share?share_title=乐淘&share_content=好物&share_url=" + url,
                new JsResult(null) {
                });
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博");
        assertTrue(waitFor(() -> Shared.platform != null));
        assertEquals("SinaWeibo", Shared.platform);
        // The text handed to Weibo is the share content followed directly by the link, with no
        // separator.
        assertEquals("好物" + url, Shared.params.get("text"));
    }
}
