package cn.cylelia.manager.parta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceSearchActivity;
import cn.cylelia.manager.module.common.ui.TaoKouLingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The 淘口令 result: goods to add to the store or share, a search offer, or the failure. */
public class TaoKouLingTest extends PartATest {

    private static Activity result(int code, String json) {
        return Robolectric.buildActivity(TaoKouLingActivity.class,
                new Intent().putExtra("code", code).putExtra("taokouling", json)).setup().get();
    }

    private static Activity goods() {
        Activity a = result(1, "{\"Title\":\"纯棉T恤\",\"picUrl\":\"" + host + "images/t.png\",\"ProfitIsShow\":1,"
                + "\"Profit\":\"3.50\",\"AfterCouponPrice\":\"39.90\",\"ShareString\":\"[{\\\"num_iid\\\":\\\"8\\\"}]\"}");
        assertTrue(shows(a, "纯棉T恤", "￥3.50", "39.90", "加入仓库", "分享"));
        return a;
    }

    @Test
    public void goodsAreAddedToTheStoreOrShared() {
        Activity add = goods();
        tap(add.getWindow().getDecorView(), "加入仓库");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing()));

        Activity share = goods();
        tap(share.getWindow().getDecorView(), "分享");
        assertTrue(waitFor(share::isFinishing));
        assertTrue(shows(next(share), "创建分享", "加密后的分享内容文本"));
    }

    @Test
    public void searchOfferAndFailure() {
        Activity search = result(4, "{\"title\":\"搜索“T恤”再赚佣金\",\"keyword\":\"T恤\"}");
        assertTrue(shows(search, "搜索“T恤”再赚佣金"));
        tap(search.getWindow().getDecorView(), "搜索");
        Intent i = shadowOf(search).getNextStartedActivity();
        assertEquals(LetaoMyStoreResourceSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("T恤", i.getStringExtra("search_content"));

        assertTrue(shows(result(-1, "{\"title\":\"淘口令已失效\",\"tip\":\"请重新复制\"}"), "淘口令已失效", "请重新复制"));
        Activity unknown = result(-100, "");
        assertTrue(shows(unknown, "未识别到商品"));
        tap(unknown.getWindow().getDecorView(), "关闭");
        assertTrue(unknown.isFinishing());
    }
}
