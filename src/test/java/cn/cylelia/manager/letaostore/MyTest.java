/*
 * Tests the merchant "my" screens by driving them against the stub server. Each test opens a
 * screen, waits for text to appear, then taps rows, buttons or dialogs. It checks the next started
 * activity, the latest toast, or the request the stub server last recorded. The failure tests
 * point HttpClientUtils.APP_HOST at a host in the .invalid domain, which never resolves, so the
 * next request fails. Some of them then put host back, so that tapping reload can reach the stub
 * server. StubServer.forgetRequests clears the recorded requests, so lastRequest only sees what
 * comes after it.
 */
package cn.cylelia.manager.letaostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.letao_module.sft.ui.AddSftActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoBaseSettingActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoBaseSettingChangePwdActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoEditStoreMemberInfoActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyMessageActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyNoticeActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMySMSManagementActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyTakeMoneyCodeActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoSMSHandleRecordActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoSellerInfoActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoStoreMemberManageActivity;
import cn.cylelia.manager.letao_module.my.ui.PermissionsSetActivity;
import cn.cylelia.manager.letao_module.my.view.LetaoAddStoreMemberActivity;
import cn.cylelia.manager.utils.SharePre;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 我的：商户信息、基础设置、改密码、店员、短信管理与充值、收款码、消息与公告。 */
public class MyTest extends LetaoStoreTest {

    @Test
    public void sellerInfoAndSettings() {
        // Each line opens a fresh screen and only asserts one text that the screen fills in from
        // its stub answer, such as the contact phone or the masked account number.
        assertTrue(shows(open(LetaoSellerInfoActivity.class), "需要修改资料，请致电：13800000001"));
        assertTrue(shows(open(LetaoBaseSettingActivity.class), "基础设置"));
        assertTrue(shows(open(LetaoBaseSettingChangePwdActivity.class), "138****0001"));
        assertTrue(shows(open(PermissionsSetActivity.class), "去设置"));
    }

    @Test
    public void rejectedSellerInfoShowsTheReasonThenOpensTheSettlementForm() {
        // The role must be stored before the screen opens, because the test expects the screen to
        // show the rejected-data row with its reason link for this role.
        SharePre.getInstance(RuntimeEnvironment.getApplication()).setValue("store_role", "1"); // 店主登录后
        Activity a = open(LetaoSellerInfoActivity.class);
        assertTrue(shows(a, "档口名称", "乐淘便利店", "资料驳回"));
        tap(a.getWindow().getDecorView(), "驳回原因");
        // The reason appears in a dialog, not in the activity, so later lookups and taps go
        // through the latest dialog's own decor view.
        View reason = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(screen(reason).contains("营业执照照片不清晰，请重新上传。"));
        tap(reason, "去修改");
        // Choosing to edit from the reason dialog starts the settlement form from the seller info
        // screen.
        assertTrue(next(a) instanceof AddSftActivity);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        // Both rows are tapped on the same settings screen, and each started screen is checked
        // right after its own tap.
        Activity settings = open(LetaoBaseSettingActivity.class);
        tap(settings.getWindow().getDecorView(), "修改密码");
        assertTrue(next(settings) instanceof LetaoBaseSettingChangePwdActivity);
        tap(settings.getWindow().getDecorView(), "权限控制");
        assertTrue(next(settings) instanceof PermissionsSetActivity);
    }

