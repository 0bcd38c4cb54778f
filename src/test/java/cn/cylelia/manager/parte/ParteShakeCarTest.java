package cn.cylelia.manager.parte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageMoneyListVO;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageAllEquipmentFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageFinancialFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageGlobalFinancialFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageCountShakeCarActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageCountShakeCarNoEditActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartModuleActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoThirdActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarOrderConfirmAgainActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageModuleBuyRecordActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageMoneyDetailActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageMoneyListActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarManageActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarOrderConfirmActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 摇摇车管理：设备与财务、库存设备、订单支付、资金明细。 */
public class ParteShakeCarTest extends StandInTest {

    @Before
    public void initImages() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSdk();
    }

    static ListAdapter adapter(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
    }

    @Test
    public void storeManageSwitchesToFinancial() {
        FragmentActivity a = ParteHomeTest.open(LetaoManageShakeCarManageActivity.class,
                "store_id", "1001", "title", "乐淘小店");
        assertEquals("乐淘小店", ParteHomeTest.text(a, R.id.titlebarCommon_tv_title));
        a.findViewById(R.id.tv_letao_manage_shake_car_manage_financial_situation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof LetaoManageFinancialFragment && f.isVisible();
        }
        assertTrue(shown);
    }

    @Test
    public void globalFragmentsLoad() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment all = new LetaoManageAllEquipmentFragment();
        Fragment money = new LetaoManageGlobalFinancialFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all)
                .add(android.R.id.content, money).commitNow();
        assertTrue(waitFor(() -> AppTexts.ofView(all.getView()).contains("12")));
        assertTrue(all.isAdded() && money.isAdded());
    }

    @Test
    public void warehouseNeedsAChoice() {
        Activity a = ParteHomeTest.open(LetaoManageCountShakeCarActivity.class, "store_id", "1001",
                "max_add_count", "5");
        assertTrue(waitFor(() -> adapter(a, R.id.lv_content) != null && adapter(a, R.id.lv_content).getCount() >= 2));
        a.findViewById(R.id.tv_count_shake_car_add_car).performClick();
        assertEquals("请勾选娱乐设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moduleBuyRecordsListed() {
        Activity a = ParteHomeTest.open(LetaoManageModuleBuyRecordActivity.class);
        assertTrue(waitFor(() -> adapter(a, R.id.lv_letao_manage_shake_car_manage_module_buy_record) != null
                && adapter(a, R.id.lv_letao_manage_shake_car_manage_module_buy_record).getCount() >= 2));
    }

    @Test
    public void orderPayEndsUnpaid() {
        Activity a = ParteHomeTest.open(LetaoManageShakeCarOrderConfirmActivity.class, "all_money", "100.00",
                "balance", "50.00", "order_num", "NO1001");
        a.findViewById(R.id.rela_order_confirm_pay_ali).performClick();
        a.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void moneyListOpensDetail() {
        LetaoManageMoneyListActivity a = ParteHomeTest.open(LetaoManageMoneyListActivity.class);
        int id = R.id.lv_letao_manage_shake_car_manage_money_detail;
        assertTrue(waitFor(() -> adapter(a, id) != null && adapter(a, id).getCount() >= 2));
        a.itemClick((LetaoManageMoneyListVO) adapter(a, id).getItem(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LetaoManageMoneyDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(LetaoManageMoneyDetailActivity.class, next).setup().get();
        assertTrue(waitFor(() -> AppTexts.of(d).contains("13800000002")));
    }

    @Test
    public void startInfoStepsLeadToOrderConfirm() {
        Activity first = ParteHomeTest.open(LetaoManageEditStartShakeCarInfoActivity.class, "store_id", "2101");
        assertTrue(waitFor(() -> AppTexts.of(first).contains("¥200.00")));
        first.findViewById(R.id.tv_edit_shake_car_info_type_car).performClick();
        Intent count = shadowOf(first).getNextStartedActivity();
        assertEquals(LetaoManageCountShakeCarActivity.class.getName(), count.getComponent().getClassName());
        first.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        assertTrue(waitFor(() -> shadowOf(first).peekNextStartedActivity() != null));
        Intent pay = shadowOf(first).getNextStartedActivity();
        assertEquals(LetaoManageShakeCarOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("YYC20261201001", pay.getStringExtra("order_num"));

        Activity third = ParteHomeTest.open(LetaoManageEditStartShakeCarInfoThirdActivity.class, "store_id", "2101");
        assertTrue(waitFor(() -> AppTexts.of(third).contains("¥200.00")));
        third.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        assertTrue(waitFor(() -> shadowOf(third).peekNextStartedActivity() != null));
        assertEquals(LetaoManageShakeCarOrderConfirmActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moduleBuyLeadsToOrderConfirm() {
        Activity a = ParteHomeTest.open(LetaoManageEditStartModuleActivity.class, "store_id", "2101",
                "mac_code", "MAC0001", "fromtpe", "1");
        assertTrue(waitFor(() -> AppTexts.of(a).contains("¥200.00")));
        a.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(LetaoManageShakeCarOrderConfirmActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payAgainEndsUnpaid() {
        Activity a = ParteHomeTest.open(LetaoManageShakeCarOrderConfirmAgainActivity.class, "all_money", "200.00",
                "balance", "50.00", "need_pay_money", "150.00", "order_num", "YYC20261201001");
        a.findViewById(R.id.rela_order_confirm_pay_ali).performClick();
        a.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warehouseReadOnlyListed() {
        Activity a = ParteHomeTest.open(LetaoManageCountShakeCarNoEditActivity.class);
        assertTrue(waitFor(() -> adapter(a, R.id.lv_content) != null && adapter(a, R.id.lv_content).getCount() >= 2));
    }
}
