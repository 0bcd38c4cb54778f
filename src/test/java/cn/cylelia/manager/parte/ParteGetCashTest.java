package cn.cylelia.manager.parte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.getcash.ui.CardInfoManageActivity;
import cn.cylelia.manager.getcash.ui.ChooseBillTypeActivity;
import cn.cylelia.manager.getcash.ui.EditBankCardInfoActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashDetailActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashInfoPerfectActivity;
import cn.cylelia.manager.getcash.ui.OpenLittleStoreActivity;
import cn.cylelia.manager.getcash.ui.PdfActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashConfirmActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 提现：提现页、确认提现、提现成功、结算卡管理、开通小店。 */
public class ParteGetCashTest extends StandInTest {

    @Before
    public void initImages() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initSdk();
    }

    @Test
    public void getCashChecksAmountThenOpensConfirm() {
        Activity a = ParteHomeTest.open(StoreGetCashActivity.class);
        assertTrue(waitFor(() -> AppTexts.of(a).contains("尾号1234")));
        a.findViewById(R.id.tv_letao_get_cash_submit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_letao_get_cash_money)).setText("100");
        a.findViewById(R.id.tv_letao_get_cash_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreGetCashConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("card_id"));
    }

    @Test
    public void confirmWithCodeOpensSuccess() {
        Activity a = ParteHomeTest.open(StoreGetCashConfirmActivity.class, "get_cash_money", "100",
                "get_cash_phone", "13800000002", "card_id", "1001", "chooseGetCashType", "1",
                "item", "{\"HelpH5Url\":\"http://127.0.0.1/h.html\",\"DrawMoney\":\"100\"}");
        a.findViewById(R.id.tv_letao_get_cash_confirm_submit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_dialog_letao_refund_code)).setText("1234");
        d.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreGetCashSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("提现申请已提交", next.getStringExtra("success_title"));
        Activity s = Robolectric.buildActivity(StoreGetCashSuccessActivity.class, next).setup().get();
        assertTrue(AppTexts.of(s).contains("提现申请已提交"));
    }

    @Test
    public void cardListAndAddCard() {
        Activity a = ParteHomeTest.open(CardInfoManageActivity.class);
        assertTrue(waitFor(() -> AppTexts.of(a).size() > 2));
        a.findViewById(R.id.titlebarCommon_tv_btnRight).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseBillTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openLittleStoreShowsServerAnswer() {
        Activity a = ParteHomeTest.open(OpenLittleStoreActivity.class, "open_xd_cost", "99",
                "banlance", "200", "after_open_xd_cost", "101");
        a.findViewById(R.id.iv_open_little_store).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_open_little_store_commit).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billTypeMustBeChosen() {
        Activity a = ParteHomeTest.open(ChooseBillTypeActivity.class);
        a.findViewById(R.id.tv_choose_bill_type_commit).performClick();
        assertEquals("请选择您提供的发票类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankCardEditLoadsAndSaves() {
        Activity a = ParteHomeTest.open(EditBankCardInfoActivity.class, "id", "1001");
        assertTrue(waitFor(() -> AppTexts.of(a).contains("中国工商银行")));
        a.findViewById(R.id.tv_letao_edit_bankcard_info_commit).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoPerfectSignsWithCode() {
        Activity a = ParteHomeTest.open(StoreGetCashInfoPerfectActivity.class, "name", "张三",
                "id_card", "110101199001011234", "phone", "13800000002");
        a.findViewById(R.id.tv_store_get_cash_submit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_letao_refund_code)).setText("1234");
        d.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void agreementWithoutUrlCloses() {
        Activity a = Robolectric.buildActivity(PdfActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cashDetailShowsItem() {
        Activity a = ParteHomeTest.open(StoreGetCashDetailActivity.class, "take_item",
                "{\"ApplyMoney\":\"100.00\",\"DrawStatus\":\"待审核\",\"WithCashDrawType\":1}");
        assertEquals("100.00元", ParteHomeTest.text(a, R.id.tv_apply_take_money));
        assertEquals("预计到账金额", ParteHomeTest.text(a, R.id.tv_take_money_word));
    }
}
