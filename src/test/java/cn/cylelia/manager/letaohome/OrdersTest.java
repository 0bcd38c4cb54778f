/*
 * Drives the order, bill and income screens under Robolectric. Order tests switch the state tabs
 * of the seckill order list, open its popups and dialogs, and read the parameters the list sent
 * from what StubServer recorded. Bill tests move from the list to the detail and the refund form,
 * and through the filter screen and back. Report, advert and other-income tests go through the
 * shared filter screen, either by tapping it or by handing its result back directly, then check
 * the totals. The last test takes money two ways: by generating a code page and by a scanned code.
 */
package cn.cylelia.manager.letaohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.MsOrderManageVO;
import cn.cylelia.manager.letao_module.home.ui.LetaoAdvActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoBillListActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterFilterActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoOtherBenefitActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoScanCodeTakeMoneyActivity;
import cn.cylelia.manager.letao_module.home.ui.MsOrderManageActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Orders, bills and income: lists, their filters, a refund, the report centre, taking money by code. */
public class OrdersTest extends LetaoHomeTest {

    @Test
    public void orderListShowsGroupsThenBuyersOfTheChosenState() {
        MsOrderManageActivity a = open(MsOrderManageActivity.class);
        shows(a, "云南高山蓝莓 4盒装");
        tap(a.findViewById(android.R.id.content), "查看详情");
        // The details popup fills in after the tap, so the test waits for the first order number;
        // the second order must be absent, so the popup shows only the tapped group's orders.
        assertTrue(waitFor(() -> screen(popup(a)).contains("MS202405100001")));
        assertFalse(screen(popup(a)).contains("MS202405100002"));
        // The tab switch reloads the list with that state's buyers, so a buyer name appears where
        // the group names were.
        tap(a.findViewById(android.R.id.content), "待发货");
        shows(a, "王小明");
    }

    @Test
    public void aSeckillOrderWithABadStatusColourShowsItsOwnDataInARecycledRow() {
        MsOrderManageActivity a = open(MsOrderManageActivity.class);
        shows(a, "云南高山蓝莓 4盒装");
        tap(a.findViewById(android.R.id.content), "待发货");
        shows(a, "王小明");
        ListAdapter ad = ((PullToRefreshListView) a.findViewById(R.id.lv_good_manage_content)).getRefreshableView().getAdapter();
        ((MsOrderManageVO) ad.getItem(1)).Status.Color = "橙色";
        // Builds row 0, then passes it as the recycled view for row 1, so row 1 must rebind every
        // field. It passes only if it shows its own order number and buyer and nothing of row 0's
        // buyer.
        View row = ad.getView(1, ad.getView(0, null, null), null);
        assertTrue(screen(row).contains("MS202405100002"));
        assertTrue(screen(row).contains("李丽"));
        assertFalse(screen(row).contains("王小明"));
    }

    @Test
    public void aStateFilterPickedOnTheWaitingTabIsNotSentFromTheSuccessTab() {
        MsOrderManageActivity a = open(MsOrderManageActivity.class);
        View root = a.findViewById(android.R.id.content);
        shows(a, "云南高山蓝莓 4盒装");
        tap(root, "待取货");
        shows(a, "重发提货码");
        // Opens the state filter popup on the waiting tab; popup() picks the last window the
        // screen added.
        a.findViewById(R.id.tv_ms_order_manage_order_status).performClick();
        tap(popup(a), "待取订单");
        // The filter choice is sent as "substatu" "1" on the next list request, read back from the
        // last request StubServer recorded for that path.
        assertTrue(waitFor(() -> "1".equals(StubServer.lastRequest("MiaoSha/GetOrderList").get("substatu"))));
        tap(root, "成功");
        assertTrue(waitFor(() -> "2".equals(StubServer.lastRequest("MiaoSha/GetOrderList").get("orderStatu"))));
        // After the switch to the success tab, the request carries "orderStatu" "2" and "substatu"
        // is back to "0", so a filter chosen on one tab does not travel to another.
        assertEquals("0", StubServer.lastRequest("MiaoSha/GetOrderList").get("substatu"));
    }

