package cn.cylelia.manager.partb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.LetaoBillDetailActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoBillListActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoRefundActivity;
import cn.cylelia.manager.letao_module.home.ui.MsOrderManageActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Orders and bills: order list, bill list to its detail to a refund, and the report centre. */
public class OrdersTest extends PartBTest {

    static AbsListView list(android.app.Activity a, int id) {
        return (AbsListView) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void orderListShowsGroupsThenBuyersOfTheChosenState() {
        MsOrderManageActivity a = open(MsOrderManageActivity.class);
        AbsListView lv = list(a, R.id.lv_good_manage_content);
        assertTrue(waitFor(() -> rows(lv).contains("云南高山蓝莓 4盒装")));
        a.findViewById(R.id.tv_good_manage_send_goods).performClick();
        assertTrue(waitFor(() -> rows(lv).contains("王小明")));
    }

    @Test
    public void billListOpensTheDetailWhoseRefundChecksTheAmount() {
        LetaoBillListActivity list = open(LetaoBillListActivity.class);
        TextView today = list.findViewById(R.id.tv_letao_bill_list_today_transact_money);
        assertTrue(waitFor(() -> "195.00".equals(today.getText().toString())));
        AbsListView gv = list(list, R.id.gv_content);
        assertTrue(rows(gv).contains("LT202405100001"));
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.rl_listitem_letao_bill_content).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals("LT202405100001", toDetail.getStringExtra("bill_order"));

        LetaoBillDetailActivity detail = open(LetaoBillDetailActivity.class, toDetail);
        assertTrue(waitFor(() -> rows((AbsListView) detail.findViewById(R.id.lv_letao_bill_detail_top)).contains("实付金额")));
        detail.findViewById(R.id.titlebarCommon_iv_btnRight).performClick();
        Intent toRefund = shadowOf(detail).getNextStartedActivity();
        assertEquals("95.00", toRefund.getStringExtra("bill_money"));

        LetaoRefundActivity refund = open(LetaoRefundActivity.class, toRefund);
        assertTrue(screen(refund).contains("LT202405100001"));
        refund.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) refund.findViewById(R.id.et_letao_refund_money)).setText("100");
        refund.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportCentreShowsTheDaysTotals() {
        LetaoFormCenterActivity a = open(LetaoFormCenterActivity.class);
        TextView money = a.findViewById(R.id.tv_letao_form_center_transact_money);
        assertTrue(waitFor(() -> "2680.50".equals(money.getText().toString())));
        assertEquals("22", ((TextView) a.findViewById(R.id.tv_letao_form_center_wechat_count)).getText().toString());
    }
}
