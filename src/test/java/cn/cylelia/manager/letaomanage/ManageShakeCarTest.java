/*
 * Drives the shake-car management screens under Robolectric against StubServer, checking what ends
 * up on screen, in toasts, in the next started activity and in the parameters of requests
 * StubServer recorded. Each test either opens a screen with extras given as key/value pairs, or
 * hosts a fragment in a bare FragmentActivity. It then clicks views or taps text and waits with
 * waitFor for the result. Two static helpers are shared. adapter reaches the list behind a
 * PullToRefreshListView, and startCar presses the start button and reports which screen that
 * launched.
 */
package cn.cylelia.manager.letaomanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageAllEquipmentFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageFinancialFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.fragment.LetaoManageGlobalFinancialFragment;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageCountShakeCarActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageCountShakeCarNoEditActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartModuleActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoThirdActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageModuleBuyRecordActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageMoneyDetailActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageMoneyListActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarManageActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarOrderConfirmActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarOrderConfirmAgainActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 摇摇车管理：设备与财务、库存设备、开通与订单支付、资金明细。 */
public class ManageShakeCarTest extends StandInTest {

    /**
     * Unwraps the PullToRefreshListView with this id to its inner ListView and returns that list's
     * adapter, or null while none is set; that is why callers test for null inside waitFor before
     * counting rows. A view with this id of another type throws ClassCastException.
     */
    static ListAdapter adapter(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
    }

