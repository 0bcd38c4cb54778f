/*
 * Tests the micro-store screens: my store, the goods source library and its search, goods detail,
 * sharing, opening hours and channel choice. Screens are opened by intent or hosted in a plain
 * FragmentActivity, and are driven against the stub server. The goods list and the categories use
 * different HTTP clients, HttpCollectXutilsClientUtils and HttpClientUtils. Each failure test
 * breaks only one client's APP_HOST, then sets it back to host before asking again.
 */
package cn.cylelia.manager.letaostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.letao_module.main.frament.LetaoStoreFragment;
import cn.cylelia.manager.letao_module.store.ui.LetaoCustomMyStoreActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoGoodsDetailActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreChangeOpenTimeActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceActivity;
import cn.cylelia.manager.letao_module.store.ui.MyStoreShareActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 微店：我的小店、货源库与搜索、商品详情、分享、营业时间、自定义微店。 */
public class StoreTest extends StandInTest {

    @Test
    public void myStoreListsItsGoods() {
        assertTrue(shows(open(LetaoMyStoreActivity.class), "乐淘便利店", "夏季纯棉短袖T恤", "夏季纯棉短袖T恤（二）"));
    }

    @Test
    public void resourceSearchFindsGoodsAndKeepsTheWordUntilHistoryIsCleared() {
        Activity res = open(LetaoMyStoreResourceActivity.class);
        assertTrue(shows(res, "女装"));
        tap(res.getWindow().getDecorView(), "搜索");
        // The word is typed with spaces around it and must reach the results screen trimmed to
        // 连衣裙.
        Activity history = next(res);
        ((EditText) history.findViewById(R.id.fragment_life_tv_search_content)).setText(" 连衣裙 ");
        tap(history.getWindow().getDecorView(), "搜索");
        Activity found = next(history);
        assertEquals("连衣裙", found.getIntent().getStringExtra("search_content"));
        assertTrue(shows(found, "夏季纯棉短袖T恤", "夏季纯棉短袖T恤（二）"));

        // Opening the search again shows the earlier word from the history, until 清空历史 removes it.
        tap(res.getWindow().getDecorView(), "搜索");
        Activity again = next(res);
        assertTrue(shows(again, "连衣裙"));
        tap(again.getWindow().getDecorView(), "清空历史");
        assertFalse(screen(again.getWindow().getDecorView()).contains("连衣裙"));
    }

