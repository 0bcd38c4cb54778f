package cn.cylelia.manager.partb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.GoodManageActivity;
import cn.cylelia.manager.letao_module.home.ui.GroupSeckillSetActivity;
import cn.cylelia.manager.letao_module.home.ui.GroupSeckillUseContractActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoNewSaleActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoSalesPromotionActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoStudyCenterActivity;

import org.junit.Test;

/** New retail menu, group/seckill settings, shop coupons of the sales promotion, study centre. */
public class PromotionTest extends PartBTest {

    @Test
    public void newRetailMenuOpensSeckillGoodsAndTheSettingsWithTheirNotice() {
        LetaoNewSaleActivity menu = open(LetaoNewSaleActivity.class);
        View bwc = menu.findViewById(R.id.iv_new_sale_add_bwc_join);
        assertTrue(waitFor(() -> bwc.getVisibility() == View.VISIBLE));

        menu.findViewById(R.id.tv_letao_new_sale_manage_ms_goods_ms).performClick();
        GoodManageActivity goods = open(GoodManageActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("+添加秒杀商品", ((TextView) goods.findViewById(R.id.tv_good_manage_add)).getText().toString());

        menu.findViewById(R.id.tv_letao_new_sale_setting).performClick();
        GroupSeckillSetActivity set = open(GroupSeckillSetActivity.class, shadowOf(menu).getNextStartedActivity());
        TextView cost = set.findViewById(R.id.tv_select_dispatching_cost);
        assertTrue(waitFor(() -> cost.getText().length() > 0));
        set.findViewById(R.id.tv_user_contract_set).performClick();
        Intent toNotice = shadowOf(set).getNextStartedActivity();
        GroupSeckillUseContractActivity notice = open(GroupSeckillUseContractActivity.class, toNotice);
        assertTrue(screen(notice).contains("开启送货上门后"));
    }

    @Test
    public void salesPromotionListsTheShopCoupons() {
        LetaoSalesPromotionActivity a = open(LetaoSalesPromotionActivity.class);
        AbsListView lv = OrdersTest.list(a, R.id.lv_coupon);
        assertTrue(waitFor(() -> rows(lv).contains("满100使用")));
    }

    @Test
    public void studyCentreShowsCategoriesAndLessons() {
        LetaoStudyCenterActivity a = open(LetaoStudyCenterActivity.class);
        AbsListView lv = OrdersTest.list(a, R.id.lv_letao_study_center_content);
        assertTrue(waitFor(() -> rows(lv).contains("三步开通乐淘小店")));
        assertTrue(screen(a).contains("营销技巧"));
    }
}
