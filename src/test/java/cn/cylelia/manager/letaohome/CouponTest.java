package cn.cylelia.manager.letaohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoAddCouponActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponManageActivity;
import cn.cylelia.manager.module.main.MainActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Coupons: the list and write-off records, a coupon's detail, adding one and whom it goes to, adding points. */
public class CouponTest extends LetaoHomeTest {

    @Test
    public void couponListOpensTheDetailAndTheRecordTabShowsWriteOffs() {
        LetaoCouponManageActivity a = open(LetaoCouponManageActivity.class);
        shows(a, "满50减10元券");
        tap(a.findViewById(android.R.id.content), "满50减10元券");
        Activity detail = next(a);
        shows(detail, "全场通用，不与其他优惠同享");
        tap(detail.findViewById(android.R.id.content), "全部会员");
        Activity scope = next(detail);
        shows(scope, "王小明");
        // The scope screen opened from a detail lists members but offers no confirm button.
        assertFalse(screen(scope.getWindow().getDecorView()).contains("确定")); // only viewed here
        // A second coupon tapped on the list opens that coupon's own detail.
        tap(a.findViewById(android.R.id.content), "新人8折券");
        shows(next(a), "仅限新会员，注册后首单可用"); // the tapped coupon's detail

        tap(a.findViewById(android.R.id.content), "核销记录");
        shows(a, "王小明");
    }

    @Test
    public void addingACouponChecksItsAmounts() {
        LetaoAddCouponActivity a = open(LetaoAddCouponActivity.class);
        View root = a.findViewById(android.R.id.content);
        // Choosing issue on new-user registration must hide the partial-users option.
        tap(root, "新用户注册发放");
        assertFalse(screen(root).contains("部分用户"));
        tap(root, "立即发放");
        // Validation runs in order: an empty threshold toasts first, and with a threshold of 50 a
        // discount of 60 fails because it is not below it.
        tap(root, "确认发放");
        assertEquals("请输入满减金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_add_coupon_name_m_price)).setText("50");
        ((EditText) a.findViewById(R.id.et_add_coupon_name_j_price)).setText("60");
        tap(root, "确认发放");
        assertEquals("优惠金额需小于可使用金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchedCouponListAsksTheNextPageWithTheSameName() {
        LetaoCouponManageActivity a = open(LetaoCouponManageActivity.class);
        shows(a, "满50减10元券");
        ((EditText) a.findViewById(R.id.et_letao_coupon_manage_list_search)).setText("满50");
        tap(a.findViewById(android.R.id.content), "搜索");
        // The search must reach the server as the searchKey of the coupon list request.
        assertTrue(waitFor(() -> "满50".equals(StubServer.lastRequest("CouponStore/CouponList").get("searchKey"))));
        shows(a, "满50减10元券");
        ((PullToRefreshBase<?>) a.findViewById(R.id.lv_letao_coupon_manage_list_content)).pullUpToRefresh();
        // Pulling up asks for page 2, and the next assertion shows the search name is still sent
        // with it.
        assertTrue(waitFor(() -> "2".equals(StubServer.lastRequest("CouponStore/CouponList").get("pageIndex"))));
        assertEquals("满50", StubServer.lastRequest("CouponStore/CouponList").get("searchKey"));
    }

    @Test
    public void someMembersChosenOnTheScopeScreenGoBackToTheNewCoupon() {
        LetaoAddCouponActivity a = open(LetaoAddCouponActivity.class);
        tap(a.findViewById(android.R.id.content), "部分用户");
        Activity scope = next(a);
        shows(scope, "王小明", "李丽");
        tap(scope.findViewById(android.R.id.content), "确定");
        // Confirming with no member ticked only toasts and leaves the scope screen open.
        assertEquals("请勾选发放范围", ShadowToast.getTextOfLatestToast());
        tap(scope.findViewById(android.R.id.content), "李丽");
        tap(scope.findViewById(android.R.id.content), "确定");
        back(a, scope);
        // The count in parentheses is the number of members ticked, here one.
        shows(a, "部分用户（1）");
    }

    @Test
    public void aScannedMembersCouponTakesItsDiscountOffAndTheCodeScreenSendsTheChange() {
        // The home screen is built with a type extra of 1, and its data must be in before start-up
        // pages are drained.
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // the home data is in, and with it the pages it opens at the start
        assertTrue(shows(home, "LT6688"));
        // Each pass of the condition takes one queued start-up intent, so the next started
        // activity is the scanner opened by the tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // 忽略启动时打开的页面
        }
        tap(home.findViewById(android.R.id.content), "扫一扫");
        Intent scan = shadowOf(home).getNextStartedActivity();
        // The scanner's result carries the member code M10086, and the home screen answers it by
        // opening the member's coupon screen.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("content", "M10086"));
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity a = next(home);
        View root = a.findViewById(android.R.id.content);
        shows(a, "李小花");
        tap(root, "满100减15元券");
        ((EditText) a.findViewById(R.id.et_letao_coupon_add_integral_money)).setText("100");
        // An amount of 100 with the 15 off coupon leaves 100 - 15 = 85.00 to pay.
        shows(a, "85.00");
        tap(root, "确定");
        Activity code = next(a);
        // The code screen gets the amount after the discount and the picked coupon's id, C202, as
        // extras.
        assertEquals("85.00", code.getIntent().getStringExtra("money"));
        assertEquals("C202", code.getIntent().getStringExtra("coupon_id"));
        tap(code.findViewById(android.R.id.content), "确认收款");
        // Confirming the takings goes through a request, so the finish is polled before the
        // success toast is read.
        assertTrue(waitFor(code::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