    /** 点“立即开通”后等到下一页，返回它的类名。 */
    static String startCar(Activity a) {
        a.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        // The wait polls with peek, which leaves the queued intent in place. The following
        // getNextStartedActivity consumes it, so a later call on the same activity only sees
        // starts made after this one.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storeManageShowsEquipmentThenFinancial() {
        // store_id picks the store whose equipment the stub returns, and the title extra is
        // checked on screen just below.
        FragmentActivity a = open(LetaoManageShakeCarManageActivity.class, "store_id", "1001", "title", "乐淘小店");
        shows(a, "乐淘小店", "摇摇车一号", "摇摇车二号");
        // 设备操作须先选中设备
        a.findViewById(R.id.tv_letao_manage_shake_car_manage_untying_equipment).performClick();
        assertEquals("请选择设备进行操作", ShadowToast.getTextOfLatestToast());
        // 转移给输入的店主手机号
        tap(a.findViewById(android.R.id.content), "摇摇车一号");
        a.findViewById(R.id.tv_letao_manage_shake_car_manage_transfer_equipment).performClick();
        // getLatestDialog is the transfer dialog opened by the click above; the phone number is
        // typed into it, and the search must show the store name before the transfer is confirmed.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_et_small_store_phone)).setText("13900001111");
        d.findViewById(R.id.dialog_tv_search_small_store_phone).performClick();
        assertTrue(waitFor(() -> screen(d.getWindow().getDecorView()).contains("乐淘小店")));
        // The left button confirms the transfer; the request is awaited, and its mobile parameter
        // must equal the number typed into the search field.
        d.findViewById(R.id.dialogCommon_tv_btnLeft).performClick();
        assertTrue(waitFor(() -> StubServer.lastRequest("KiddieRideManage/TransferKidRide") != null));
        assertEquals("13900001111", StubServer.lastRequest("KiddieRideManage/TransferKidRide").get("mobile"));
        // 摇摇车二号扫码关联设备后仍是摇摇车二号
        tap(adapter(a, R.id.lv_letao_manage_shake_car_manage_equipment).getView(1, null, null), "扫码关联设备");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_shake_car_manage_scan_code_help).performClick();
        // The scan screen never runs: its result is faked by delivering RESULT_OK with a content
        // extra holding the code, for the intent the help icon started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("content", "YYC0002"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After confirming, the scan link must vanish from the list while 摇摇车二号 is still shown, so
        // the name is kept after the device is linked.
        assertTrue(waitFor(() -> !screen(a.getWindow().getDecorView()).contains("扫码关联设备")));
        assertTrue(screen(a.getWindow().getDecorView()).contains("摇摇车二号"));
        a.findViewById(R.id.tv_letao_manage_shake_car_manage_financial_situation).performClick();
        // The condition is already true, so the result is ignored; the call only stands between
        // the tab click and the fragment check.
        waitFor(() -> true);
        boolean shown = false;
        // Passes if any fragment is a visible LetaoManageFinancialFragment; other fragment types,
        // or a hidden financial one, leave shown false.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof LetaoManageFinancialFragment && f.isVisible();
        }
        assertTrue(shown);
    }

    @Test
    public void emptyNextEquipmentPageKeepsTheListAndItsPageNumber() {
        FragmentActivity a = open(LetaoManageShakeCarManageActivity.class, "store_id", "1001", "title", "乐淘小店");
        shows(a, "摇摇车一号");
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_letao_manage_shake_car_manage_equipment);
        // Two pull-ups load the next page twice, and that page comes back empty. If the first pull
        // asks for page 2, the second must ask for page 2 again and not 3, and the first page's
        // row must stay on screen.
        for (int i = 0; i < 2; i++) {
            lv.pullUpToRefresh();
            // Waiting until refreshing ends keeps the two loads one after the other.
            assertTrue(waitFor(() -> !lv.isRefreshing()));
        }
        assertEquals("2", StubServer.lastRequest("KiddieRideManage/SingleStoreEquipmentCondition").get("page_no"));
        assertTrue(screen(lv).contains("摇摇车一号"));
    }

    @Test
    public void storeManageShowsOneTabAfterRecreate() {
        // The activity is built with Robolectric rather than open so the controller is kept for
        // recreate; the SDK is initialised first.
        BaseApplication.getBaseApplication().initSdk();
        ActivityController<LetaoManageShakeCarManageActivity> c = Robolectric.buildActivity(LetaoManageShakeCarManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LetaoManageShakeCarManageActivity.class).putExtra("store_id", "1001")).setup();
        shows(c.get(), "摇摇车一号");
        c.get().findViewById(R.id.tv_letao_manage_shake_car_manage_financial_situation).performClick();
        waitFor(() -> true);
        // recreate destroys and rebuilds the activity as a configuration change does. After
        // switching back to the equipment tab, exactly one fragment, LetaoManageEquipmentFragment,
        // may be visible.
        FragmentActivity a = c.recreate().get();
        a.findViewById(R.id.tv_letao_manage_shake_car_manage_equipment_situation).performClick();
        waitFor(() -> true);
        assertEquals(Arrays.asList("LetaoManageEquipmentFragment"), visibleFragments(a.getSupportFragmentManager()));
    }

    @Test
    public void globalFragmentsLoad() {
        // A plain FragmentActivity hosts both global fragments without any manage screen around
        // them. commitNow attaches them at once, so getView is non-null inside the waits.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment all = new LetaoManageAllEquipmentFragment();
        Fragment money = new LetaoManageGlobalFinancialFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all)
                .add(android.R.id.content, money).commitNow();
        // The checks look for stub values: 12 in the equipment fragment and 1268.50 in the
        // financial one.
        assertTrue(waitFor(() -> screen(all.getView()).contains("12")));
        assertTrue(waitFor(() -> screen(money.getView()).contains("1268.50")));
    }

    @Test
    public void allEquipmentRefreshKeepsOneHeader() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment all = new LetaoManageAllEquipmentFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        assertTrue(waitFor(() -> screen(all.getView()).contains("12")));
        PullToRefreshListView lv = (PullToRefreshListView) all.getView().findViewById(R.id.lv_letao_manage_shake_car_manage_all_equipment);
        // A pull-down reloads the list; the header count must still be 1 afterwards, so a refresh
        // may not add the header again.
        lv.pullDownToRefresh();
        assertTrue(waitFor(() -> !lv.isRefreshing()));
        assertEquals(1, lv.getRefreshableView().getHeaderViewsCount());
    }

    @Test
    public void storeChoiceDialogClosesOnBack() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment money = new LetaoManageGlobalFinancialFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, money).commitNow();
        assertTrue(waitFor(() -> screen(money.getView()).contains("1268.50")));
        // The small-store label opens the store choice dialog, and the attachment wait makes sure
        // its window is live before keys are sent.
        money.getView().findViewById(R.id.tv_letao_manage_shake_car_manage_small_store).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> d.getWindow().getDecorView().isAttachedToWindow()));
        // A back press is a DOWN followed by an UP. Both are dispatched to the dialog, which must
        // then stop showing.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> !d.isShowing()));
    }

    @Test
    public void warehouseNeedsAChoice() {
        Activity a = open(LetaoManageCountShakeCarActivity.class, "store_id", "1001", "max_add_count", "5");
        // At least two rows must load before the add button is tried. With nothing ticked, it must
        // refuse with a toast.
        assertTrue(waitFor(() -> adapter(a, R.id.lv_content) != null && adapter(a, R.id.lv_content).getCount() >= 2));
        a.findViewById(R.id.tv_count_shake_car_add_car).performClick();
        assertEquals("请勾选娱乐设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warehouseTabsSwapTheirLists() {
        Activity a = open(LetaoManageCountShakeCarActivity.class, "store_id", "1001", "max_add_count", "5");
        View root = a.getWindow().getDecorView();
        // The default tab shows 筛选 and no 搜索. After tapping 库中设备 the reverse holds, so each tab
        // shows only its own controls.
        shows(a, "筛选");
        assertFalse(screen(root).contains("搜索"));
        tap(root, "库中设备");
        shows(a, "搜索");
        assertFalse(screen(root).contains("筛选"));
    }

    @Test
    public void warehouseReadOnlyListed() {
        // The read-only variant opens with no extras and must still list at least two rows.
        Activity a = open(LetaoManageCountShakeCarNoEditActivity.class);
        assertTrue(waitFor(() -> adapter(a, R.id.lv_content) != null && adapter(a, R.id.lv_content).getCount() >= 2));
    }

    @Test
    public void moduleBuyRecordsListed() {
        Activity a = open(LetaoManageModuleBuyRecordActivity.class);
        int id = R.id.lv_letao_manage_shake_car_manage_module_buy_record;
        assertTrue(waitFor(() -> adapter(a, id) != null && adapter(a, id).getCount() >= 2));
    }

    @Test
    public void moduleBuyRecordWithoutImageShowsItsOwnName() {
        Activity a = open(LetaoManageModuleBuyRecordActivity.class);
        // Both module names must show, including the record that has no image.
        shows(a, "扫码模块", "投币模块");
    }

    @Test
    public void startInfoLeadsToOrderConfirm() {
        Activity a = open(LetaoManageEditStartShakeCarInfoActivity.class, "store_id", "2101");
        shows(a, "¥200.00");
        // The type button starts LetaoManageCountShakeCarActivity. Reading it consumes that
        // intent, so startCar afterwards sees only the order confirm start.
        a.findViewById(R.id.tv_edit_shake_car_info_type_car).performClick();
        assertEquals(LetaoManageCountShakeCarActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LetaoManageShakeCarOrderConfirmActivity.class.getName(), startCar(a));
    }

    @Test
    public void startScreensSendTheStoredRemark() {
        // Both start screens get the same check. forgetRequests clears the record before each one,
        // so the request read belongs to the screen just opened.
        for (Class<? extends Activity> c : java.util.Arrays.asList(LetaoManageEditStartShakeCarInfoActivity.class,
                LetaoManageEditStartShakeCarInfoThirdActivity.class)) {
            StubServer.forgetRequests();
            Activity a = open(c, "store_id", "2101");
            shows(a, "¥200.00");
            startCar(a);
            // pro_arr_json is a JSON string, searched by substring for the Remark field carrying
            // the stored remark.
            assertTrue(StubServer.lastRequest("KiddieRideManage/KaiQiYaoYaoChe").get("pro_arr_json")
                    .contains("\"Remark\":\"工作日送货\""));
        }
    }

    @Test
    public void moduleBuySendsTheStoredRemark() {
        // The module purchase screen, opened with a mac code and fromtpe 1, must send the same
        // stored remark in the same request as the start screens.
        Activity a = open(LetaoManageEditStartModuleActivity.class, "store_id", "2101", "mac_code", "MAC0001",
                "fromtpe", "1");
        shows(a, "¥200.00");
        startCar(a);
        assertTrue(StubServer.lastRequest("KiddieRideManage/KaiQiYaoYaoChe").get("pro_arr_json")
                .contains("\"Remark\":\"工作日送货\""));
    }

    @Test
    public void carsStartedFromThePickerCloseTheStartInfo() {
        Activity a = open(LetaoManageEditStartShakeCarInfoActivity.class, "store_id", "2101");
        shows(a, "¥200.00");
        a.findViewById(R.id.tv_edit_shake_car_info_type_car).performClick();
        // Delivering RESULT_OK with no data for the picker's intent acts as cars started from the
        // picker, and the start info screen must then finish itself.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void thirdStepLeadsToOrderConfirm() {
        Activity a = open(LetaoManageEditStartShakeCarInfoThirdActivity.class, "store_id", "2101");
        shows(a, "¥200.00");
        assertEquals(LetaoManageShakeCarOrderConfirmActivity.class.getName(), startCar(a));
    }

    @Test
    public void moduleBuyLeadsToOrderConfirm() {
        Activity a = open(LetaoManageEditStartModuleActivity.class, "store_id", "2101", "mac_code", "MAC0001",
                "fromtpe", "1");
        shows(a, "¥200.00");
        assertEquals(LetaoManageShakeCarOrderConfirmActivity.class.getName(), startCar(a));
    }

    @Test
    public void orderPayEndsUnpaid() {
        // order_result carries the payment switch as a JSON string. The test picks 支付宝支付 and
        // presses pay.
        Activity a = open(LetaoManageShakeCarOrderConfirmActivity.class, "all_money", "100.00",
                "balance", "50.00", "order_num", "NO1001", "order_result", "{\"YFK_Alipay_Wechat_switch\":\"1\"}");
        tap(a.getWindow().getDecorView(), "支付宝支付");
        a.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        // The attempt must end in a toast other than the success text, with the screen still open.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void payAgainNeedsMethod() {
        Activity a = open(LetaoManageShakeCarOrderConfirmAgainActivity.class, "all_money", "200.00",
                "balance", "50.00", "need_pay_money", "150.00", "order_num", "YYC20261201001");
        // The screen must show need_pay_money, 150.00, which equals all_money 200.00 minus balance
        // 50.00. No method is chosen, so pay must be refused with a toast.
        shows(a, "确认订单", "150.00");
        a.findViewById(R.id.tv_edit_shake_car_info_start_car).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advanceMoneyListOpensDetail() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment money = new LetaoManageGlobalFinancialFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, money).commitNow();
        // The entry is awaited before the tap, and next(a) must be the money list activity it
        // opened.
        assertTrue(waitFor(() -> screen(money.getView()).contains("提前结款明细")));
        tap(money.getView(), "提前结款明细");
        Activity list = next(a);
        assertTrue(list instanceof LetaoManageMoneyListActivity);
        // 只有待审核的记录可查看明细
        shows(list, "购买娱乐设备", "查看明细");
        tap(list.getWindow().getDecorView(), "查看明细");
        // Tapping 查看明细 must lead to the detail screen, which shows the phone, 乐淘币 and the device
        // name.
        Activity d = next(list);
        assertTrue(d instanceof LetaoManageMoneyDetailActivity);
        shows(d, "13800000002", "乐淘币", "摇摇车一号");
    }
}
