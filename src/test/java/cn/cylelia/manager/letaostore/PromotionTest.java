/*
 * Tests the promotion, commission, profit, withdrawal, fund, subsidy, statistics and
 * proxy-purchase screens against the stub server. Most tests open one screen and wait for a text
 * from its stub answer. The filter and search tests share one path. They click the title-bar right
 * icon, keep the Intent it started, and open that screen. They fill it in, confirm, and check the
 * extras of its result Intent. Then returnResult hands that result back to the list, which must
 * reload. pickDate works on the latest popup window, so it must be called right after the tap that
 * opens the date picker.
 */
package cn.cylelia.manager.letaostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.common.view.CodeView;
import cn.cylelia.manager.letao_module.store.ui.LetaoDaigouOrderListActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoFzPartnerProfitActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoHaveStoreMiscroCommissionActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStorePromotionResultActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStorePromotionResultGODActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitDispatchActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitMicroStoreAdsDispatchActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitMicroStoreDispatchActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitMicroStoreRateDispatchActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoPromotionTakeMoneyListActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoStatisticalActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoStorefundDetailActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoTakeMoneyDetailActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoZjSubsidyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** 推广效果、推广订单与搜索、佣金明细与筛选、分润、提现明细、资金明细、补贴、统计、代购订单与筛选。 */
public class PromotionTest extends StandInTest {

    @Test
    public void promotionResult() {
        assertTrue(shows(open(LetaoMyStorePromotionResultActivity.class), "收益以实际结算为准"));
    }

    @Test
    public void commissionsAndProfitDispatch() {
        assertTrue(shows(open(LetaoFzPartnerProfitActivity.class), "P10086"));
        assertTrue(shows(open(LetaoProfitDispatchActivity.class), "佣金余额"));
        assertTrue(shows(open(LetaoProfitMicroStoreDispatchActivity.class), "MD2002"));
        // DevStoreCommission answers a list for DevType 2 and 3 (data/...@DevType=2.json, =3.json)
        assertTrue(shows(open(LetaoProfitMicroStoreAdsDispatchActivity.class), "￥36.80"));
        assertTrue(shows(open(LetaoProfitMicroStoreRateDispatchActivity.class), "￥36.80"));
    }

    @Test
    public void adsDispatchSwitchesToMonths() {
        Activity ads = open(LetaoProfitMicroStoreAdsDispatchActivity.class);
        assertTrue(shows(ads, "点击时间："));
        // Switching to months changes the label from click time to ad month, and the rows show
        // month values.
        tap(ads.getWindow().getDecorView(), "按月");
        assertTrue(shows(ads, "广告月份：", "2024-05"));
    }

    @Test
    public void settledOrdersTab() {
        // source_type "tb" picks the order source; the screen opens on the paid orders tab.
        Activity orders = open(LetaoMyStorePromotionResultGODActivity.class, "source_type", "tb");
        assertTrue(shows(orders, "已付款", "夏季纯棉短袖T恤（二）"));
        tap(orders.getWindow().getDecorView(), "已结算");
        assertTrue(shows(orders, "已结算", "¥8.80"));
    }

    @Test
    public void orderFiltersComeBackOnTheValidOrdersTab() {
        Activity orders = open(LetaoMyStorePromotionResultGODActivity.class, "source_type", "tb");
        assertTrue(shows(orders, "已付款", "夏季纯棉短袖T恤（二）"));
        // The loading view hides when a tab's load ends. Waiting for that between tabs keeps the
        // next tap from racing the previous load.
        View loading = orders.findViewById(R.id.common_loading_order_detail);
        tap(orders.getWindow().getDecorView(), "失效订单");
        assertTrue(waitFor(() -> loading.getVisibility() == View.GONE));
        tap(orders.getWindow().getDecorView(), "有效订单");
        assertTrue(waitFor(() -> loading.getVisibility() == View.GONE));
        // After visiting the lapsed and valid tabs, the settled tab must still list its orders
        // with their amounts.
        tap(orders.getWindow().getDecorView(), "已结算");
        assertTrue(shows(orders, "已结算", "¥8.80"));
    }

