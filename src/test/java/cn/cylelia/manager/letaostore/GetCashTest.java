/*
 * Follows a withdrawal from the amount screen through the confirm screen and the code dialog to
 * the success page. The amount screen is opened with an item JSON holding the balance, the limits
 * and the button text. Its checks run in order: empty amount, then an amount outside the limits. A
 * valid amount starts the confirm screen asynchronously, so the test waits for that start before
 * reading it. The code dialog refuses an empty code and closes once the next screen starts.
 */
package cn.cylelia.manager.letaostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.letao_module.store.ui.LetaoGetCashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 提现：填金额 → 确认页 → 验证码 → 成功页。 */
public class GetCashTest extends StandInTest {

    /**
     * Balance 100, minimum 10, maximum 50. 60 is over the maximum and 1.2 under the minimum, so
     * both get 请输入有效金额, while 20 passes.
     */
    private static final String NEED = "{\"AccountBalance\":\"100\",\"MinMoney\":\"10\",\"MaxMoney\":\"50\","
            + "\"Mobile\":\"13800000001\",\"IsSettingDrawCatch\":\"1\",\"TotalMonthDrawCatsh\":\"300\","
            + "\"Button\":{\"buttontxt\":\"确认提现\"}}";

    @Test
    public void pointTypedInsideTheAmountKeepsTheDigits() {
        Activity cash = open(LetaoGetCashActivity.class, "item", NEED);
        assertTrue(shows(cash, "确认提现"));
        EditText money = cash.findViewById(R.id.et_letao_get_cash_money);
        money.setText("12");
        // A point inserted at the start of "12" is dropped, and a second point inserted into "1.2"
        // is dropped too, so the field keeps its digits.
        money.getText().insert(0, ".");
        assertEquals("12", money.getText().toString());
        money.setText("1.2");
        money.getText().insert(2, ".");
        assertEquals("1.2", money.getText().toString());
        tap(cash.getWindow().getDecorView(), "确认提现");
        // 1.2 is below the minimum of 10, so the amount check refuses it.
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountChecksThenConfirmAndSuccess() {
        Activity cash = open(LetaoGetCashActivity.class, "item", NEED);
        assertTrue(shows(cash, "确认提现", "100.0"));
        EditText money = cash.findViewById(R.id.et_letao_get_cash_money);
        tap(cash.getWindow().getDecorView(), "确认提现");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        money.setText("60");
        tap(cash.getWindow().getDecorView(), "确认提现");
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());

        money.setText("20");
        tap(cash.getWindow().getDecorView(), "确认提现");
        assertTrue(waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null));
        Activity confirm = next(cash);
        // The amount reaches the confirm screen as the string "20", which shows 19.00元 for it.
        assertEquals("20", confirm.getIntent().getStringExtra("get_cash_money"));
        assertTrue(shows(confirm, "19.00元"));
        confirm.findViewById(R.id.tv_letao_get_cash_confirm_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_letao_refund_submit).performClick();
        // Submitting with an empty code is refused with a toast, and the dialog stays open.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_dialog_letao_refund_code)).setText("123456");
        dialog.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        // After the next screen starts, the code dialog must be closed.
        assertFalse(dialog.isShowing());

        assertTrue(shows(next(confirm), "提现申请已提交", "￥80.00"));
    }
}
