/*
 * Drives the 大转盘 screens: prize setting, plan moulds, coupon adding, winners, winning statistics
 * and the coupon list. Tests either open a screen with its extras or reach it from the device
 * list, so the extras a click passes are checked as well. Form screens are checked field by field:
 * an empty or missing value must produce its own toast before any save. A successful save must
 * finish the screen with RESULT_OK, and the recorded request must carry the machine code. The
 * statistics chart is checked by counting the rectangles it draws, through bars.
 */
package cn.cylelia.manager.letaoshakecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoBigTurntableAddCouponActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoBigTurntableCouponActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManageActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoTurntablePrizeMouldActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoTurntablePrizeSettingActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWinUserListActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWinningStatisticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 大转盘: prizes, moulds, coupons, winners and winning statistics. */
public class TurntableTest extends LetaoShakeCarTest {

    @Test
    public void prizeSettingShowsTheSavedLevelsWantsEachRatioAndSavesThemForItsMachine() {
        Activity cars = open(LetaoShakeCarManageActivity.class);
        assertTrue(shows(cars, "修改奖项"));
        // 修改奖项 in the device list opens prize setting for that row's machine, MAC0002, which the
        // save request must carry too.
        tap(cars.getWindow().getDecorView(), "修改奖项");
        Activity a = next(cars);
        assertEquals("MAC0002", a.getIntent().getStringExtra("mac_code"));
        assertTrue(shows(a, "满100减20", "满50减8", "免费试玩一次", "有效期：7天"));
        EditText three = a.findViewById(R.id.et_letao_turntable_prize_setting_winning_ratio_three_value);
        three.setText("");
        a.findViewById(R.id.tv_letao_turntable_prize_setting_save).performClick();
        // Clearing only the third-prize ratio must block the save with a toast naming that level.
        assertEquals("请设置三等奖中奖比率", ShadowToast.getTextOfLatestToast());
        three.setText("20");
        a.findViewById(R.id.tv_letao_turntable_prize_setting_save).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("MAC0002", StubServer.lastRequest("dzp/SetAwardSetting").get("MacCode"));
    }

    @Test
    public void chosenMouldFillsEveryLevelOfThePrizeSetting() {
        // Opened directly with a mac code and set_way "0", without going through the device list.
        Activity a = open(LetaoTurntablePrizeSettingActivity.class, "mac_code", "MAC0001", "set_way", "0");
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        Activity mould = next(a);
        assertEquals(LetaoTurntablePrizeMouldActivity.class, mould.getClass());
        assertTrue(shows(mould, "转盘奖项设置方案模版", "方案一", "引流拉新", "方案二", "大奖吸引，提高复购"));
        View save = mould.findViewById(R.id.tv_turntable_prize_mould_save);
        save.performClick();
        // Saving a mould before choosing a plan is refused first.
        assertEquals("请选择优惠券方案", ShadowToast.getTextOfLatestToast());
        ListView plans = mould.findViewById(R.id.hv_turntable_prize_mould_content);
        // Index 1 is the second plan row, 方案二, so the prize setting later fills with that plan's
        // levels.
        tap(plans.getChildAt(1), "选择此方案");
        assertTrue(shows(mould, "已选择"));
        mould.findViewById(R.id.tv_turntable_prize_mould_two_step_time).performClick();
        // Confirming the time dialog keeps its default time. The next save then stops only at the
        // missing remark.
        tapInDialog("确定");
        save.performClick();
        assertEquals("请输入优惠券说明", ShadowToast.getTextOfLatestToast());
        ((EditText) mould.findViewById(R.id.et_turntable_prize_mould_three_step_remark)).setText("到店消费可用");
        save.performClick();
        // The mould screen finishes at once on a valid save, without waiting for any reply.
        assertTrue(mould.isFinishing());
        back(a, mould);
        // Back on prize setting, every level, the remark and the validity come from the chosen
        // plan, and the first ratio is 1.
        assertTrue(shows(a, "免费洗车一次", "满200减50", "满30减2", "到店消费可用", "有效期：7天"));
        assertEquals("1", ((EditText) a.findViewById(R.id.et_letao_turntable_prize_setting_winning_ratio_one_value)).getText().toString());
    }

    @Test
    public void addCouponChecksItsFieldsInOrder() {
        // settingPrizeContent is a JSON prize with LevelNum 1. With every field empty, the first
        // check to fail is the discount amount.
        Activity a = open(LetaoBigTurntableAddCouponActivity.class, "settingPrizeContent", "{\"LevelNum\":1}");
        a.findViewById(R.id.tv_add_coupon_confirm).performClick();
        assertEquals("请输入满减金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void winnersListOpensTheWinningStatistics() {
        Activity a = open(LetaoWinUserListActivity.class, "mac_code", "MAC0001");
        assertTrue(shows(a, "中奖用户列表", "138****0001", "一等奖"));
        tap(a.getWindow().getDecorView(), "中奖统计");
        Activity stats = next(a);
        assertEquals(LetaoWinningStatisticsActivity.class, stats.getClass());
        assertTrue(shows(stats, "326", "共58人中奖"));
    }

    @Test
    public void monthWithoutWinnersClearsThePreviousMonthsBars() {
        // select_data uses the 2024年05月 form; May has 58 winners drawn as 7 bars.
        LetaoWinningStatisticsActivity a = open(LetaoWinningStatisticsActivity.class, "mac_code", "MAC0001", "select_data", "2024年05月");
        assertTrue(shows(a, "共58人中奖"));
        View chart = a.findViewById(R.id.lv_letao_winning_statistics_chart);
        assertEquals(7, bars(chart));
        // Choosing April straight through the date popup callback must leave 0 bars. That proves
        // the chart is cleared rather than kept from May.
        a.onSelectDatePopClick("2024", "04", "", 2, 1);
        assertTrue(shows(a, "共0人中奖", "2024年04月"));
        assertEquals(0, bars(chart));
    }

    /** The bars the chart draws now. */
    static int bars(View chart) {
        // Counts drawRect calls while the chart draws into a 10 by 10 bitmap, so only rectangles
        // are counted and text or lines are ignored. The count equals the number of bars only
        // while each bar is one drawRect call; 7 bars give 7.
        int[] n = {0};
        chart.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                n[0]++;
            }
        });
        return n[0];
    }

    @Test
    public void refusedWinningStatisticsShowTheFailedView() {
        // MAC0009 is the machine code the test server refuses, and the month uses the single-digit
        // form. The no-data view must show in place of the chart.
        Activity a = open(LetaoWinningStatisticsActivity.class, "mac_code", "MAC0009", "select_data", "2024年5月");
        assertTrue(waitFor(() -> a.findViewById(R.id.loading_iv_no_data_common).isShown()));
    }

    @Test
    public void couponListShowsCountsAndCoupons() {
        Activity a = open(LetaoBigTurntableCouponActivity.class);
        assertTrue(shows(a, "大转盘优惠券", "满100减20", "139****0002"));
    }
}
