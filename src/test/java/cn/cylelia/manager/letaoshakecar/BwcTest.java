/*
 * Exercises the 霸王餐 screens: the set screen, adding one, coupons, drafts, sign-ups and winners,
 * and images. Each test opens a screen, waits for stub data with shows, taps a row or button and
 * follows the started activity with next or shadowOf. The checks cover on-screen text, toasts, the
 * result code, extras of the next intent, and paging parameters that StubServer recorded.
 */
package cn.cylelia.manager.letaoshakecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoAddBwcActivity;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoBwcCouponActivity;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoBwcHistoryActivity;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoBwcSetActivity;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoBwcSignWinHomeActivity;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoBwcSignWinItemActivity;
import cn.cylelia.manager.letao_module.bwc.ui.ShowImageDelActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 霸王餐: the set screen, adding one, coupons, drafts, sign-ups and winners, images. */
public class BwcTest extends LetaoShakeCarTest {

    @Test
    public void setScreenShowsTotalsAndActivities() {
        Activity a = open(LetaoBwcSetActivity.class);
        // The totals 184人 and 36张 and both activity names are values from the stub; the history
        // button must open the drafts screen.
        assertTrue(shows(a, "184人", "36张", "霸王餐双人套餐", "霸王餐下午茶"));
        a.findViewById(R.id.tv_bwc_set_history).performClick();
        Activity drafts = next(a);
        assertEquals(LetaoBwcHistoryActivity.class, drafts.getClass());
        assertTrue(shows(drafts, "霸王餐草稿一", "霸王餐草稿二"));
    }

    @Test
    public void addBwcFillsTheFormFromTheSavedActivityAndSubmitsIt() {
        Activity a = open(LetaoAddBwcActivity.class, "m_id", "201");
        assertTrue(shows(a, "霸王餐双人套餐", "招牌牛排", "水果沙拉", "¥198"));
        a.findViewById(R.id.tv_add_bwc_submit).performClick();
        // The submit is awaited through isFinishing. Then the success toast and RESULT_OK must
        // both be set.
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void couponsListShowsCountsAndCoupons() {
        Activity a = open(LetaoBwcCouponActivity.class);
        assertTrue(shows(a, "未核销3", "已核销5", "双人套餐券", "满50减10"));
        // The verified tab is labelled with its count, and tapping it swaps the list to the
        // verified coupons.
        tap(a.getWindow().getDecorView(), "已核销5");
        assertTrue(shows(a, "下午茶券", "满30减5"));
    }

    @Test
    public void draftsStayAndTheSamePageIsAskedAgainAfterAnEmptyPage() {
        Activity a = open(LetaoBwcHistoryActivity.class);
        assertTrue(shows(a, "霸王餐草稿一", "霸王餐草稿二"));
        PullToRefreshListView list = a.findViewById(R.id.lv_bwc_history_content);
        // Toasts are reset before each pull, so the wait sees only this pull's 没有更多数据了. Both pulls
        // must ask for pageIndex 2, because an empty page does not advance the index, and the
        // first page's drafts stay.
        for (int k = 0; k < 2; k++) {
            ShadowToast.reset();
            list.pullUpToRefresh();
            assertTrue(waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("2", StubServer.lastRequest("Info/GetDrafList").get("pageIndex"));
        }
        assertTrue(shows(a, "霸王餐草稿一", "霸王餐草稿二"));
    }

    @Test
    public void rowButtonsOpenSignUpsAndTheEditor() {
        Activity set = open(LetaoBwcSetActivity.class);
        View root = set.getWindow().getDecorView();
        assertTrue(shows(set, "查看报名", "分享", "编辑", "复制"));
        tap(root, "编辑");
        // The edit intent carries the activity id 201 as m_id. Reading it consumes that intent, so
        // next(set) after the sign-up tap gets the sign-up screen.
        assertEquals("201", shadowOf(set).getNextStartedActivity().getStringExtra("m_id"));
        tap(root, "查看报名");
        Activity a = next(set);
        assertEquals(LetaoBwcSignWinHomeActivity.class, a.getClass());
        assertTrue(shows(a, "共128人", "小刚", "小红"));
        tap(a.getWindow().getDecorView(), "查看全部报名人");
        Activity all = next(a);
        assertEquals(LetaoBwcSignWinItemActivity.class, all.getClass());
        assertTrue(shows(all, "报名人", "小明", "139****0002"));
    }

    @Test
    public void imagesPageThroughWithTheirCount() {
        // image_json is a JSON array of two image URLs built on host, and the counter shows
        // current/total, 1/2 for the first image.
        Activity a = open(ShowImageDelActivity.class, "image_json", "[\"" + host + "a.png\",\"" + host + "b.png\"]");
        assertTrue(shows(a, "1/2"));
    }
}
