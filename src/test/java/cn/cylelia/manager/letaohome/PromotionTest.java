/*
 * Drives the new retail and promotion screens under Robolectric: the new retail menu and the
 * screens it opens, the delivery fee dialog of the group and seckill settings, the sales
 * promotion's member discount and shop coupons, and the study centre's tabs. Each test waits for
 * the loaded values before acting, so a value it enters cannot be overwritten by a load that
 * arrives later.
 */
package cn.cylelia.manager.letaohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.GroupSeckillSetActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoNewSaleActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoSalesPromotionActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoStudyCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New retail menu, group/seckill settings, the sales promotion's discount and shop coupons, study centre. */
public class PromotionTest extends LetaoHomeTest {

    @Test
    public void newRetailMenuOpensSeckillGoodsAndTheSettingsWithTheirNotice() {
        LetaoNewSaleActivity menu = open(LetaoNewSaleActivity.class);
        View bwc = menu.findViewById(R.id.iv_new_sale_add_bwc_join);
        // The join image only becomes visible after the menu has loaded, so the taps below wait
        // for that.
        assertTrue(waitFor(() -> bwc.getVisibility() == View.VISIBLE));
        View root = menu.findViewById(android.R.id.content);
        tap(root, "管理秒杀商品");
        shows(next(menu), "+添加秒杀商品");
        tap(root, "团购秒杀设置");
        Activity set = next(menu);
        // The settings screen shows its distance value, and its usage link opens the notice
        // screen.
        shows(set, "3公里");
        tap(set.findViewById(android.R.id.content), "使用说明");
        shows(next(set), "开启送货上门后");
    }

    @Test
    public void savingTheDeliveryFeeSendsItAndShowsTheAnswer() {
        GroupSeckillSetActivity a = open(GroupSeckillSetActivity.class);
        TextView fee = a.findViewById(R.id.tv_select_dispatching_cost);
        // Waits for the loaded fee first; if the load landed after the save, the fee would read 5
        // again and the check for 8 would fail.
        assertTrue(waitFor(() -> "5".equals(fee.getText().toString())));
        tap(a.findViewById(android.R.id.content), "配送费");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialogCommon_et_one_content)).setText("8");
        tap(d.getWindow().getDecorView(), "确定");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        // The label takes the entered 8 once the save has answered.
        assertEquals("8", fee.getText().toString());
    }

    @Test
    public void theBackKeyClosesTheDeliveryFeeDialog() {
        GroupSeckillSetActivity a = open(GroupSeckillSetActivity.class);
        TextView fee = a.findViewById(R.id.tv_select_dispatching_cost);
        assertTrue(waitFor(() -> "5".equals(fee.getText().toString())));
        tap(a.findViewById(android.R.id.content), "配送费");
        Dialog d = ShadowDialog.getLatestDialog();
        // Keys are only sent once the dialog's view is attached; the down and up pair makes a
        // complete back press.
        assertTrue(waitFor(() -> d.getWindow().getDecorView().isAttachedToWindow()));
        d.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key alone closes the dialog; no button is tapped.
        assertFalse(d.isShowing());
    }

    @Test
    public void salesPromotionSavesTheMemberDiscountAndListsTheShopCoupons() {
        LetaoSalesPromotionActivity a = open(LetaoSalesPromotionActivity.class);
        EditText discount = a.findViewById(R.id.et_sale_promotion_cut_percent);
        // The loaded discount and the switch state are both in place before saving, so the save
        // sends the loaded values.
        assertTrue(waitFor(() -> "9.5".equals(discount.getText().toString())));
        assertTrue(((CheckBox) a.findViewById(R.id.cb_sale_promotion_switcher)).isChecked());
        tap(a.findViewById(android.R.id.content), "保存");
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));

        tap(a.findViewById(android.R.id.content), "店铺优惠券");
        // The coupon tab lists the coupons with their thresholds, including a zero threshold.
        shows(a, "满100使用", "满0使用");
    }

    @Test
    public void studyCentreShowsCategoriesAndLessons() {
        LetaoStudyCenterActivity a = open(LetaoStudyCenterActivity.class);
        shows(a, "三步开通乐淘小店", "营销技巧");
        // Each tab swaps the lesson list; going back to the first tab shows its lesson again.
        tap(a.findViewById(android.R.id.content), "个人学习");
        shows(a, "店员接待顾客话术", "个人成长");
        tap(a.findViewById(android.R.id.content), "门店学习");
        shows(a, "三步开通乐淘小店");
    }
}
