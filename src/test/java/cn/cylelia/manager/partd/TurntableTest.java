package cn.cylelia.manager.partd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoBigTurntableAddCouponActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoBigTurntableCouponActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoTurntablePrizeMouldActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoTurntablePrizeSettingActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWinUserListActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWinningStatisticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 大转盘: prizes, moulds, coupons, winners and winning statistics. */
public class TurntableTest extends PartD {

    @Test
    public void prizeSettingShowsSavedCouponsAndWantsEveryLevelBeforeSaving() {
        Activity a = open(LetaoTurntablePrizeSettingActivity.class, "mac_code", "MAC0001", "set_way", "1");
        assertTrue(shows(a, "满100减20", "满50减8", "有效期：7天"));
        a.findViewById(R.id.tv_letao_turntable_prize_setting_save).performClick();
        assertEquals("请设置三等奖中奖比率", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        Activity mould = next(a);
        assertEquals(LetaoTurntablePrizeMouldActivity.class, mould.getClass());
        assertTrue(shows(mould, "转盘奖项设置方案模版", "使用该方案"));
    }

    @Test
    public void addCouponChecksItsFieldsInOrder() {
        Activity a = open(LetaoBigTurntableAddCouponActivity.class, "settingPrizeContent", "{\"LevelNum\":1}");
        a.findViewById(R.id.tv_add_coupon_confirm).performClick();
        assertEquals("请输入满减金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void winnersListOpensTheWinningStatistics() {
        Activity a = open(LetaoWinUserListActivity.class, "mac_code", "MAC0001");
        assertTrue(shows(a, "中奖用户列表", "138****0001", "一等奖"));
        a.findViewById(R.id.tv_win_user_menu_statistical).performClick();
        Activity stats = next(a);
        assertEquals(LetaoWinningStatisticsActivity.class, stats.getClass());
        assertTrue(shows(stats, "326", "共58人中奖"));
    }

    @Test
    public void couponListShowsCountsAndCoupons() {
        Activity a = open(LetaoBigTurntableCouponActivity.class);
        assertTrue(shows(a, "大转盘优惠券", "满100减20", "139****0002"));
    }
}