    @Test
    public void aPickUpCodeForAWaitingOrderMarksItsGoodsTaken() {
        MsOrderManageActivity a = open(MsOrderManageActivity.class);
        View root = a.findViewById(android.R.id.content);
        shows(a, "云南高山蓝莓 4盒装");
        tap(root, "待取货");
        shows(a, "重发提货码");
        tap(root, "提货");
        // the loading dialog shows first; wait for the package dialog itself
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新疆阿克苏冰糖心苹果")));
        // Taken only after the wait above, so it is the package dialog and not the loading dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.getWindow().getDecorView(), "新疆阿克苏冰糖心苹果 5斤装");
        // After a product is tapped, the dialog holds no trace of the other product.
        assertFalse(screen(d.getWindow().getDecorView()).contains("云南高山蓝莓"));
        ((EditText) d.findViewById(R.id.et_get_package_content)).setText("8866");
        tap(d.getWindow().getDecorView(), "确定");
        // Confirming with a pick-up code turns the row's state into the taken label.
        shows(a, "已提货");
    }

    @Test
    public void billListOpensTheDetailWhoseRefundChecksTheAmount() {
        LetaoBillListActivity list = open(LetaoBillListActivity.class);
        shows(list, "195.00", "LT202405100001");
        AbsListView gv = (AbsListView) ((PullToRefreshBase<?>) list.findViewById(R.id.gv_content)).getRefreshableView();
        tap(gv, "LT202405100001");
        Activity detail = next(list);
        shows(detail, "实付金额");
        detail.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Activity refund = next(detail);
        shows(refund, "LT202405100001");
        tap(refund.findViewById(android.R.id.content), "确认退款");
        // An empty amount is refused before any request is made.
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        // Clears the toast record, so the next check can only pass if a new toast was shown for
        // the amount 100.
        ShadowToast.reset();
        ((EditText) refund.findViewById(R.id.et_letao_refund_money)).setText("100");
        tap(refund.findViewById(android.R.id.content), "确认退款");
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedBillWithNoPaidAmountStillShowsItsDetail() {
        LetaoBillListActivity list = open(LetaoBillListActivity.class);
        shows(list, "LT202405100003");
        AbsListView gv = (AbsListView) ((PullToRefreshBase<?>) list.findViewById(R.id.gv_content)).getRefreshableView();
        // Scrolls to the third row so its bill number is among the rows the list has created
        // before the tap looks for it.
        gv.setSelection(2);
        tap(gv, "LT202405100003");
        // The closed bill has no paid amount, yet the detail still opens and shows its labels.
        shows(next(list), "订单金额", "其它支付");
    }

    @Test
    public void billFilterByWechatReloadsTheListWithThoseBills() {
        LetaoBillListActivity list = open(LetaoBillListActivity.class);
        shows(list, "LT202405100002");
        list.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Activity filter = next(list);
        tap(filter.findViewById(android.R.id.content), "微信");
        tap(filter.findViewById(android.R.id.content), "确定");
        back(list, filter);
        // The list reloads after the filter returns; waiting for the second bill to disappear
        // makes sure the old rows are gone before the filtered ones are checked.
        assertTrue(waitFor(() -> !screen(list.getWindow().getDecorView()).contains("LT202405100002")));
        shows(list, "LT202405100001", "95.00");
    }

    @Test
    public void reportCentreShowsTheDayThenTheMonthChosenInItsFilter() {
        LetaoFormCenterActivity a = open(LetaoFormCenterActivity.class);
        shows(a, "2680.50", "22");
        a.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Activity filter = next(a);
        View root = filter.findViewById(android.R.id.content);
        tap(root, "确定");
        // Confirming before a filter mode is picked only shows a toast; the screen stays open for
        // the steps below.
        assertEquals("请选择筛选方式", ShadowToast.getTextOfLatestToast());
        tap(root, "按月");
        // The date field opens a picker in a separate window, confirmed through popup().
        filter.findViewById(R.id.rb_letao_form_center_filter_data).performClick();
        tap(popup(filter), "确定");
        tap(root, "确定");
        back(a, filter);
        shows(a, "月累计收入", "31260.80");
    }

    @Test
    public void reportCentrePendingAmountOpensTheBillsStillToWithdraw() {
        LetaoFormCenterActivity a = open(LetaoFormCenterActivity.class);
        shows(a, "待提金额", "12.00");
        tap(a.findViewById(android.R.id.content), "待提金额");
        Activity bills = next(a);
        shows(bills, "账单明细", "LT202405200007", "LT202405200005", "待提现");
        AbsListView gv = (AbsListView) ((PullToRefreshBase<?>) bills.findViewById(R.id.gv_content)).getRefreshableView();
        tap(gv, "LT202405200005");
        shows(next(bills), "LT202405200005", "支付宝支付");
    }

    @Test
    public void advertIncomeShowsTotalsAndThePeriodFromTheFilter() {
        LetaoAdvActivity a = open(LetaoAdvActivity.class);
        shows(a, "240", "812.30");
        a.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Activity filter = next(a);
        // The advert screen reuses the report centre's filter class.
        assertEquals(LetaoFormCenterFilterActivity.class, filter.getClass());
        // Instead of tapping through the filter, its result is handed straight back: type "1" with
        // a date and the text to display, which the screen then shows together with that period's
        // clicks and income.
        shadowOf(a).receiveResult(filter.getIntent(), Activity.RESULT_OK, new Intent()
                .putExtra("filter_type", "1").putExtra("filter_data", "2024-05-20").putExtra("filter_tv_data", "2024年05月20日"));
        shows(a, "2024年05月20日", "点击量：30", "广告收入：95.00元");
    }

    @Test
    public void otherIncomeFilteredByMonthAndTagShowsThatMonth() {
        LetaoOtherBenefitActivity a = open(LetaoOtherBenefitActivity.class);
        shows(a, "推广新会员奖励");
        a.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Activity filter = next(a);
        View root = filter.findViewById(android.R.id.content);
        tap(root, "活动补贴");
        tap(root, "按月");
        filter.findViewById(R.id.rb_letao_form_center_filter_data).performClick();
        tap(popup(filter), "确定");
        tap(root, "确定");
        // The filter's result carries the tapped tag as "filter_class_name".
        assertEquals("活动补贴", shadowOf(filter).getResultIntent().getStringExtra("filter_class_name"));
        back(a, filter);
        shows(a, "本月活动补贴");
    }

    @Test
    public void takingMoneyShowsTheCodeForTheAmountOrPaysWithAScannedCode() {
        // The tips extra contains an HTML line break; only the text after it is checked.
        LetaoScanCodeTakeMoneyActivity a = open(LetaoScanCodeTakeMoneyActivity.class, "tips", "收款到账后<br/>可在账单查看");
        View root = a.findViewById(android.R.id.content);
        shows(a, "可在账单查看");
        tap(root, "生成收款码");
        // An empty amount stops at a toast, and no code page is loaded.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_letao_scan_code_take_money)).setText("50");
        tap(root, "生成收款码");
        WebView code = a.findViewById(R.id.wv_letao_scan_code_take_money);
        // The code page loads after a request finishes, so the test waits for the WebView's last
        // URL.
        assertTrue(waitFor(() -> (host + "pages/scan_code_pay.html").equals(shadowOf(code).getLastLoadedUrl())));
        shows(a, "保存");

        // A second, separate screen for the scan path, so nothing left over from the first affects
        // it.
        LetaoScanCodeTakeMoneyActivity b = open(LetaoScanCodeTakeMoneyActivity.class);
        ((EditText) b.findViewById(R.id.et_letao_scan_code_take_money)).setText("50");
        tap(b.findViewById(android.R.id.content), "扫一扫收款");
        Intent scan = shadowOf(b).getNextStartedActivity();
        // Returns a scanned code as the scanner's result; paying with it ends with the screen
        // finishing and a success toast.
        shadowOf(b).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_getmoney", "134567890123456789"));
        assertTrue(waitFor(b::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