    @Test
    public void aGoodsPageThatFailedToLoadIsAskedForAgain() {
        Activity a = open(LetaoMyStoreResourceActivity.class);
        assertTrue(shows(a, "夏季纯棉短袖T恤"));
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_resource_content);
        // Only the goods client is broken, so the next goods page request fails while the rest of
        // the screen stays loaded.
        HttpCollectXutilsClientUtils.APP_HOST = "http://127.0.0.1:1/";
        assertTrue(lv.pullUpToRefresh());
        assertTrue(waitFor(() -> !lv.isRefreshing()));
        HttpCollectXutilsClientUtils.APP_HOST = host;
        StubServer.forgetRequests();
        assertTrue(lv.pullUpToRefresh());
        assertTrue(waitFor(() -> StubServer.lastRequest("Alimama/GetTaobaoHaoQuanCouPonList") != null));
        // After the failed pull, the next pull asks for page_no 2 again, not page 3.
        assertEquals("2", StubServer.lastRequest("Alimama/GetTaobaoHaoQuanCouPonList").get("page_no"));
    }

    @Test
    public void resourceCategoriesThatFailedToLoadShowTheFailureAndLoadOnRetry() {
        // The host is broken before the screen opens, so the first category load fails.
        HttpClientUtils.APP_HOST = "http://127.0.0.1:1/";
        Activity a = open(LetaoMyStoreResourceActivity.class);
        View spinner = a.findViewById(R.id.loading_ll_loading);
        View failed = a.findViewById(R.id.loading_tv_failed);
        assertTrue(waitFor(() -> failed.isShown() && !spinner.isShown()));
        // The retry target is the parent of the failure text, and the host is put back before it
        // is tapped.
        HttpClientUtils.APP_HOST = host;
        ((View) failed.getParent()).performClick();
        assertTrue(shows(a, "女装", "夏季纯棉短袖T恤"));
    }

    @Test
    public void weidianHomeRefreshEndsWhenItsAnswerHasNoData() {
        LetaoStoreFragment f = new LetaoStoreFragment();
        // The fragment is added with commitNow, so its view exists when it is looked up on the
        // next line.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, f).commitNow();
        PullToRefreshScrollView sv = (PullToRefreshScrollView) f.getView().findViewById(R.id.sv_fragment_letao_store_content);
        assertTrue(sv.pullDownToRefresh());
        // The stub answer for this refresh carries no data, and the refresh must end anyway.
        assertTrue(waitFor(() -> !sv.isRefreshing()));
    }

    @Test
    public void weidianHomeLeftWhileIdentifyingGoodsDoesNotCrash() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        LetaoStoreFragment f = new LetaoStoreFragment();
        // The clipboard is filled before the click, so the title-bar button has text to send for
        // goods identifying.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ((ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("tkl", "坚果"));
        f.getView().findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        c.pause().stop().destroy();
        // the answer comes after the screen is gone; the fragment logs it before handling it
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("myapp").stream().anyMatch(l -> l.msg.startsWith("getIdentifyingGoods=="))));
    }

    @Test
    public void goodsDetailAndShareShowTheirData() throws Exception {
        assertTrue(shows(open(LetaoGoodsDetailActivity.class, "item",
                "{\"ItemId\":\"1001\",\"ProductName\":\"夏季纯棉短袖T恤\"}"), "夏季纯棉短袖T恤"));
        // The share JSON comes from the stub data file, with ${base} replaced by host so that its
        // URLs point at the stub server.
        String share = new String(Files.readAllBytes(Paths.get("stubs/server/data/ShareGoods/LeTaoWeiDianShare.json")),
                StandardCharsets.UTF_8).replace("${base}", host);
        assertTrue(shows(open(MyStoreShareActivity.class, "store_content", share), "默认模板"));
    }

    @Test
    public void openTimeIsCheckedThenSaved() {
        Activity empty = open(LetaoMyStoreChangeOpenTimeActivity.class);
        // Saving with no times given stops with a toast.
        empty.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        assertEquals("请选择开店时间", ShadowToast.getTextOfLatestToast());

        // With open time, close time and trade days all given, saving must end with the screen
        // finishing.
        Activity a = open(LetaoMyStoreChangeOpenTimeActivity.class, "open_time", "09:00", "close_time", "21:00",
                "trade_cycle", "星期一 星期二 星期三");
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void openTimeOpensFromMyStoreWithTheStoreHours() {
        Activity store = open(LetaoMyStoreActivity.class);
        assertTrue(shows(store, "乐淘便利店"));
        tap(store.getWindow().getDecorView(), "营业时间");
        Activity hours = next(store);
        assertTrue(hours instanceof LetaoMyStoreChangeOpenTimeActivity);
        // The hours screen opened from the store gets that store's times and working days.
        assertTrue(shows(hours, "修改营业时间", "09:00", "21:00", "星期一 星期二 星期三 星期四 星期五"));
    }

    @Test
    public void storeMenuOpensTheCustomStore() {
        Activity store = open(LetaoMyStoreActivity.class);
        store.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "自定义微店");
        assertTrue(next(store) instanceof LetaoCustomMyStoreActivity);
    }

    @Test
    public void customStoreListsChannels() {
        assertTrue(shows(open(LetaoCustomMyStoreActivity.class), "淘宝"));
    }

    @Test
    public void aDisabledChannelInATickedChannelsRecycledRowShowsUnticked() {
        Activity a = open(LetaoCustomMyStoreActivity.class);
        assertTrue(shows(a, "淘宝"));
        // The adapter is called directly, so the test can hand one row's view to another position
        // as if it were recycled.
        GridView gv = (GridView) a.findViewById(R.id.gv_letao_custom_store);
        // 淘宝 (1) is ticked; 京东 (3) takes over its row
        CheckBox cb = (CheckBox) gv.getAdapter().getView(2, gv.getAdapter().getView(0, null, gv), gv)
                .findViewById(R.id.cb_listitem_letao_custom_store);
        assertEquals("京东", cb.getText().toString());
        assertFalse(cb.isEnabled());
        assertFalse(cb.isChecked());
    }
}
