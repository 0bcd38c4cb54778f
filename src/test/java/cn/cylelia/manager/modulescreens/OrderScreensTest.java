/*
 * Robolectric tests walk through the order screens for fixed orders (DD2026121601, DD2026121602
 * and order id 7102) against StubServer, checking texts shown, activities started, toasts, dialogs
 * and the request the server received. Every test except two opens its screen through helpers
 * inherited from ModuleScreensTest; those two call initSdk and build the activity with a
 * Robolectric controller. Results that depend on the server are polled with waitFor before they
 * are asserted. submitWithoutQualityProblem is the shared tail of the return/exchange tests and
 * must be called after the radio choices are made, because it submits the form as it stands.
 */
package cn.cylelia.manager.modulescreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.module.order.ui.ApplyAfterSaleActivity;
import cn.cylelia.manager.module.order.ui.ApplyReturnExchangeActivity;
import cn.cylelia.manager.module.order.ui.ImageViewPageActivity;
import cn.cylelia.manager.module.order.ui.LogisticsDetailActivity;
import cn.cylelia.manager.module.order.ui.OrderManagerDetailActivity;
import cn.cylelia.manager.module.order.ui.ThreeProjectDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Order detail and the screens it opens: logistics, after-sale, return/exchange, images, flow detail. */
public class OrderScreensTest extends ModuleScreensTest {

    @Test
    public void orderDetailShowsTheOrderAndItsGoods() {
        assertTrue(shows(open(OrderManagerDetailActivity.class, "order_num", "DD2026121601"),
                "订单号：DD2026121601", "有机大米5kg", "花生油1.8L", "￥156.00"));
    }

    @Test
    public void goodsButtonsOpenLogisticsReturnAndAfterSale() {
        Activity a = open(OrderManagerDetailActivity.class, "order_num", "DD2026121601");
        View root = a.getWindow().getDecorView();
        assertTrue(shows(a, "查看物流", "申请售后"));
        // Every tap goes to the detail screen's root, so each button is found on the detail
        // screen, and next(a) is asked after each tap for the screen that tap opened.
        tap(root, "查看物流");
        assertTrue(shows(next(a), "物流公司：顺丰速运", "快件已揽收"));
        tap(root, "申请退换货");
        // This quota line (300 left of 500) is also the text the later ApplyReturnExchangeActivity
        // tests wait for.
        assertTrue(shows(next(a), "快速退换（剩余额度300元/总额度500元）", "自寄换货"));
        tap(root, "申请售后");
        assertTrue(next(a) instanceof ApplyAfterSaleActivity);
    }

    @Test
    public void logisticsWithoutAPhoneStillShowTheWebsite() {
        // Going by the test's name, order id 7102 has logistics without a phone number, and the
        // website line must still be shown.
        assertTrue(shows(open(LogisticsDetailActivity.class, "order_id", "7102"), "运单编号：SF1234567890", "www.sf-express.example"));
    }

