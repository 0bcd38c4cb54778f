/*
 * Drives the member screens: the three member lists, team ticking, remarks, point changes, point
 * settings, spend history and notices. Rows are reached through row from LetaoStoreTest, which
 * builds the list adapter's view for a position, so clicks reach the row's own listeners. Paging
 * tests pull the list up, wait for the refresh to end, clear the recorded requests, pull again and
 * read the index sent. A failed or empty page must be asked for again rather than skipped.
 */
package cn.cylelia.manager.letaostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.member.ui.LetaoIntegralSettingActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoMyMemberActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoMyMembersActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoMyMembersNewActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSendNoticeActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSendNoticeDetailActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSpendMoneyHistoryActivity;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 会员：列表、备注、积分变更、积分设置、消费记录、公告。 */
public class MemberTest extends LetaoStoreTest {

    @Test
    public void memberListsShowMembers() {
        assertTrue(shows(open(LetaoMyMembersNewActivity.class), "13800000002", "积分120"));
        assertTrue(shows(open(LetaoMyMemberActivity.class), "生日：1990-06-15"));
        assertTrue(shows(open(LetaoMyMembersActivity.class), "团队(3)"));
    }

    @Test
    public void tickingATeamMemberOffersANoticeToThem() {
        Activity a = open(LetaoMyMembersActivity.class);
        assertTrue(shows(a, "李华"));
        View root = a.getWindow().getDecorView();
        // The first row starts ticked, so the first click unticks it and the second ticks it
        // again. The notice button then counts one recipient.
        row(root, 0).findViewById(R.id.rb_listitem_letao_my_member_check_box).performClick(); // 先取消勾选
        row(root, 0).findViewById(R.id.rb_listitem_letao_my_member_check_box).performClick();
        assertTrue(shows(a, "新增公告（1）"));
    }