    @Test
    public void takeMoneyListAndDetail() {
        assertTrue(shows(open(LetaoPromotionTakeMoneyListActivity.class), "提现金额", "开通小店费用", "审核不通过"));
        // take_item is a JSON order item with Money and Remark fields, which the detail screen
        // reads from the Intent.
        assertTrue(shows(open(LetaoTakeMoneyDetailActivity.class, "take_item",
                "{\"Money\":\"12.50\",\"Remark\":\"已到账\"}"), "提现详情"));
    }

    @Test
    public void fundSubsidyAndStatistics() {
        assertTrue(shows(open(LetaoStorefundDetailActivity.class, "from_type", "1"), "订单：LT20240520001"));
        assertTrue(shows(open(LetaoZjSubsidyActivity.class), "LT20240520001"));
        assertTrue(shows(open(LetaoStatisticalActivity.class), "扩展商家"));
    }

    /** Taps the top area of the date picker the screen has just shown, which picks today's date. */
    private static void pickDate() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The click on view_top goes to the popup's content view, not the activity, because the
        // picker is a PopupWindow.
        pop.getContentView().findViewById(R.id.view_top).performClick();
    }

    /** Sends the result the screen set back to the screen that opened it. */
    private static void returnResult(Activity from, Intent opened, Activity screen) {
        // The filter or search screen must have finished itself on confirm; the result is only
        // handed back after that.
        assertTrue(screen.isFinishing());
        // The result is delivered against the Intent that started the screen, so the opener gets
        // it as it would from a real finish.
        shadowOf(from).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void daigouPullUpPastTheLastPageKeepsTheOrdersAndAsksThatPageAgain() {
        Activity list = open(LetaoDaigouOrderListActivity.class);
        assertTrue(shows(list, "小订单编号：DG20240520001"));
        PullToRefreshBase<?> grid = list.findViewById(R.id.gv_content);
        assertTrue(grid.pullUpToRefresh()); // 第2页为空
        assertTrue(waitFor(() -> !grid.isRefreshing()));
        // An empty page 2 must not clear the orders that were already listed.
        assertTrue(shows(list, "小订单编号：DG20240520001"));
        // Requests are cleared so that the next lastRequest comes from the second pull only.
        StubServer.forgetRequests();
        assertTrue(grid.pullUpToRefresh());
        assertTrue(waitFor(() -> StubServer.lastRequest("LeTaoWeiDian/SmallShopPurchasingOrder") != null));
        // The second pull asks for index 2 again, so an empty page does not move the page counter
        // forward.
        assertEquals("2", StubServer.lastRequest("LeTaoWeiDian/SmallShopPurchasingOrder").get("index"));
    }

    @Test
    public void daigouPullDownOnAnEmptySearchEndsTheRefresh() {
        Activity list = open(LetaoDaigouOrderListActivity.class);
        // The search key is sent in the Seachkey field, and the wait ends only once a request
        // carrying DG000 is seen.
        assertTrue(shows(list, "小订单编号：DG20240520001"));
        ((EditText) list.findViewById(R.id.et_letao_daigou_order_list_search)).setText("DG000");
        list.findViewById(R.id.tv_letao_daigou_order_list_search).performClick();
        assertTrue(waitFor(() -> StubServer.lastRequest("LeTaoWeiDian/SmallShopPurchasingOrder") != null
                && "DG000".equals(StubServer.lastRequest("LeTaoWeiDian/SmallShopPurchasingOrder").get("Seachkey"))));
        PullToRefreshBase<?> grid = list.findViewById(R.id.gv_content);
        // Pulling down on a search with no results must still end the refresh.
        assertTrue(grid.pullDownToRefresh());
        assertTrue(waitFor(() -> !grid.isRefreshing()));
    }

    @Test
    public void daigouFilterByMonthAndCreationTime() {
        Activity list = open(LetaoDaigouOrderListActivity.class);
        assertTrue(shows(list, "小订单编号：DG20240520001"));
        list.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        // The starting Intent is peeked before next(list), so it can be passed to returnResult
        // later.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        Activity filter = next(list);
        tap(filter.getWindow().getDecorView(), "确定");
        // Confirming with no date chosen stops with a toast, and no result is set.
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // The filter is switched to settlement time and then back to creation time, so the final
        // choice is creation time.
        tap(filter.getWindow().getDecorView(), "按结算时间筛选");
        tap(filter.getWindow().getDecorView(), "按创建时间筛选");
        tap(filter.getWindow().getDecorView(), "按月");
        filter.findViewById(R.id.rb_letao_form_center_filter_data).performClick();
        pickDate();
        // The picker chooses today, so the expected month is today's date in yyyy-MM form.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertTrue(shows(filter, "按创建时间筛选", month));
        tap(filter.getWindow().getDecorView(), "确定");
        Intent chosen = shadowOf(filter).getResultIntent();
        // The three extras, joined by spaces, must read 1, 2 and the month picked.
        assertEquals("1 2 " + month, chosen.getStringExtra("filter_type") + " "
                + chosen.getStringExtra("filter_time_type") + " " + chosen.getStringExtra("filter_data"));
        returnResult(list, opened, filter);
        assertTrue(shows(list, "小订单编号：DG20240520001"));
    }

    @Test
    public void commissionFilterByDay() {
        Activity list = open(LetaoHaveStoreMiscroCommissionActivity.class, "title", "小店佣金");
        assertTrue(shows(list, "小明的微店"));
        list.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Intent opened = shadowOf(list).peekNextStartedActivity();
        Activity filter = next(list);
        tap(filter.getWindow().getDecorView(), "按日");
        filter.findViewById(R.id.rb_letao_form_center_filter_data).performClick();
        pickDate();
        // The day is chosen in day mode, so the expected filter_data is today's date in yyyy-MM-dd
        // form.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tap(filter.getWindow().getDecorView(), "确定");
        assertEquals(day, shadowOf(filter).getResultIntent().getStringExtra("filter_data"));
        returnResult(list, opened, filter);
        assertTrue(shows(list, "小明的微店"));
    }

    @Test
    public void commissionTabShowsLapsedOrdersOnly() {
        Activity list = open(LetaoHaveStoreMiscroCommissionActivity.class, "title", "小店佣金");
        assertTrue(shows(list, "TB20240520001"));
        tap(list.getWindow().getDecorView(), "失效订单");
        // The tab switch must drop the valid order before the lapsed one is checked.
        assertTrue(waitFor(() -> !screen(list.getWindow().getDecorView()).contains("TB20240520001")));
        assertTrue(shows(list, "订单编号:TB20240518003", "已失效"));
    }

    @Test
    public void searchOrderChecksItsFieldsThenFindsTheOrder() {
        Activity orders = open(LetaoMyStorePromotionResultGODActivity.class, "source_type", "tb");
        assertTrue(shows(orders, "夏季纯棉短袖T恤（二）"));
        orders.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Intent opened = shadowOf(orders).peekNextStartedActivity();
        Activity search = next(orders);
        ((EditText) search.findViewById(R.id.et_letao_search_order_number)).setText("TB20240520001");
        // The order number is filled but no date is chosen, so the date check fails first.
        tap(search.getWindow().getDecorView(), "查询");
        assertEquals("请选择创建日期", ShadowToast.getTextOfLatestToast());
        tap(search.getWindow().getDecorView(), "选择日期");
        pickDate();
        tap(search.getWindow().getDecorView(), "选择时间");
        // The time picker is another popup, and its 完成 button confirms the time.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "完成");
        EditText code = search.findViewById(R.id.et_code_letao_search_order_number);
        code.setText("abcd");
        tap(search.getWindow().getDecorView(), "查询");
        // A wrong verification code is refused after the date and time checks pass.
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        // The code the CodeView currently shows is copied into the field, so the check passes.
        code.setText(((CodeView) search.findViewById(R.id.view_code_letao_search_order_number)).getCode());
        tap(search.getWindow().getDecorView(), "查询");
        // order_time joins the date and the time with a plus sign, in the form of four digits,
        // dash, two digits, dash, two digits, then a plus sign and hh:mm:ss.
        assertTrue(shadowOf(search).getResultIntent().getStringExtra("order_time")
                .matches("\\d{4}-\\d{2}-\\d{2}\\+\\d{2}:\\d{2}:\\d{2}"));
        returnResult(orders, opened, search);
        // After the result returns, the order screen looks up the order and reports it in a
        // dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已找到该订单")));
    }
}
