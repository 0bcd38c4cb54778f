package cn.cylelia.manager.partb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoAddCouponActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponAddIntegralActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponDetailActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponGetMoneyCodeActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Coupons: the list and write-off records, a coupon's detail, adding one, and adding points. */
public class CouponTest extends PartBTest {

    @Test
    public void couponListOpensTheDetailAndTheRecordTabShowsWriteOffs() {
        LetaoCouponManageActivity a = open(LetaoCouponManageActivity.class);
        AbsListView lv = OrdersTest.list(a, R.id.lv_letao_coupon_manage_list_content);
        assertTrue(waitFor(() -> rows(lv).contains("满50减10元券")));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_listitem_letao_coupon_manage_list_content).performClick();
        Intent toDetail = shadowOf(a).getNextStartedActivity();
        assertEquals(301, toDetail.getIntExtra("couponID", 0));
        LetaoCouponDetailActivity detail = open(LetaoCouponDetailActivity.class, toDetail);
        assertTrue(waitFor(() -> screen(detail).contains("全场通用，不与其他优惠同享")));

        a.findViewById(R.id.tv_letao_coupon_manage_write_off_record_menu).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.lv_letao_coupon_manage_record_content) != null));
        AbsListView records = OrdersTest.list(a, R.id.lv_letao_coupon_manage_record_content);
        assertTrue(waitFor(() -> rows(records).contains("王小明")));
    }

    @Test
    public void addingACouponChecksItsAmounts() {
        LetaoAddCouponActivity a = open(LetaoAddCouponActivity.class);
        a.findViewById(R.id.tv_add_coupon_confirm).performClick();
        assertEquals("请输入满减金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_add_coupon_name_m_price)).setText("50");
        ((EditText) a.findViewById(R.id.et_add_coupon_name_j_price)).setText("60");
        a.findViewById(R.id.tv_add_coupon_confirm).performClick();
        assertEquals("优惠金额需小于可使用金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingPointsGoesToTheCodeScreenWhichSendsTheChange() {
        LetaoCouponAddIntegralActivity a = open(LetaoCouponAddIntegralActivity.class, "info",
                "{\"MemberId\":\"M20001\",\"NickName\":\"王小明\",\"Mobile\":\"13900000001\",\"Integral\":\"100\",\"CouponList\":[]}");
        assertTrue(screen(a).contains("王小明"));
        a.findViewById(R.id.tv_letao_coupon_add_integral_confirm).performClick();
        Intent toCode = shadowOf(a).getNextStartedActivity();
        assertEquals("M20001", toCode.getStringExtra("member_id"));
        LetaoCouponGetMoneyCodeActivity code = open(LetaoCouponGetMoneyCodeActivity.class, toCode);
        code.findViewById(R.id.tv_add_get_money_confirm).performClick();
        assertTrue(waitFor(code::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
