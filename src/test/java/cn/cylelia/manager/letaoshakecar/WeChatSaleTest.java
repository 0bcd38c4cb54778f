/*
 * Drives the 微信营销 and video-marketing settings, together with the statistics screen each opens
 * from its title bar. Each test opens a settings screen with a machine or pay code and waits for
 * its review state and content. It then checks what a click starts, or what the statistics chart
 * holds. The refused-switch test clears the recorded requests before every click, so the request
 * it reads always belongs to that click.
 */
package cn.cylelia.manager.letaoshakecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWeChatSallActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWeChatSallStatisActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.SellSetActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.SellStatisticalActivity;

import com.chart.LineChartInViewPager;
import com.chart.bean.LineData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 微信营销 and video marketing settings, each with its statistics (line charts). */
public class WeChatSaleTest extends LetaoShakeCarTest {

    @Test
    public void weChatSaleShowsItsSettingsAndOpensItsStatistics() {
        // The PayCode extra carries the machine code the settings are loaded for.
        Activity a = open(LetaoWeChatSallActivity.class, "PayCode", "MAC0001");
        assertTrue(shows(a, "审核通过", "13800000001", "乐淘小店", "扫码抽大奖，好礼等你拿！"));
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        Activity stats = next(a);
        assertEquals(LetaoWeChatSallStatisActivity.class, stats.getClass());
        assertTrue(shows(stats, "520", "188"));
        // the chart draws the friends and moments lines by hour, as the stand-in counted them
        LineData lines = ((LineChartInViewPager) stats.findViewById(R.id.lineChart_weChat_statis_content)).getData();
        assertEquals(2, lines.getDataSets().size());
        assertEquals(5f, lines.getDataSets().get(0).entries.get(2).getY(), 0f);
        assertEquals(9f, lines.getDataSets().get(1).entries.get(2).getY(), 0f);
    }

    @Test
    public void refusedSwitchSendsTheSameWishAgain() {
        Activity a = open(SellSetActivity.class, "MacCode", "MAC0009");
        assertTrue(shows(a, "审核通过"));
        // Two rounds against the refused machine MAC0009. Both clicks must send OnOff "0", showing
        // that a refused switch leaves the local state unflipped, so the same wish is sent again.
        for (int i = 0; i < 2; i++) {
            // Forgetting requests first means the wait below sees only this click's request.
            StubServer.forgetRequests();
            a.findViewById(R.id.iv_sell_set_switch).performClick();
            assertTrue(waitFor(() -> StubServer.lastRequest("VideoToDzp/VideoUploadDYSet") != null));
            assertEquals("0", StubServer.lastRequest("VideoToDzp/VideoUploadDYSet").get("OnOff"));
            // Waits for the failure toast before the next round starts.
            waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void sellSetShowsTheVideoReviewAndOpensDrawStatistics() {
        Activity a = open(SellSetActivity.class, "MacCode", "MAC0001");
        assertTrue(shows(a, "设置营销内容", "审核通过", "快手二维码"));
        tap(a.getWindow().getDecorView(), "抖音二维码");
        // Tapping 抖音二维码 must start a screen with that platform's image url.
        assertEquals(host + "img/qr_douyin.png", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        Activity stats = next(a);
        assertEquals(SellStatisticalActivity.class, stats.getClass());
        assertTrue(shows(stats, "累计抽奖人数：46人"));
    }
}