    @Test
    public void afterSaleDialogGetsTheCouriersAfterTheExpressDialogWasOpen() {
        Activity a = open(OrderManagerDetailActivity.class, "order_num", "DD2026121602");
        // The express-number dialog is opened and closed with its close icon first; the after-sale
        // dialog opened next must still load its own courier list.
        tap(row(a, R.id.lv_order_manager_detail_goods_detail, 0), "填写快递单号");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCommon_iv_close).performClick();
        tap(row(a, R.id.lv_order_manager_detail_goods_detail, 0), "填写售后信息");
        Dialog afterSale = ShadowDialog.getLatestDialog();
        ((EditText) afterSale.findViewById(R.id.et_order_dialog_logistics_order_num)).setText("SF9876543210");
        // Tapping the company row asks for the couriers; the list fills later, so its count is
        // polled until it reaches the 2 couriers expected.
        afterSale.findViewById(R.id.rela_order_dialog_select_logistics_company).performClick();
        ListView couriers = afterSale.findViewById(R.id.lv_select_logistics);
        assertTrue(waitFor(() -> couriers.getAdapter().getCount() == 2));
    }

    @Test
    public void freightTypedOverTheSelectedDigitsReplacesThem() {
        ApplyReturnExchangeActivity a = open(ApplyReturnExchangeActivity.class, "order_num", "DD2026121601");
        EditText freight = a.findViewById(R.id.et_apply_return_exchange_express);
        freight.setText("12");
        // Replacing characters 0 to 2 of "12" with "5" is what typing over a selection does; the
        // field has to end as "5" and keep neither old digit.
        freight.getText().replace(0, 2, "5");
        assertEquals("5", freight.getText().toString());
    }

    @Test
    public void fastReturnTipsColourJustTheOrdersDetail() {
        ApplyReturnExchangeActivity a = open(ApplyReturnExchangeActivity.class, "order_num", "DD2026121601");
        // The tips are read only after the quota line shows, so they come from the loaded order.
        assertTrue(shows(a, "快速退换（剩余额度300元/总额度500元）"));
        Spanned tips = (Spanned) ((TextView) a.findViewById(R.id.tv_fast_return_goods_tips)).getText();
        // Only the first colour span is checked: it has to start exactly at the index of 商品存在质量问题
        // in the tips, not at 0.
        assertEquals(tips.toString().indexOf("商品存在质量问题"), tips.getSpanStart(tips.getSpans(0, tips.length(), ForegroundColorSpan.class)[0]));
    }

    @Test
    public void fastExchangeSendsTheInsuranceStillCheckedAfterFastReturn() {
        ApplyReturnExchangeActivity a = open(ApplyReturnExchangeActivity.class, "order_num", "DD2026121601");
        // The clicks start only once the order has loaded, as the quota line shows.
        assertTrue(shows(a, "快速退换（剩余额度300元/总额度500元）"));
        // Fast exchange, insurance on, a switch to fast return and back: the insurance box must
        // survive the round trip and be sent as is_buyfreightinsurance=1.
        a.findViewById(R.id.rb_fast_exchange).performClick();
        a.findViewById(R.id.rb_exchange_is_buy_insurance).performClick();
        a.findViewById(R.id.rb_fast_return).performClick();
        a.findViewById(R.id.rb_fast_exchange).performClick();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_exchange_is_buy_insurance)).isChecked());
        assertEquals("1", submitWithoutQualityProblem(a).get("is_buyfreightinsurance"));
    }

    @Test
    public void fastExchangeSendsTheLimitAndInsuranceStillCheckedAfterSelfShipping() {
        ApplyReturnExchangeActivity a = open(ApplyReturnExchangeActivity.class, "order_num", "DD2026121601");
        assertTrue(shows(a, "快速退换（剩余额度300元/总额度500元）"));
        a.findViewById(R.id.rb_fast_exchange).performClick();
        // The same round trip goes through self-shipping (rb_my_exchange) with the limit option
        // also ticked; both options must stay checked and be sent as 1.
        a.findViewById(R.id.rb_fast_exchange_limit).performClick();
        a.findViewById(R.id.rb_exchange_is_buy_insurance).performClick();
        a.findViewById(R.id.rb_my_exchange).performClick();
        a.findViewById(R.id.rb_fast_exchange).performClick();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_fast_exchange_limit)).isChecked());
        Map<String, String> sent = submitWithoutQualityProblem(a);
        assertEquals("1", sent.get("is_uselimit"));
        assertEquals("1", sent.get("is_buyfreightinsurance"));
    }

    /** Submits as no quality problem with a reason and the trade password, past the freight notice if it shows; what the server got. */
    private static Map<String, String> submitWithoutQualityProblem(Activity a) {
        // Picks the no-quality-problem branch, then sets the reason text directly instead of going
        // through the reason picker.
        a.findViewById(R.id.rela_return_exchange_no_quality_problem).performClick();
        ((TextView) a.findViewById(R.id.tv_apply_return_exchange_reason)).setText("其他");
        a.findViewById(R.id.tv_apply_return_exchange_confirm).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With no password field, the latest dialog is taken to be the freight notice; its left
        // button goes on to the password dialog, which then becomes the latest.
        if (d.findViewById(R.id.et_pay_password) == null) {
            d.findViewById(R.id.dialogCommon_tv_btnLeft).performClick();
            d = ShadowDialog.getLatestDialog();
        }
        ((EditText) d.findViewById(R.id.et_pay_password)).setText("123456");
        d.findViewById(R.id.dialogCommon_tv_btnLeft).performClick();
        // The wait's result is ignored here; a missing request only shows up in the callers'
        // assertions on the returned map.
        waitFor(() -> StubServer.lastRequest("OrderManage/OperateExchanged") != null);
        return StubServer.lastRequest("OrderManage/OperateExchanged");
    }

    @Test
    public void afterSaleChecksTypeAndRemarkThenCommits() {
        ApplyAfterSaleActivity a = open(ApplyAfterSaleActivity.class, "order_num", "DD2026121601");
        // Submitting checks the type first, then the remark: each click with one more field filled
        // gives the next toast, and with both filled the commit ends with 成功 and the activity
        // finishing, which is polled rather than checked at once.
        a.findViewById(R.id.tv_apply_after_sale_submit).performClick();
        assertEquals("请选择申请售后类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) a.findViewById(R.id.rb_apply_after_sale_return)).setChecked(true);
        a.findViewById(R.id.tv_apply_after_sale_submit).performClick();
        assertEquals("请填写售后说明", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_apply_after_sales_remark)).setText("包装破损");
        a.findViewById(R.id.tv_apply_after_sale_submit).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flowDetailSwitchesProcessFundAndRemarks() {
        ThreeProjectDetailActivity a = open(ThreeProjectDetailActivity.class, "order_num", "DD2026121601");
        // The process tab shows first; the fund and remark menu rows each swap in their own tab.
        assertTrue(shows(a, "同意退货"));
        a.findViewById(R.id.rela_project_menu_fund).performClick();
        assertTrue(shows(a, "-98.00", "原路退回"));
        a.findViewById(R.id.rela_project_menu_remark).performClick();
        assertTrue(shows(a, "买家要求周末送货"));
    }

    @Test
    public void flowDetailShowsOneTabAfterRecreate() {
        BaseApplication.getBaseApplication().initSdk();
        // Built with a controller rather than open, so the test can call recreate() on it.
        ActivityController<ThreeProjectDetailActivity> c = Robolectric.buildActivity(ThreeProjectDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThreeProjectDetailActivity.class).putExtra("order_num", "DD2026121601")).setup();
        assertTrue(shows(c.get(), "同意退货"));
        c.get().findViewById(R.id.rela_project_menu_fund).performClick();
        assertTrue(shows(c.get(), "原路退回"));
        // The fund tab was picked before recreating; afterwards exactly one visible fragment,
        // ProcessFragment, is expected.
        FragmentActivity a = c.recreate().get();
        waitFor(() -> true);
        assertEquals(Arrays.asList("ProcessFragment"), visibleFragments(a.getSupportFragmentManager()));
    }

    /**
     * Native graphics mode makes Robolectric decode bitmaps for real; the only picture URL is an
     * HTML page under host, so saving it after the long click must end with 保存失败.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void causePictureThatIsNoImageSaysSavingFailed() {
        BaseApplication.getBaseApplication().initSdk();
        ImageViewPageActivity a = Robolectric.buildActivity(ImageViewPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageViewPageActivity.class)
                        .putStringArrayListExtra("image_json_str", new ArrayList<>(Arrays.asList(host + "help.html")))).setup().get();
        ((ViewGroup) a.findViewById(R.id.vp_images)).getChildAt(0).performLongClick();
        // The top button of the dialog opened by the long click on the first page starts the save;
        // the failure toast comes later, so it is polled.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_top_button).performClick();
        assertTrue(waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void causeButtonOpensTheRowsPicturesOrSaysThereAreNone() {
        Activity a = open(OrderManagerDetailActivity.class, "order_num", "DD2026121601");
        assertTrue(shows(a, "花生油1.8L"));
        // Row 0 has no cause pictures and only gives a toast; row 1 opens ImageViewPageActivity,
        // where ll_dots is expected to hold two dots.
        tap(row(a, R.id.lv_order_manager_detail_goods_detail, 0), "查看原因");
        assertTrue(waitFor(() -> "暂无问题原因截图".equals(ShadowToast.getTextOfLatestToast())));
        tap(row(a, R.id.lv_order_manager_detail_goods_detail, 1), "查看原因");
        Activity pictures = started(a);
        assertEquals(ImageViewPageActivity.class, pictures.getClass());
        assertEquals(2, ((android.view.ViewGroup) pictures.findViewById(R.id.ll_dots)).getChildCount());
    }
}
