/*
 * Drives the 收付通 screens one test at a time. Each test opens a screen, waits for the text it loads
 * to show, then clicks through its buttons and dialogs and checks the toast, whether the screen
 * finishes, and the result it sets. The dialog helpers inherited from LetaoShakeCarTest always act
 * on the latest dialog shown, so every dialog step must come after the click that opens that
 * dialog. Steps that cross screens read the started screen or the result intent rather than
 * driving the whole app.
 */
package cn.cylelia.manager.letaoshakecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.sft.ui.AddSftActivity;
import cn.cylelia.manager.letao_module.sft.ui.MoneyListActivity;
import cn.cylelia.manager.letao_module.sft.ui.MoneyListFilterActivity;
import cn.cylelia.manager.letao_module.sft.ui.SftGetCashActivity;
import cn.cylelia.manager.letao_module.sft.ui.SftValidationActivity;
import cn.cylelia.manager.letao_module.sft.ui.UpdateSettlementActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 收付通: applying, the money lists, cash-out, account validation, settlement update. */
public class SftTest extends LetaoShakeCarTest {

    @Test
    public void applicationGoesThroughItsStepsAndSubmitsWithACode() {
        Activity a = open(AddSftActivity.class);
        View root = a.getWindow().getDecorView();
        assertTrue(shows(a, "商户入驻", "乐淘小店朝阳店"));
        // Each 下一步 press must reveal steps two, three and four in that order. Waiting on each step
        // lets a step that appears only after an asynchronous reply still pass, while a skipped
        // step fails on its id.
        for (int step : new int[] {R.id.rl_add_sft_step_two_content, R.id.rl_add_sft_step_three_content, R.id.rl_add_sft_step_four_content}) {
            tap(root, "下一步");
            assertTrue(waitFor(() -> a.findViewById(step).getVisibility() == View.VISIBLE));
        }
        tap(root, "提交");
        // The code goes into the dialog that 提交 opened. It must be typed before 确认, because that
        // dialog is the latest one only from the 提交 tap on.
        typeInDialog(R.id.et_dialog_letao_refund_code, "123456");
        tapInDialog("确认");
        // A good code must finish the screen, show 成功 and set RESULT_OK, so the calling screen can
        // tell the application went through.
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void moneyListShowsCommissionRowsAndOpensItsFilter() {
        Activity a = open(MoneyListActivity.class);
        assertTrue(shows(a, "佣金", "累计收益(元)：12.50", "会员积分"));
        a.findViewById(R.id.tv_titleBar_btnRight).performClick();
        Activity filter = next(a);
        assertEquals(MoneyListFilterActivity.class, filter.getClass());
        assertTrue(shows(filter, "全部", "收入", "支出", "确定"));
        filter.findViewById(R.id.tv_money_list_filter_zjlx).performClick();
        assertTrue(waitFor(() -> dialog() != null && screen(dialog().getWindow().getDecorView()).contains("取消")));
        // The filter field opens a picker dialog whose content view holds the wheels in its first
        // child. The asserted wheel is that child's third view (index 2), so any change to the
        // picker's layout moves this index.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker wheel = (NumberPicker) picker.getChildAt(2);
        assertEquals("[全部, 佣金, 会员积分]", Arrays.toString(wheel.getDisplayedValues()));
        // Value 1 selects the second displayed entry, 佣金, and the expected result extra is the
        // string "1", matching the wheel index rather than the label.
        wheel.setValue(1);
        tapInDialog("确定");
        // The first 确定 closes the picker dialog; only the second, on the filter screen, sets the
        // result being checked.
        tap(filter.getWindow().getDecorView(), "确定");
        assertEquals("1", shadowOf(filter).getResultIntent().getStringExtra("select_money_type"));
    }

    @Test
    public void cashOutWantsAnAmountThenGoesThroughTheCodeDialog() {
        Activity a = open(SftGetCashActivity.class);
        assertTrue(shows(a, "356.80"));
        a.findViewById(R.id.tv_get_cash_submit).performClick();
        // Submitting with no amount stops at the toast before any dialog opens.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 全部 fills the amount so the next submit gets past the empty check.
        a.findViewById(R.id.tv_get_cash_all).performClick();
        a.findViewById(R.id.tv_get_cash_submit).performClick();
        tapInDialog("获取验证码");
        // Requesting the code is asynchronous, so the test waits for its 成功 toast before going on.
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        tapInDialog("确认");
        // 确认 with an empty code field is refused with a toast and leaves the dialog open for the
        // retry below.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        typeInDialog(R.id.et_dialog_letao_refund_code, "123456");
        tapInDialog("确认");
        assertTrue(waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void validationShowsWhereToTransfer() {
        Activity a = open(SftValidationActivity.class);
        assertTrue(shows(a, "财付通支付科技有限公司", "755915678910", "0.01"));
        tap(a.getWindow().getDecorView(), "法人验证");
        assertTrue(shows(a, "保存二维码"));
        // Switching to the 法人验证 tab shows the QR save action and hides the transfer-validation
        // content.
        assertEquals(View.GONE, a.findViewById(R.id.ll_validation_hkyz_content).getVisibility());
    }

    @Test
    public void savingASignCodeThatDownloadsEmptySaysSoAndEndsTheLoading() {
        // The sign_url extra points at a page that downloads as empty, to drive the failed-save
        // path.
        Activity a = open(SftValidationActivity.class, "sign_url", host + "sign_code_empty.html");
        tap(a.getWindow().getDecorView(), "保存二维码");
        assertTrue(waitFor(() -> "保存失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        // The latest dialog here is the loading one, so the check proves that the failure path
        // also dismisses it.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void settlementUpdateShowsTheCurrentAccount() {
        Activity a = open(UpdateSettlementActivity.class);
        assertTrue(shows(a, "结算信息", "张三", "6222000011112222", "对公账户"));
    }
}
