package cn.cylelia.manager.partb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoAddCouponActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponAddIntegralActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Coupons: the list and write-off records, a coupon's detail, adding one and whom it goes to, adding points. */
public class CouponTest extends PartBTest {

    @Test
    public void couponListOpensTheDetailAndTheRecordTabShowsWriteOffs() {
        LetaoCouponManageActivity a = open(LetaoCouponManageActivity.class);
        shows(a, "满50减10元券");
        a.findViewById(R.id.ll_listitem_letao_coupon_manage_list_content).performClick();
        shows(next(a), "全场通用，不与其他优惠同享");

        tap(a.findViewById(android.R.id.content), "核销记录");
        shows(a, "王小明");
    }

    @Test
    public void addingACouponChecksItsAmounts() {
        LetaoAddCouponActivity a = open(LetaoAddCouponActivity.class);
        View root = a.findViewById(android.R.id.content);
        tap(root, "确认发放");
        assertEquals("请输入满减金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_add_coupon_name_m_price)).setText("50");
        ((EditText) a.findViewById(R.id.et_add_coupon_name_j_price)).setText("60");
        tap(root, "确认发放");
        assertEquals("优惠金额需小于可使用金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void someMembersChosenOnTheScopeScreenGoBackToTheNewCoupon() {
        LetaoAddCouponActivity a = open(LetaoAddCouponActivity.class);
        tap(a.findViewById(android.R.id.content), "部分用户");
        Activity scope = next(a);
        shows(scope, "王小明", "李丽");
        tap(scope.findViewById(android.R.id.content), "确定");
        assertEquals("请勾选发放范围", ShadowToast.getTextOfLatestToast());
        tap(scope.findViewById(android.R.id.content), "全选");
        tap(scope.findViewById(android.R.id.content), "确定");
        back(a, scope);
        shows(a, "部分用户（2）");
    }

    @Test
    public void addingPointsGoesToTheCodeScreenWhichSendsTheChange() {
        LetaoCouponAddIntegralActivity a = open(LetaoCouponAddIntegralActivity.class, "info",
                "{\"MemberId\":\"M20001\",\"NickName\":\"王小明\",\"Mobile\":\"13900000001\",\"Integral\":\"100\",\"CouponList\":[]}");
        shows(a, "王小明");
        tap(a.findViewById(android.R.id.content), "确定");
        Activity code = next(a);
        assertEquals("M20001", code.getIntent().getStringExtra("member_id"));
        tap(code.findViewById(android.R.id.content), "确认收款");
        assertTrue(waitFor(code::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
