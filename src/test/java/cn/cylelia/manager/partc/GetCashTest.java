package cn.cylelia.manager.partc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.ui.LetaoGetCashActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoGetCashConfirmActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoGetCashSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 提现：填金额 → 确认页 → 验证码 → 成功页。 */
public class GetCashTest extends PartCTest {

    private static final String NEED = "{\"AccountBalance\":\"100\",\"MinMoney\":\"10\",\"MaxMoney\":\"50\","
            + "\"Mobile\":\"13800000001\",\"IsSettingDrawCatch\":\"1\",\"TotalMonthDrawCatsh\":\"300\","
            + "\"Button\":{\"buttontxt\":\"确认提现\"}}";

    @Test
    public void amountChecksThenConfirmAndSuccess() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LetaoGetCashActivity.class).putExtra("item", NEED);
        Activity cash = Robolectric.buildActivity(LetaoGetCashActivity.class, in).setup().get();
        TextView submit = cash.findViewById(R.id.tv_letao_get_cash_submit);
        EditText money = cash.findViewById(R.id.et_letao_get_cash_money);
        assertEquals("确认提现", submit.getText().toString());
        assertEquals("100.0", ((TextView) cash.findViewById(R.id.tv_letao_get_cash_money)).getText().toString());

        submit.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        money.setText("60");
        submit.performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());

        money.setText("20");
        submit.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(cash).getNextStartedActivity()) != null);
        assertEquals(LetaoGetCashConfirmActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("20", next[0].getStringExtra("get_cash_money"));

        Activity confirm = Robolectric.buildActivity(LetaoGetCashConfirmActivity.class, next[0]).setup().get();
        assertEquals("19.00元", ((TextView) confirm.findViewById(
                R.id.tv_get_cash_confirm_aftercommissionwithdrawalamount)).getText().toString());
        confirm.findViewById(R.id.tv_letao_get_cash_confirm_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_dialog_letao_refund_code)).setText("123456");
        dialog.findViewById(R.id.tv_letao_refund_submit).performClick();
        waitFor(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertFalse(dialog.isShowing());

        Activity ok = Robolectric.buildActivity(LetaoGetCashSuccessActivity.class, next[0]).setup().get();
        assertEquals("提现申请已提交", ((TextView) ok.findViewById(R.id.tv_store_get_cash_success_title)).getText().toString());
        assertEquals("￥80.00", ((TextView) ok.findViewById(R.id.tv_store_get_cash_success_fc_balance)).getText().toString());
    }
}
