/*
 * Covers the home module's screens against StubServer: store info, the member list with its
 * recharge and filter, messages, notices, finance, the daily statistics date picker, partner
 * invitation, the store map, and the web pages for banners and order shares. Screens are opened
 * through the shared helpers and driven by taps, clicks and direct listener calls. They are
 * checked through on-screen text, Robolectric's shadows of toasts, dialogs, popups and WebViews,
 * and the parameters StubServer recorded per endpoint. Two tests make requests fail by pointing
 * HttpClientUtils.APP_HOST at a local port that nothing answers on.
 */
package cn.cylelia.manager.modulescreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.letao_module.store.ui.LetaoProfitDispatchActivity;
import cn.cylelia.manager.module.activetask.ui.AddTaoBaoLXActivity;
import cn.cylelia.manager.module.couriermanager.view.numberpicker.NumberPicker;
import cn.cylelia.manager.module.home.ui.BannerDetailActivity;
import cn.cylelia.manager.module.home.ui.BdMapStoreActivity;
import cn.cylelia.manager.module.home.ui.HomeDataStatisticsActivity;
import cn.cylelia.manager.module.home.ui.MessageActivity;
import cn.cylelia.manager.module.home.ui.MessageTypeActivity;
import cn.cylelia.manager.module.home.ui.MyFinanceActivity;
import cn.cylelia.manager.module.home.ui.NoticeManagerActivity;
import cn.cylelia.manager.module.home.ui.PartnerInvitationActivity;
import cn.cylelia.manager.module.home.ui.StoreDetailActivity;
import cn.cylelia.manager.module.home.ui.VipMemberManagerActivity;
import cn.cylelia.manager.utils.TimeUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home screens: store, members, messages, notices, finance, statistics, map, banner page. */
public class HomeScreensTest extends ModuleScreensTest {

    @Test
    public void storeDetailShowsTheStoresInfo() {
        assertTrue(shows(open(StoreDetailActivity.class), "幸福里便利店", "10086", "xingfuli_shop"));
    }

