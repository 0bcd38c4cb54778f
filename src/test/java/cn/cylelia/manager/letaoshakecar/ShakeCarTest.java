/*
 * Drives the 摇摇车 screens: device list, stock and restock, fault upload, income and start details,
 * videos and module binding. Each test opens one screen with the extras it needs, waits for the
 * loaded rows to show, then clicks and checks toasts, finishing, or the screen and extras a click
 * starts. Paging tests pull the list and then read the last request the test server recorded. That
 * shows which page number the screen asked for, so a failed or empty page can be told apart from
 * one that advanced the counter.
 */
package cn.cylelia.manager.letaoshakecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.ui.DzpCodeActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoLongRangeTopScoresActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoMyIncomeActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManageBindModuleStepActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManagePZDtailActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarStartDtailActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarVideoActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManageActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoStockManageActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoTurntablePrizeSettingActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.SellSetActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.UploadFaultActivity;

import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 摇摇车: devices, stock, fault upload, income and start details, videos, module binding. */
public class ShakeCarTest extends LetaoShakeCarTest {

    @Test
    public void stockShowsTodaysGrabsStockAndRestockRows() {
        // The stockcode extra picks the stock record whose total, 86, and daily rows are shown.
        Activity a = open(LetaoStockManageActivity.class, "stockcode", "KC1001");
        assertTrue(shows(a, "库存管理", "(库存86)", "12", "2024-05-20", "2024-05-19"));
    }

