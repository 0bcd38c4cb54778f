/*
 * Exercises the courier package screens, the active task screens and the proxy statistics against
 * StubServer, whose answers supply every row and text asserted here. Each test opens a screen,
 * reads its text, taps labelled views, and follows the screens it starts using next or started.
 * Rows of lists are built through row from ModuleScreensTest. Toasts, dialogs and popups are read
 * from Robolectric's shadows. Values bound for the server are checked through
 * StubServer.lastRequest, keyed by endpoint path.
 */
package cn.cylelia.manager.modulescreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskGetRewardCheckActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveTaskManageActivity;
import cn.cylelia.manager.module.couriermanager.ui.DataStatisticsActivity;
import cn.cylelia.manager.module.couriermanager.ui.InputCodeActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageGenertakeManagerActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageManagerActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageStorageActivity;
import cn.cylelia.manager.module.couriermanager.ui.PackageTakeByAnotherActivity;
import cn.cylelia.manager.module.couriermanager.ui.TakeGoodsActivity;
import cn.cylelia.manager.module.proxy.ui.ProxyActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.StubServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Courier packages, active tasks and the proxy statistics. */
public class CourierAndTaskTest extends ModuleScreensTest {

    @Test
    public void packagesAreListedForManagingAndTaking() {
        // The same server data feeds both screens: the manager screen shows the tracking number,
        // and the take screen shows the receiver.
        assertTrue(shows(open(PackageManagerActivity.class), "SF1234567890"));
        assertTrue(shows(open(TakeGoodsActivity.class), "赵强"));
    }