    @Test
    public void vipMembersShowTheCountsByKind() {
        Activity a = open(VipMemberManagerActivity.class);
        // The counts in the tab labels come from the member kinds in the server's list. The
        // balance shown belongs to the member whose recharge follows.
        assertTrue(shows(a, "全部(2)", "普通会员(1)", "VIP会员(1)", "￥88.5"));
        // The recharge dialog needs an amount, the member password and a note before confirming.
        tap(a.getWindow().getDecorView(), "充值");
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_deduct_money)).setText("11.5");
        ((EditText) d.findViewById(R.id.et_member_password)).setText("123456");
        ((EditText) d.findViewById(R.id.et_deduct_money_tips)).setText("到店充值");
        tap(d, "确定");
        // the charged member's balance (张小明, 88.5) is the one the answer changes
        assertTrue(waitFor(() -> !screen(a.getWindow().getDecorView()).contains("￥88.5")));
    }

    @Test
    public void memberFilterKeepsOneChoiceInAGroupAndListsThoseMembers() {
        Activity a = open(VipMemberManagerActivity.class);
        // Two options of the same group are tapped in turn, and only the last one stays checked.
        // Confirming filters the list to the one member of that kind, so the total drops to 1.
        tap(a.getWindow().getDecorView(), "筛选");
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop, "筑商会员");
        tap(pop, "非筑商会员");
        assertFalse(((RadioButton) pop.findViewById(R.id.rb_pop_member_manage_user_from_zs)).isChecked());
        assertTrue(((RadioButton) pop.findViewById(R.id.rb_pop_member_manage_user_from_fzs)).isChecked());
        tap(pop, "确定");
        assertTrue(shows(a, "全部(1)", "李华"));
    }

    @Test
    public void messageTypeOpensItsMessagesAndOneIsDeleted() {
        MessageTypeActivity types = open(MessageTypeActivity.class);
        assertTrue(shows(types, "系统消息"));
        // onItemClick is called with null views, so the screen may use only the position to pick
        // the type.
        types.onItemClick(null, null, 0, 0);
        Activity list = next(types);
        assertTrue(shows(list, "门店审核通过"));
        list(list, R.id.lv_content).performItemClick(null, 0, 0);
        Activity detail = next(list);
        assertTrue(shows(detail, "消息详情", "门店审核通过", "您的门店资料已审核通过，欢迎使用。"));
        tap(detail.getWindow().getDecorView(), "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Deleting finishes the detail screen with a success toast and result code 1002 for the
        // list to act on.
        assertTrue(waitFor(detail::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1002, shadowOf(detail).getResultCode());
    }

    @Test
    public void messageDetailDeletesTheMessageFromTheList() {
        MessageActivity list = open(MessageActivity.class);
        row(list, R.id.gv_message_content, 0).performClick();
        Activity detail = next(list);
        assertTrue(shows(detail, "消息详情", "您的门店资料已审核通过"));
        // Opening a message marks it read, which sets a result intent. The wait is not asserted;
        // it only lets that request settle before deleting.
        waitFor(() -> shadowOf(detail).getResultIntent() != null); // 已读
        detail.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        assertTrue(waitFor(detail::isFinishing));
        // back hands the detail's result to the list. The list must then drop the deleted row and
        // keep the other message.
        back(list, detail);
        assertFalse(screen(list.getWindow().getDecorView()).contains("门店审核通过"));
        assertTrue(shows(list, "活动上线通知"));
    }

    @Test
    public void messageRowShowsItsTime() {
        MessageActivity list = open(MessageActivity.class);
        TextView time = row(list, R.id.gv_message_content, 0).findViewById(R.id.tv_message_listitem_time);
        // The expected text comes from the same TimeUtil call and pattern the row uses, so the
        // assertion does not hard-code a formatted date.
        assertEquals(TimeUtil.formatTime(1765929600000L, "MM-dd"), time.getText().toString());
    }

    @Test
    public void messagePagesStartAtTheOffsetOfTheRowsShown() {
        MessageActivity a = open(MessageActivity.class);
        AdapterView<?> list = list(a, R.id.gv_message_content);
        // The first request starts at index 0. With 2 rows shown, the pull-up must ask from index
        // 2, the count of rows already listed, and the list grows to 4.
        assertEquals("0", StubServer.lastRequest("Notice/GetMessage").get("index"));
        ((PullToRefreshBase<?>) a.findViewById(R.id.gv_message_content)).pullUpToRefresh();
        assertTrue(waitFor(() -> list.getCount() == 4));
        assertEquals("2", StubServer.lastRequest("Notice/GetMessage").get("index"));
    }

    @Test
    public void backFromAMessageThatCouldNotBeMarkedReadKeepsTheList() {
        MessageActivity list = open(MessageActivity.class);
        row(list, R.id.gv_message_content, 0).performClick();
        // The host is switched after the row click but before the detail screen opens. The read
        // request made there fails, and backing out must leave both messages listed.
        HttpClientUtils.APP_HOST = "http://127.0.0.1:1/"; // 断网：标记已读失败
        Activity detail = next(list);
        detail.findViewById(R.id.titlebarCommon_iv_btnLeft).performClick();
        back(list, detail);
        assertTrue(shows(list, "门店审核通过", "活动上线通知"));
    }

    @Test
    public void deletingEverySelectedMessageRemovesThemAll() {
        MessageActivity list = open(MessageActivity.class);
        // Both checkboxes are ticked before the single delete button. Both texts must be gone, not
        // just the first one.
        row(list, R.id.gv_message_content, 0).findViewById(R.id.cb_listitem_message).performClick();
        row(list, R.id.gv_message_content, 1).findViewById(R.id.cb_listitem_message).performClick();
        list.findViewById(R.id.tv_message_manager_delete).performClick();
        assertTrue(waitFor(() -> {
            String s = screen(list.getWindow().getDecorView());
            return !s.contains("门店审核通过") && !s.contains("活动上线通知");
        }));
    }

    @Test
    public void messageTypeListClosesWhenItsTitleIsTappedAgain() {
        MessageActivity list = open(MessageActivity.class);
        TextView type = (TextView) list.findViewById(R.id.tv_titlebarCommon_right);
        assertTrue(waitFor(() -> "系统消息".contentEquals(type.getText())));
        View title = list.findViewById(R.id.titlebarCommon_ll_Right);
        // The first tap on the title opens the type popup, and the second tap closes it instead of
        // opening another one. The type shown stays the same.
        title.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        title.performClick();
        assertFalse(pop.isShowing());
        assertEquals("系统消息", type.getText().toString());
    }

    @Test
    public void financeListsTheServersRows() {
        assertTrue(shows(open(MyFinanceActivity.class), "-500.00"));
    }

    @Test
    public void noticeRowOpensTheNoticePage() {
        NoticeManagerActivity notices = open(NoticeManagerActivity.class);
        assertTrue(shows(notices, "2026-12-10", "物流暂停通知"));
        // The tap goes to the row's inner layout, and the notice detail loads host plus
        // notice/1.html into its WebView.
        row(notices, R.id.gv_notice_manager, 0).findViewById(R.id.rela_listitem_my_notice).performClick();
        Activity detail = next(notices);
        assertTrue(shows(detail, "公告详情"));
        assertEquals(host + "notice/1.html", shadowOf((WebView) detail.findViewById(R.id.wv_notice_detail)).getLastLoadedUrl());
    }

    @Test
    public void aNextPageOfNoticesThatCannotBeReadKeepsTheListAndIsAskedForAgain() {
        NoticeManagerActivity notices = open(NoticeManagerActivity.class);
        assertTrue(shows(notices, "物流暂停通知"));
        PullToRefreshBase<?> list = notices.findViewById(R.id.gv_notice_manager);
        // pullUpToRefresh returns true when a refresh starts. The server fails page 2, so the list
        // must keep its first rows and stop refreshing.
        assertTrue(list.pullUpToRefresh()); // 第2页读不出
        assertTrue(waitFor(() -> !list.isRefreshing()));
        assertTrue(shows(notices, "物流暂停通知"));
        // Earlier requests are dropped so that lastRequest sees only the retry. The retry must ask
        // for index 2 again, since the failed page was never added.
        StubServer.forgetRequests();
        assertTrue(list.pullUpToRefresh());
        assertTrue(waitFor(() -> StubServer.lastRequest("Notice/GetNoticeList") != null));
        assertEquals("2", StubServer.lastRequest("Notice/GetNoticeList").get("index"));
    }

    @Test
    public void goodsShareOrdersSwitchBetweenStoreAndPartnerPages() {
        Activity desk = open(LetaoProfitDispatchActivity.class);
        assertTrue(shows(desk, "12.50"));
        tap(desk.getWindow().getDecorView(), "商品分成");
        Activity a = next(desk);
        // The page is the SDK WebView; getView gives the view whose shadow records the URL.
        WebView wv = ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.website_wv)).getView();
        assertTrue(shows(a, "小店推广订单", "合伙人推广订单"));
        // Switching tabs loads the partner page into the same WebView, which replaces the last
        // loaded URL.
        assertEquals(host + "pages/OrderUrlStore.html", shadowOf(wv).getLastLoadedUrl());
        tap(a.getWindow().getDecorView(), "合伙人推广订单");
        assertEquals(host + "pages/OrderUrlHHR.html", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void dataStatisticsShowsTheDaysFigures() {
        assertTrue(shows(open(HomeDataStatisticsActivity.class), "订单数", "36", "2580.00"));
    }

    @Test
    public void aDayPastTheEndOfTheMonthIsTakenAsItsLastDay() {
        Activity a = open(HomeDataStatisticsActivity.class);
        // The start date popup is set to month 4, day 31. April has no 31st, so confirming must
        // show the 30th, the last day of that month.
        a.findViewById(R.id.tv_home_data_statistics_start_date).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) pop.findViewById(R.id.pop_numpk_month)).setValue(4);
        ((NumberPicker) pop.findViewById(R.id.pop_numpk_day)).setValue(31);
        pop.findViewById(R.id.tv_confirm).performClick();
        assertTrue(((TextView) a.findViewById(R.id.tv_home_data_statistics_start_date)).getText().toString().endsWith("年4月30日"));
    }

    @Test
    public void partnerInvitationNeedsAPhoneThenSends() {
        PartnerInvitationActivity a = open(PartnerInvitationActivity.class);
        assertTrue(shows(a, "每邀请一位合伙人可获得奖励", "填写好友手机号"));
        // Sending with an empty phone is refused with a toast before any request; a typed phone
        // then gets the server's success toast.
        a.findViewById(R.id.tv_partner_invitation).performClick();
        assertEquals("请输入用户注册手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_partner_invitation)).setText("13912345678");
        a.findViewById(R.id.tv_partner_invitation).performClick();
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void mapMarksTheStoresOfTheChosenCity() {
        BdMapStoreActivity map = open(BdMapStoreActivity.class);
        // The switch opens the area list. Picking its second city finishes that screen, and the
        // result is handed to the map with receiveResult.
        map.findViewById(R.id.iv_bd_map_store_switch).performClick();
        Activity areas = next(map);
        assertTrue(shows(areas, "北京市", "上海市"));
        row(areas, R.id.lv_life_select_address_content, 1).findViewById(R.id.rl_select_address_content).performClick();
        assertTrue(areas.isFinishing());
        shadowOf(map).receiveResult(areas.getIntent(), Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mapView_bd_map_store)).getMap();
        assertTrue(shows(map, "上海市摇摇车"));
        // Markers appear after the server answers for that city. Clicking the second one opens an
        // info window with that store's name and address.
        assertTrue(waitFor(() -> baidu.getMarkers().size() == 2));
        baidu.performMarkerClick(baidu.getMarkers().get(1));
        String pop = screen(baidu.getInfoWindow().getView());
        assertTrue(pop, pop.contains("阳光小超市") && pop.contains("上海市徐汇区阳光路8号"));
    }

    @Test
    public void memberPageAddsANewTaobaoUser() {
        String url = host + "taobao/store/tbMemberDetail.html";
        BannerDetailActivity page = open(BannerDetailActivity.class, "url", url);
        WebView wv = (WebView) page.findViewById(R.id.website_wv);
        // onPageFinished is called by hand, since the shadow WebView loads no page. The add button
        // is tapped only after that call.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        tap(page.getWindow().getDecorView(), "新增");
        Activity add = next(page);
        assertEquals(AddTaoBaoLXActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.et_add_taobao_lx_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_add_taobao_lx_order_num)).setText("6688");
        tap(add.getWindow().getDecorView(), "提交");
        // The add screen finishes with RESULT_OK and a success toast once the server accepts the
        // phone and the order digits.
        assertTrue(waitFor(add::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void newUserHelpShowsTheServersTips() {
        Activity add = open(AddTaoBaoLXActivity.class);
        tap(add.getWindow().getDecorView(), "首购图说明");
        // The help screen is started after the server answers, and it shows the tips the server
        // sent.
        assertTrue(shows(started(add), "首购拍照图说明", "订单号后四位"));
    }
}