    @Test
    public void faultUploadWantsCarAndReasonThenReports() {
        Activity a = open(UploadFaultActivity.class);
        assertTrue(shows(a, "无法启动", "投币不识别"));
        a.findViewById(R.id.tv_upload_fault_commit).performClick();
        // Submitting checks the car first, before the reason: with neither chosen, only the car
        // toast appears.
        assertEquals("请选择故障车辆", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_upload_fault_car_choose).performClick();
        // Confirming the car dialog without changing its selection takes the preselected car,
        // expected to be 摇摇车一号.
        tapInDialog("确定");
        assertTrue(shows(a, "摇摇车一号"));
        a.findViewById(R.id.tv_upload_fault_commit).performClick();
        assertEquals("请选择故障原因", ShadowToast.getTextOfLatestToast());
        // A reason is chosen by tapping its label. After that the submit passes both checks and
        // the screen finishes.
        tap(a.getWindow().getDecorView(), "投币不识别");
        a.findViewById(R.id.tv_upload_fault_commit).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomeShowsTotalsAndOpensStartDetail() {
        Activity a = open(LetaoMyIncomeActivity.class);
        assertTrue(shows(a, "968.50", "摇摇车一号", "摇摇车二号"));
        a.findViewById(R.id.tv_letao_my_income_shake_start_detail).performClick();
        Activity detail = next(a);
        assertEquals(LetaoShakeCarStartDtailActivity.class, detail.getClass());
        assertTrue(shows(detail, "微信支付启动", "投币启动"));
    }

    @Test
    public void failedIncomeRefreshStopsThePullIndicator() {
        Activity a = open(LetaoMyIncomeActivity.class);
        assertTrue(shows(a, "摇摇车一号"));
        a.findViewById(R.id.tv_letao_my_income_time_select).performClick();
        // The time filter's result is handed back directly with filter type "2" and an old date.
        // That sets up the refresh the test expects to fail, and the test passes only if the
        // failure path still ends the pull indicator.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("filter_type", "2").putExtra("filter_data", "2020-01-01"));
        PullToRefreshListView lv = a.findViewById(R.id.lv_my_income_content);
        lv.pullDownToRefresh();
        assertTrue(waitFor(() -> !lv.isRefreshing()));
    }

    @Test
    public void emptyNextStartDetailPageKeepsTheRowsAndItsPageNumber() {
        Activity a = open(LetaoShakeCarStartDtailActivity.class);
        assertTrue(shows(a, "微信支付启动"));
        PullToRefreshListView lv = a.findViewById(R.id.lv_content);
        // Two pulls up, each waited out. Page 1 is already loaded; the first pull gets an empty
        // page 2; the second must ask for page 2 again, not page 3. This shows that an empty page
        // does not advance the page counter.
        for (int i = 0; i < 2; i++) {
            lv.pullUpToRefresh();
            assertTrue(waitFor(() -> !lv.isRefreshing()));
        }
        assertEquals("2", StubServer.lastRequest("KiddieRideManage/GetYYCStartList").get("page_no"));
        // The rows from page 1 must survive the empty page.
        assertTrue(screen(lv).contains("微信支付启动"));
    }

    @Test
    public void equilibrateTopScoresAndVideosListTheServersRows() {
        assertTrue(shows(open(LetaoShakeCarManagePZDtailActivity.class), "平账明细", "5月第3周分账", "+96.00"));
        assertTrue(shows(open(LetaoLongRangeTopScoresActivity.class), "远程上分", "摇摇车一号", "离线"));
        assertTrue(shows(open(LetaoShakeCarVideoActivity.class), "摇摇车使用说明", "模块绑定教程"));
    }

    @Test
    public void bindModuleStepsScanThePaymentCodeAndConfirmTheSettings() {
        Activity a = open(LetaoShakeCarManageBindModuleStepActivity.class);
        // The step-four view is held on to so that taps and visibility checks stay inside it,
        // since other steps may have buttons with the same labels.
        View four = a.findViewById(R.id.ll_le_tao_bind_module_step_four_content);
        assertTrue(shows(a, "关联娱乐设备", "已关联设备：摇摇车一号"));
        assertEquals("摇摇车", ((TextView) a.findViewById(R.id.tv_le_tao_bind_module_step_four_category)).getText().toString());
        // Cancelling in step four goes back to the scan step and hides step four.
        tap(four, "取消");
        assertTrue(shows(a, "扫描收款码"));
        assertEquals(View.GONE, four.getVisibility());
        a.findViewById(R.id.tv_le_tao_bind_module_step_three_scan_payment_code).performClick();
        Activity scan = next(a);
        assertEquals(ScanCodeActivity.class, scan.getClass());
        ((EditText) scan.findViewById(R.id.et_scan_code_content)).setText("PAY20240520");
        scan.findViewById(R.id.tv_scan_code_confirm).performClick();
        // The scan screen's result goes back to the binding screen, which must answer with the
        // bind confirmation dialog.
        back(a, scan);
        assertTrue(screen(dialog().getWindow().getDecorView()).contains("是否确认将此付款码绑定此娱乐设备？"));
        tapInDialog("确定");
        // Confirming the bind reveals step four again; its 确定 then finishes the screen with 成功.
        assertTrue(waitFor(() -> four.getVisibility() == View.VISIBLE));
        tap(four, "确定");
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceRowsOpenTheirMarketingAwardsWinnersAndStockScreens() {
        Activity a = open(LetaoShakeCarManageActivity.class);
        assertTrue(shows(a, "门店分成70%", "平台自营", "修改奖项", "选拼摇机"));
        ListView cars = a.findViewById(R.id.lv_shake_car_manage_shake_car);
        // Rows choose their 微信营销 target by row. The first row starts a screen given its pay code,
        // PAY1001, while the third opens SellSetActivity.
        tap(cars.getChildAt(0), "微信营销");
        assertEquals("PAY1001", shadowOf(a).getNextStartedActivity().getStringExtra("PayCode"));
        tap(cars.getChildAt(2), "微信营销");
        assertEquals(SellSetActivity.class, next(a).getClass());
        tap(cars, "设置奖项");
        assertEquals(LetaoTurntablePrizeSettingActivity.class, next(a).getClass());
        tap(cars, "中奖用户");
        assertEquals("MAC0001", shadowOf(a).getNextStartedActivity().getStringExtra("mac_code"));
        tap(cars, "库存30");
        // The 库存30 link must open a screen whose remaining stock reads 86.
        assertTrue(shows(next(a), "剩余库存", "86"));
    }

    @Test
    public void restockGoesThroughItsDialog() {
        Activity a = open(LetaoStockManageActivity.class, "stockcode", "KC1001");
        assertTrue(shows(a, "(库存86)"));
        a.findViewById(R.id.ll_stock).performClick();
        Dialog d = dialog();
        tapInDialog("提交");
        // An empty restock amount is refused with a toast, and the dialog stays open for the next
        // try.
        assertEquals("请输入补充数量", ShadowToast.getTextOfLatestToast());
        typeInDialog(R.id.dialog_et_supplement_number, "20");
        tapInDialog("提交");
        // With an amount, the dialog closes right away, before the asynchronous 成功 toast that the
        // next line waits for.
        assertFalse(d.isShowing());
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void codeScreenTitlesByPlatform() {
        // Only a url extra is passed; the screen is expected to show the 抖音 title and the save
        // action for it.
        assertTrue(shows(open(DzpCodeActivity.class, "url", host + "img/qr.png"), "抖音二维码", "保存图片"));
    }
}