    @Test
    public void remarkDialogSavesTheRemark() {
        Activity a = open(LetaoMyMemberActivity.class);
        assertTrue(shows(a, "13800000001"));
        // A long press on a row's content opens the remark dialog for that member.
        row(a.getWindow().getDecorView(), 0).findViewById(R.id.ll_listitem_letao_member_content).performLongClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.dialogCommon_et_content)).setText("老顾客");
        tap(remark.getWindow().getDecorView(), "保存");
        // A saved remark is shown in brackets after the name.
        assertTrue(shows(a, "王小明（老顾客）"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        row(a.getWindow().getDecorView(), 1).findViewById(R.id.ll_listitem_letao_member_content).performLongClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogCommon_et_content)).setText("常客");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        // Saving a remark on the second row must leave the first row's remark in place.
        assertTrue(shows(a, "王小明（二）（常客）", "王小明（老顾客）"));
    }

    @Test
    public void aFailedPageOfRecipientsEndsTheRefreshAndIsAskedForAgain() {
        Activity a = open(LetaoSendNoticeDetailActivity.class, "id", "1001", "title", "公告详情");
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        assertTrue(shows(a, "王小明"));
        PullToRefreshBase<?> list = a.findViewById(R.id.gv_content);
        // Page 2 of recipients answers with an error, and the refresh must still end.
        assertTrue(list.pullUpToRefresh()); // 第2页答错误
        assertTrue(waitFor(() -> !list.isRefreshing()));
        StubServer.forgetRequests();
        assertTrue(list.pullUpToRefresh());
        assertTrue(waitFor(() -> StubServer.lastRequest("ZhongJieCashierDesk/ReciveAnnounceList") != null));
        // The next pull asks for index 2 again, since the failed page did not advance the counter.
        assertEquals("2", StubServer.lastRequest("ZhongJieCashierDesk/ReciveAnnounceList").get("index"));
    }

    @Test
    public void integralChangeDialogChecksThenSends() {
        Activity a = open(LetaoMyMembersNewActivity.class);
        assertTrue(shows(a, "积分变更"));
        tap(row(a.getWindow().getDecorView(), 1), "积分变更");
        Dialog change = ShadowDialog.getLatestDialog();
        // The dialog checks the point type first, then the amount.
        tap(change.getWindow().getDecorView(), "确定");
        assertEquals("请选择积分类型", ShadowToast.getTextOfLatestToast());
        tap(change.getWindow().getDecorView(), "消费积分");
        tap(change.getWindow().getDecorView(), "确定");
        assertEquals("请输入本次消费积分", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_dialog_apply_team_content)).setText("30");
        // Adding 30 consumption points to the second member takes their shown points from 120 to
        // 150, while the first member stays at 120.
        tap(change.getWindow().getDecorView(), "确定");
        // 变更的是第二位会员的积分，第一位仍是120
        assertTrue(shows(a, "积分150", "积分120"));
    }

    @Test
    public void integralSettingNeedsAValue() {
        Activity a = open(LetaoIntegralSettingActivity.class);
        ((EditText) a.findViewById(R.id.et_integral_setting_integral)).setText("");
        tap(a.getWindow().getDecorView(), "保存");
        // An empty value is refused with 请输入内容 before any request is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_integral_setting_integral)).setText("200");
        tap(a.getWindow().getDecorView(), "保存");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void integralSettingStaysUsableAfterASaveAnsweredWithoutSettings() {
        Activity a = open(LetaoIntegralSettingActivity.class);
        EditText integral = a.findViewById(R.id.et_integral_setting_integral);
        // Waits for the saved settings to load, with 100 as the value, before editing.
        assertTrue(waitFor(() -> "100".equals(integral.getText().toString())));
        integral.setText("300"); // 这次保存的答复不带设置
        tap(a.getWindow().getDecorView(), "保存");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        // The toast is reset so the wait below sees only the second save's toast, not the first
        // one's.
        ShadowToast.reset();
        // This row sets the validity choice that the second save must send as integralValid "2".
        // The screen must still have usable settings after the first reply came without them.
        a.findViewById(R.id.rela_integral_setting_ndql).performClick();
        integral.setText("200");
        tap(a.getWindow().getDecorView(), "保存");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        // integralInfo is sent as a JSON string, so it is parsed before integralValid is read.
        assertEquals("2", JSON.parseObject(StubServer.lastRequest("LetaoStore/SetPoints").get("integralInfo")).getString("integralValid"));
    }

    @Test
    public void anEmptyNextPageOfNoticesKeepsTheListAndIsAskedForAgain() {
        Activity a = open(LetaoSendNoticeActivity.class);
        assertTrue(shows(a, "标题"));
        PullToRefreshBase<?> list = a.findViewById(R.id.gv_content);
        // Page 2 of notices is empty: the refresh must end and the page-1 rows must stay.
        assertTrue(list.pullUpToRefresh()); // 第2页为空
        assertTrue(waitFor(() -> !list.isRefreshing()));
        assertTrue(shows(a, "标题"));
        StubServer.forgetRequests();
        assertTrue(list.pullUpToRefresh());
        assertTrue(waitFor(() -> StubServer.lastRequest("ZhongJieCashierDesk/AnnounceList") != null));
        // The next pull asks for index 2 again, so an empty page is not counted as loaded.
        assertEquals("2", StubServer.lastRequest("ZhongJieCashierDesk/AnnounceList").get("index"));
    }

    @Test
    public void spendHistoryAndNotices() {
        assertTrue(shows(open(LetaoSpendMoneyHistoryActivity.class), "36.80"));
        assertTrue(shows(open(LetaoSendNoticeActivity.class), "标题"));
        Activity detail = open(LetaoSendNoticeDetailActivity.class, "id", "1001", "title", "公告详情");
        // The detail screen loads its recipients only after the title-bar button is clicked.
        detail.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        assertTrue(shows(detail, "王小明"));
    }
}