    @Test
    public void typedNumberOpensStorageWithThatPackage() {
        Activity a = open(InputCodeActivity.class);
        // With the field empty, confirming is refused with a toast and no screen is started. Only
        // the typed number then opens the storage screen, filled with that package's courier,
        // receiver and shelf from the server.
        tap(a.getWindow().getDecorView(), "确定");
        assertEquals("请输入有效编号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_code_content)).setText("SF9876543210");
        tap(a.getWindow().getDecorView(), "确定");
        assertTrue(shows(next(a), "SF9876543210", "顺丰速运", "李华", "A-004"));
    }

    @Test
    public void voiceInputFillsTheName() {
        PackageStorageActivity a = open(PackageStorageActivity.class);
        // The recognised text comes from the speech.result property, ending in a full stop. The
        // field must then read only "李明", so the trailing "。" is dropped. The property is cleared
        // in finally so later tests see no leftover result.
        System.setProperty("speech.result", "李明。");
        try {
            tap(a.getWindow().getDecorView(), "语音输入姓名");
            assertTrue(waitFor(() -> "李明".equals(((TextView) a.findViewById(R.id.et_ps_uname)).getText().toString())));
        } finally {
            System.clearProperty("speech.result");
        }
    }

    @Test
    public void statisticsShowEachCompanyAndTheTakeCounts() {
        assertTrue(shows(open(DataStatisticsActivity.class), "顺丰速运", "圆通速递"));
        assertTrue(shows(open(PackageTakeByAnotherActivity.class), "待代取"));
    }

    @Test
    public void taskRowOpensItsDetailWhoseButtonsOpenTheUsers() {
        Activity tasks = open(ActiveTaskManageActivity.class);
        // The task name is tapped inside the first grid row, which opens that task's detail
        // screen.
        tap(row(tasks, R.id.gv_content, 0), "新会员推广");
        Activity a = next(tasks);
        assertTrue(shows(a, "最高佣金：50.00元", "10元优惠券", "参与任务", "参与用户"));
        tap(a.getWindow().getDecorView(), "参与用户");
        assertTrue(shows(next(a), "张小明"));
    }

    @Test
    public void packageRowButtonsOpenTheTakeRejectAndReturnDialogs() {
        Activity take = open(TakeGoodsActivity.class);
        // Each step pairs a row button's label with a text its dialog must show. Every dialog is
        // dismissed, so the next getLatestDialog is the one opened by the next tap.
        String[][] steps = {{"取件", "取件码"}, {"拒签", "拒收包裹"}, {"退回", "确定将快递退还吗？"}};
        for (String[] s : steps) {
            assertTrue(shows(take, s[0]));
            tap(take.findViewById(R.id.gv_content), s[0]);
            assertTrue(s[1], screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(s[1]));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The buttons of a package are themselves a ListView inside the row. In the second row,
        // position 1 is the return button.
        ListView buttons = row(take, R.id.gv_content, 1).findViewById(R.id.lv_listitem_package_manager); // 赵强's package
        tap(buttons.getAdapter().getView(1, null, buttons), "退回");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the return removes that package's row only after the server answers, hence
        // the wait.
        assertTrue(waitFor(() -> !screen(take.getWindow().getDecorView()).contains("赵强")));
    }

    @Test
    public void aPackageOfAnotherPhoneTickedByMistakeLeavesTheBatchTakeWorking() {
        Activity take = open(TakeGoodsActivity.class);
        // The first and second rows belong to different phone numbers. Ticking both raises the
        // warning toast, and the batch take button in the popup must still open the take dialog
        // with its pickup code field.
        row(take, R.id.gv_content, 0).findViewById(R.id.rb_listitem_package_manager_check_box).performClick(); // 王芳
        row(take, R.id.gv_content, 1).findViewById(R.id.rb_listitem_package_manager_check_box).performClick(); // 赵强
        assertEquals("请选择相同手机号的包裹", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_btn_batchlot_take).performClick();
        assertTrue(screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取件码"));
    }

    @Test
    public void aReturnAfterAStorePasswordPickupSendsNoPassword() {
        // A pickup with the store code box ticked sends the typed 8888 as StorePassword. A later
        // return on another row must send an empty StorePassword, so the value from the pickup
        // dialog does not leak into the return request.
        Activity a = open(PackageManagerActivity.class);
        ListView buttons = row(a, R.id.gv_content, 0).findViewById(R.id.lv_listitem_package_manager); // 王芳's package
        tap(buttons.getAdapter().getView(0, null, buttons), "取件");
        Dialog take = ShadowDialog.getLatestDialog();
        ((CheckBox) take.findViewById(R.id.cb_store_code_number)).setChecked(true);
        ((EditText) take.findViewById(R.id.et_take_package_number)).setText("8888");
        take.findViewById(R.id.dialogCommon_tv_btnLeft).performClick();
        assertTrue(waitFor(() -> StubServer.lastRequest("ExpressIndex/OrderOperation") != null));
        assertEquals("8888", StubServer.lastRequest("ExpressIndex/OrderOperation").get("StorePassword"));
        buttons = row(a, R.id.gv_content, 1).findViewById(R.id.lv_listitem_package_manager); // 赵强's package
        tap(buttons.getAdapter().getView(1, null, buttons), "退回");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The wait keys on action_code, so it passes only once the return request, not the earlier
        // pickup, is the latest one recorded for this endpoint.
        assertTrue(waitFor(() -> "TuiHuan".equals(StubServer.lastRequest("ExpressIndex/OrderOperation").get("action_code"))));
        assertEquals("", StubServer.lastRequest("ExpressIndex/OrderOperation").get("StorePassword"));
    }

    @Test
    public void aTypedNumberTheServerDoesNotKnowIsKept() {
        // A number without a server record still opens the storage screen. The typed number is
        // kept in the form next to the shelf the server assigns.
        Activity a = open(InputCodeActivity.class);
        ((EditText) a.findViewById(R.id.et_code_content)).setText("YT1112223334");
        tap(a.getWindow().getDecorView(), "确定");
        assertTrue(shows(next(a), "YT1112223334", "A-003"));
    }

    @Test
    public void rewardCheckSearchesThenVerifiesTheMember() {
        Activity a = open(ActiveTaskGetRewardCheckActivity.class);
        // An empty search is refused with a toast. The result screen is started only after the
        // server answers, so started waits for it.
        tap(a.getWindow().getDecorView(), "查询");
        assertEquals("请输入要验证的会员名或手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_active_reward_check_search)).setText("13912345678");
        tap(a.getWindow().getDecorView(), "查询");
        Activity result = started(a);
        assertTrue(shows(result, "张小明", "新会员推广", "已获取"));
        // Verifying updates the same result screen to its verified state, which offers a photo
        // upload.
        tap(result.getWindow().getDecorView(), "验证");
        assertTrue(shows(result, "已验证", "拍照上传"));
    }

    @Test
    public void proxyShowsProfitSharesThenOtherCountsByDay() {
        Activity a = open(ProxyActivity.class);
        // The first tab shows the profit share and its amount. The right menu switches to the
        // other counts on the same screen.
        assertTrue(shows(a, "40%", "(￥1200.00)"));
        a.findViewById(R.id.rl_proxy_menu_right).performClick();
        assertTrue(shows(a, "35", "18"));
        tap(a.getWindow().getDecorView(), "小店明细");
        // The shop detail screen lists the daily rows the server returns.
        assertTrue(shows(next(a), "门店/小店/合伙人日统计", "2026-12-15"));
    }

    @Test
    public void proxyShowsOneTabAfterRecreate() {
        BaseApplication.getBaseApplication().initSdk();
        // Built by hand rather than with open, so that the controller can recreate the activity
        // after the tab switch. After the recreate, the fragment manager must show the profit
        // fragment alone, not both tabs.
        ActivityController<ProxyActivity> c = Robolectric.buildActivity(ProxyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)).setup();
        assertTrue(shows(c.get(), "40%"));
        c.get().findViewById(R.id.rl_proxy_menu_right).performClick();
        assertTrue(shows(c.get(), "35", "18"));
        ProxyActivity a = c.recreate().get();
        waitFor(() -> true);
        assertEquals(Arrays.asList("ProxyProfitStatisticsFragment"), visibleFragments(a.getSupportFragmentManager()));
    }

    @Test
    public void takeByAnotherOpensThatStatusesPackagesAndTakesOneFree() {
        Activity stats = open(PackageTakeByAnotherActivity.class);
        // The first status row opens the packages with that status, including the take fee still
        // to collect.
        row(stats, R.id.ptr_gv_content, 0).performClick();
        Activity a = next(stats);
        assertTrue(shows(a, "包裹代取", "待代取", "张小明", "保温杯", "待收取代取费用：3.00元"));
        // The logistics query on the second row answers in a dialog that names its courier
        // company.
        tap(row(a, R.id.gv_content, 1), "查看物流"); // 李华's 顺丰 package
        assertTrue(waitFor(() -> screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("顺丰速运")));
        tap(row(a, R.id.gv_content, 0), "免费代取");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aTakeAfterTheSecondPageShowsTheFirstPageOnce() {
        Activity stats = open(PackageTakeByAnotherActivity.class);
        row(stats, R.id.ptr_gv_content, 0).performClick();
        PackageGenertakeManagerActivity a = (PackageGenertakeManagerActivity) next(stats);
        AdapterView<?> l = list(a, R.id.gv_content);
        // The pull-up is called directly with a null view, and page two raises the list from 2
        // rows to 4. After a free take, the list is reloaded from the first page and must hold its
        // 2 rows once, not have them appended to the 4.
        a.onPullUpToRefresh(null);
        assertTrue(waitFor(() -> l.getAdapter().getCount() == 4));
        tap(row(a, R.id.gv_content, 0), "免费代取");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> l.getAdapter().getCount() == 2));
    }

    @Test
    public void submitUserInfoChecksTheFieldsThenSendsTheMember() {
        Activity tasks = open(ActiveTaskManageActivity.class);
        tap(row(tasks, R.id.gv_content, 1), "录入信息");
        Activity a = next(tasks);
        View root = a.getWindow().getDecorView();
        assertTrue(shows(a, "年货节推广", "拍照上传"));
        // The loading dialog closes once the product list has arrived; the fields are checked only
        // after that.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // 产品列表已到
        EditText name = (EditText) a.findViewById(R.id.et_submit_user_info_name);
        EditText phone = (EditText) a.findViewById(R.id.et_submit_user_info_phone);
        // Each step gives a name, a phone and the toast expected: empty name, then empty phone,
        // then no product chosen. This fixes the order in which the fields are checked.
        String[][] steps = {{"", "", "请输入您的姓名"}, {"王芳", "", "请输入您的手机号"}, {"王芳", "1391234", "请选择参与的产品"}};
        for (String[] s : steps) {
            name.setText(s[0]);
            phone.setText(s[1]);
            tap(root, "提交");
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        a.findViewById(R.id.tv_submit_user_info_task_detail).performClick();
        ListView products = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_inner_task_content);
        // The second entry of the product popup is picked, and its name then appears on the
        // screen.
        products.getAdapter().getView(1, null, products).performClick();
        assertTrue(shows(a, "坚果大礼包"));
        tap(root, "提交");
        // With a product chosen, the 7-digit phone "1391234" now fails the format check.
        assertEquals("输入的手机号不符合规则", ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        tap(root, "提交");
        // A successful submit empties the name field, which the wait uses as the sign that the
        // answer arrived; the success dialog is then read.
        assertTrue(waitFor(() -> name.getText().length() == 0));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing() && screen(result.getWindow().getDecorView()).contains("成功"));
    }

    @Test
    public void profitDaysShowTheChosenMonth() {
        Activity proxy = open(ProxyActivity.class);
        assertTrue(shows(proxy, "40%"));
        tap(proxy.getWindow().getDecorView(), "每日明细");
        Activity a = next(proxy);
        assertTrue(shows(a, "利润日统计", "2026-12-16", "￥120.00"));
        // The date popup's pickers are set to 2025 and 11. Confirming reloads the days of that
        // month, with the title and rows following the chosen date.
        a.findViewById(R.id.tv_profit_day_statistics_choose_data).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) pop.findViewById(R.id.pop_numpk_year)).setValue(2025);
        ((NumberPicker) pop.findViewById(R.id.pop_numpk_month)).setValue(11);
        tap(pop, "确定");
        assertTrue(shows(a, "2025年11月", "2025-11-30", "￥66.00"));
    }
}