    @Test
    public void storeMembersListEditAndAdd() {
        Activity members = open(LetaoStoreMemberManageActivity.class);
        assertTrue(shows(members, "13800000002"));
        // Row 1 is the second member, whose name carries the （二） suffix, so the edit screen that
        // opens should show that member's e-mail.
        tap(row(members.getWindow().getDecorView(), 1), "王小明（二）");
        Activity edit = next(members);
        assertTrue(edit instanceof LetaoEditStoreMemberInfoActivity);
        assertTrue(shows(edit, "wangxm2@example.com"));
        Activity add = open(LetaoAddStoreMemberActivity.class);
        // Submitting the empty add form fails on the phone check before any request, so the toast
        // can be read at once without waiting.
        add.findViewById(R.id.tv_letao_add_store_member_submit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedMemberFetchOffersTheReload() {
        // With the host unreachable, the member fetch for user 1001 fails and the loading view
        // must switch to its failure text.
        HttpClientUtils.APP_HOST = "http://stand-in.invalid/"; // 无网络
        Activity edit = open(LetaoEditStoreMemberInfoActivity.class, "userid", "1001");
        assertTrue(waitFor(() -> edit.findViewById(R.id.loading_tv_failed).isShown()));
        // The host is put back before the reload tap, so that the second fetch reaches the stub
        // server and fills in the e-mail.
        HttpClientUtils.APP_HOST = host;
        ((ViewGroup) edit.findViewById(R.id.common_loadingview)).getChildAt(0).performClick(); // 重新加载
        assertTrue(shows(edit, "wangxm@example.com"));
    }

    @Test
    public void aRefusedMemberFetchOffersTheReload() {
        // The stub server refuses user 1003, and a refused answer must show the same failure text
        // as a network error.
        Activity edit = open(LetaoEditStoreMemberInfoActivity.class, "userid", "1003");
        assertTrue(waitFor(() -> edit.findViewById(R.id.loading_tv_failed).isShown()));
    }

    @Test
    public void aRefusedMemberEditStaysOpen() {
        Activity edit = open(LetaoEditStoreMemberInfoActivity.class, "userid", "1001");
        // Changing the phone to one the stub server reports as taken makes the save fail with its
        // message.
        assertTrue(shows(edit, "wangxm@example.com"));
        ((EditText) edit.findViewById(R.id.et_add_store_member_phone)).setText("13900000000");
        edit.findViewById(R.id.tv_letao_edit_store_member_info_commit).performClick();
        assertTrue(waitFor(() -> "该手机号已被其他店员使用".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the screen stays open, and its result code is still the default
        // RESULT_CANCELED, so the opener sees no change.
        assertFalse(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void aFailedMemberListRefreshStopsThePullIndicator() {
        Activity members = open(LetaoStoreMemberManageActivity.class);
        assertTrue(shows(members, "13800000002"));
        // The host is broken only after the first page is shown, so the failure hits the pull-down
        // refresh alone.
        HttpClientUtils.APP_HOST = "http://stand-in.invalid/"; // 无网络
        PullToRefreshGridView grid = members.findViewById(R.id.gv_content);
        assertTrue(grid.pullDownToRefresh());
        // The pull indicator has to stop even when the request fails; otherwise isRefreshing stays
        // true and the wait times out.
        assertTrue(waitFor(() -> !grid.isRefreshing()));
    }

    @Test
    public void aFailedPhoneSwitchFlipsTheIconBack() {
        Activity members = open(LetaoStoreMemberManageActivity.class);
        assertTrue(shows(members, "13800000002"));
        HttpClientUtils.APP_HOST = "http://stand-in.invalid/"; // 无网络
        // The click flips the icon's selected state at once, before the request returns; the
        // failed request must then flip it back.
        View icon = members.findViewById(R.id.iv_letao_store_member_manage);
        icon.performClick();
        assertTrue(icon.isSelected());
        assertTrue(waitFor(() -> !icon.isSelected()));
    }

    @Test
    public void aNewStoreLocationKeepsTheFloorAndNumber() {
        Activity a = open(LetaoSellerInfoActivity.class);
        assertTrue(shows(a, "一楼 A12"));
        // Tapping the address row starts the location picker, and the test answers it as if a new
        // point had been chosen.
        tapRow(a.getWindow().getDecorView(), "店铺地址");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("lat", "30.28").putExtra("lng", "120.15").putExtra("address", "杭州市西湖区").putExtra("name", "文三路200号"));
        assertTrue(waitFor(() -> StubServer.lastRequest("ZhongJieCashierDesk/SaveStoreLocation") != null));
        // The saved location must still carry the floor and shop number that were shown before the
        // new point was picked.
        assertEquals("一楼 A12", StubServer.lastRequest("ZhongJieCashierDesk/SaveStoreLocation").get("subaddress"));
    }

    @Test
    public void smsHandleRecords() {
        assertTrue(shows(open(LetaoSMSHandleRecordActivity.class), "操作记录"));
    }

    @Test
    public void aRefusedSmsSwitchChangeSetsTheSwitchBack() {
        Activity a = open(LetaoMySMSManagementActivity.class);
        // 3条 is the remaining message count; waiting for it ensures the switches have loaded
        // before they are clicked.
        assertTrue(shows(a, "3条"));
        View seckill = a.findViewById(R.id.seckill_order_sms_swtich);
        // The stub server refuses this first change, so the screen shows its failure toast.
        seckill.performClick();
        assertTrue(waitFor(() -> "设置失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        // Clearing the recorded requests means the next lastRequest can only be the second click's
        // request.
        StubServer.forgetRequests();
        seckill.performClick();
        assertTrue(waitFor(() -> StubServer.lastRequest("LtNotice/SetSecKillOrderSmsSwitch") != null));
        // Expecting "0" again shows that the switch was set back after the refusal; had it kept
        // the refused change, this click would ask for the opposite value.
        assertEquals("0", StubServer.lastRequest("LtNotice/SetSecKillOrderSmsSwitch").get("SecKillOrderSmsSwitch"));
    }

    @Test
    public void smsRechargeEndsUnpaidWhenWeChatCannotBeReached() {
        Activity a = open(LetaoMySMSManagementActivity.class);
        assertTrue(shows(a, "3条"));
        // Clicking the remaining count opens the recharge dialog, which loads its message packages
        // before it can be used.
        a.findViewById(R.id.tv_surplus_sms_number).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> screen(recharge.getWindow().getDecorView()).matches(".*500条短信.*现有条数：3条.*")));
        tap(recharge.getWindow().getDecorView(), "微信支付");
        // Paying before a package is chosen stops with a toast and sends no payment.
        assertEquals("请选择短信包", ShadowToast.getTextOfLatestToast());
        tap(row(recharge.getWindow().getDecorView(), 0), "500条短信");
        tap(recharge.getWindow().getDecorView(), "微信支付");
        // WeChat cannot be reached under the test, so the payment ends with wx_call_failed. The
        // dialog must close and the count must stay 3, since nothing was paid.
        assertTrue(waitFor(() -> a.getString(R.string.wx_call_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(recharge.isShowing());
        assertTrue(shows(a, "3条"));
    }

    @Test
    public void takeMoneyCodeShowsTheCodeImage() {
        Activity a = open(LetaoMyTakeMoneyCodeActivity.class);
        WebView code = a.findViewById(R.id.wv_letao_my_take_money_code);
        // The code image is loaded into a WebView from host, and the load completes
        // asynchronously, so the test waits for the last loaded URL.
        assertTrue(waitFor(() -> (host + "images/take_money_code.png").equals(shadowOf(code).getLastLoadedUrl())));
        assertTrue(shows(a, "扫码收款", "保存"));
    }

    @Test
    public void messageRowOpensItsDetail() {
        Activity list = open(LetaoMyMessageActivity.class);
        assertTrue(shows(list, "本店新品上架，欢迎选购！（二）"));
        tap(row(list.getWindow().getDecorView(), 1), "本店新品上架，欢迎选购！（二）");
        // The detail screen shows the title, time and content of the tapped second message.
        assertTrue(shows(next(list), "消息详情", "店铺公告（二）", "2024-05-19 15:20:00", "本店新品上架，欢迎选购！（二）"));
    }

    @Test
    public void reloadAfterAFailedThirdPageOfMessagesListsEachMessageOnce() {
        Activity list = open(LetaoMyMessageActivity.class);
        assertTrue(shows(list, "本店新品上架，欢迎选购！（二）"));
        PullToRefreshGridView grid = list.findViewById(R.id.gv_content);
        // Two pulls ask for pages 2 and 3; the stub server answers page 3 with an error.
        for (int page = 2; page <= 3; page++) { // 第3页答错误
            assertTrue(grid.pullUpToRefresh());
            // Waiting for each refresh to end keeps the two pulls from overlapping, so each one
            // sends its own request.
            assertTrue(waitFor(() -> !grid.isRefreshing()));
        }
        ((ViewGroup) list.findViewById(R.id.loadingview_package_manager)).getChildAt(0).performClick(); // 重新加载
        // The reload must start again from index 1, and the list must hold 2 rows, so rows already
        // shown are not added a second time.
        assertTrue(waitFor(() -> "1".equals(StubServer.lastRequest("LtNotice/GetLeTaoMessage").get("index"))
                && grid.getRefreshableView().getAdapter().getCount() == 2));
    }

    @Test
    public void noticeRowOpensItsPage() {
        Activity list = open(LetaoMyNoticeActivity.class);
        assertTrue(shows(list, "收款费率调整公告", "自6月1日起微信收款费率调整为0.38%。"));
        tap(row(list.getWindow().getDecorView(), 1), "收款费率调整公告");
        Activity detail = next(list);
        assertTrue(shows(detail, "公告详情"));
        // The notice page URL is built from host and the notice id, and it is read without waiting
        // because loading starts while the screen opens.
        assertEquals(host + "pages/notice_1002.html", shadowOf((WebView) detail.findViewById(R.id.wv_notice_detail)).getLastLoadedUrl());
    }
}
