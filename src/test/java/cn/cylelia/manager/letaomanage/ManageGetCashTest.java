/*
 * Drives the cash withdrawal screens under Robolectric: the amount form, the confirmation with its
 * SMS code dialog, the success screen, the card list, the bill and card type choice, the card
 * forms, opening a little store, the info form and the agreement PDF. Most tests check the input
 * first with a toast, then fill the field and check the next screen, a finish or the request
 * StubServer recorded. started() reports which activity a screen launched without taking it off
 * the queue, so a test can still read its extras afterwards.
 */
package cn.cylelia.manager.letaomanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.getcash.ui.CardInfoManageActivity;
import cn.cylelia.manager.getcash.ui.ChooseBillTypeActivity;
import cn.cylelia.manager.getcash.ui.EditBankCardInfoActivity;
import cn.cylelia.manager.getcash.ui.EditPrivateBankCardInfoActivity;
import cn.cylelia.manager.getcash.ui.OpenLittleStoreActivity;
import cn.cylelia.manager.getcash.ui.PdfActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashConfirmActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashDetailActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashInfoPerfectActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import widget.WheelView;

/** 提现：提现页、确认提现、提现成功、结算卡管理与填写、开通小店、提现协议。 */
public class ManageGetCashTest extends StandInTest {

    /**
     * Waits until a start is recorded, then only peeks at it; the intent stays queued, so
     * getNextStartedActivity still returns it afterwards.
     */
    static String started(Activity a) {
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void getCashChecksAmountThenOpensConfirm() {
        Activity a = open(StoreGetCashActivity.class);
        shows(a, "尾号1234");
        a.findViewById(R.id.tv_letao_get_cash_submit).performClick();
        // The empty amount is caught before anything is started.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_letao_get_cash_money)).setText("100");
        a.findViewById(R.id.tv_letao_get_cash_submit).performClick();
        assertEquals(StoreGetCashConfirmActivity.class.getName(), started(a));
        // The shown card ending in 1234 is passed on as card id "1001".
        assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("card_id"));
    }

    @Test
    public void confirmWithCodeOpensSuccess() {
        // The "item" extra is JSON holding the help page URL and the amount being withdrawn.
        Activity a = open(StoreGetCashConfirmActivity.class, "get_cash_money", "100",
                "get_cash_phone", "13800000002", "card_id", "1001", "chooseGetCashType", "1",
                "item", "{\"HelpH5Url\":\"http://127.0.0.1/h.html\",\"DrawMoney\":\"100\"}");
        a.findViewById(R.id.tv_letao_get_cash_confirm_submit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_letao_refund_submit).performClick();
        // Submitting the code dialog empty only shows a toast; the dialog stays usable for the
        // second try.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_dialog_letao_refund_code)).setText("1234");
        d.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertEquals(StoreGetCashSuccessActivity.class.getName(), started(a));
        shows(next(a), "提现申请已提交");
    }

    @Test
    public void cardListShowsCardsAndAddsCard() {
        Activity a = open(CardInfoManageActivity.class);
        // The list shows both cards and the limit note for two cards.
        shows(a, "管理结算信息", "对公结算卡", "中国工商银行（尾号4567）", "招商银行（尾号8899）", "最多可添加两张结算卡");
        tap(a.getWindow().getDecorView(), "添加卡");
        assertEquals(ChooseBillTypeActivity.class.getName(), started(a));
    }

    @Test
    public void billTypeChoiceOpensPrivateCardForm() {
        Activity a = open(ChooseBillTypeActivity.class);
        a.findViewById(R.id.tv_choose_bill_type_commit).performClick();
        assertEquals("请选择您提供的发票类型", ShadowToast.getTextOfLatestToast());
        // Both selectors open a popup list; the same loop picks row 1 in each.
        for (int view : new int[] {R.id.tv_choose_bill_type, R.id.tv_choose_card_type}) {
            a.findViewById(view).performClick();
            ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.pop_lv_select_package);
            // The row is built from the adapter and clicked directly, so the choice does not
            // depend on the popup's layout.
            lv.getAdapter().getView(1, null, lv).performClick(); // 不提供发票 / 对私结算卡
        }
        shows(a, "不提供发票公司代扣代缴税费", "对私结算卡");
        a.findViewById(R.id.tv_choose_bill_type_commit).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditPrivateBankCardInfoActivity.class.getName(), next.getComponent().getClassName());
        // The chosen bill type reaches the private card form as "bill_type" "0".
        assertEquals("0", next.getStringExtra("bill_type"));
    }

    @Test
    public void privateCardLoadsAndSaves() {
        Activity a = open(EditPrivateBankCardInfoActivity.class, "id", "1003");
        // Saving is only tried once the card loaded for id "1003" has filled the name.
        assertTrue(waitFor(() -> "张三".equals(((EditText) a.findViewById(R.id.et_bankcard_id_card_name))
                .getText().toString())));
        a.findViewById(R.id.tv_letao_edit_bankcard_info_commit).performClick();
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void bankCardEditLoadsAndSaves() {
        Activity a = open(EditBankCardInfoActivity.class, "id", "1001");
        shows(a, "中国工商银行");
        a.findViewById(R.id.tv_letao_edit_bankcard_info_commit).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankCardAreaOfACityWithoutDistrictsDropsTheSavedDistrict() {
        Activity a = open(EditBankCardInfoActivity.class, "id", "1001");
        shows(a, "中国工商银行");
        a.findViewById(R.id.et_bankcard_dot).performClick();
        WheelView province = a.findViewById(R.id.wheelThree_wv_1);
        // Waits for the province wheel to get its 3 entries, which arrive after the area field is
        // tapped.
        assertTrue(waitFor(() -> province.getViewAdapter() != null && province.getViewAdapter().getItemsCount() == 3));
        province.setCurrentItem(2); // 广东省-东莞市，没有区县
        a.findViewById(R.id.wheelThree_tv_finish).performClick();
        a.findViewById(R.id.tv_letao_edit_bankcard_info_commit).performClick();
        assertTrue(waitFor(a::isFinishing));
        String sent = StubServer.lastRequest("LetaoBankCardInfo/BankCardSave").get("bankInfo");
        // The request must carry 441900 and no longer 110105; the sent text is the failure
        // message, so a failure shows the whole body.
        assertTrue(sent, sent.contains("441900") && !sent.contains("110105"));
    }

    @Test
    public void openLittleStoreShowsServerAnswer() {
        // The cost, balance and after-cost values are passed in as extras.
        Activity a = open(OpenLittleStoreActivity.class, "open_xd_cost", "99", "banlance", "200",
                "after_open_xd_cost", "101");
        a.findViewById(R.id.iv_open_little_store).performClick();
        // Confirming in the dialog makes the request; the screen then finishes and shows a success
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_open_little_store_commit).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoPerfectSignsWithCode() {
        Activity a = open(StoreGetCashInfoPerfectActivity.class, "name", "张三",
                "id_card", "110101199001011234", "phone", "13800000002");
        a.findViewById(R.id.tv_store_get_cash_submit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_letao_refund_code)).setText("1234");
        d.findViewById(R.id.tv_letao_refund_submit).performClick();
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void cashDetailShowsItem() {
        // Item JSON with amount, status and withdrawal type; the amount is shown with its unit.
        shows(open(StoreGetCashDetailActivity.class, "take_item",
                "{\"ApplyMoney\":\"100.00\",\"DrawStatus\":\"待审核\",\"WithCashDrawType\":1}"), "100.00元", "预计到账金额");
    }

    @Test
    public void agreementPdfSavedAndShown() {
        Activity a = open(PdfActivity.class, "url", host + "agreement.pdf");
        WebView web = (WebView) a.findViewById(R.id.web_view_pdf);
        // 文件存到 /sdcard 后用 pdf.js 打开
        assertTrue(waitFor(() -> ("file:///android_asset/pdfjs/web/viewer.html?file=/sdcard/shoppdf/tiXianXieYi.pdf")
                .equals(shadowOf(web).getLastLoadedUrl())));
    }

    @Test
    public void agreementWithoutUrlCloses() {
        // Without a "url" extra the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PdfActivity.class).setup().get().isFinishing());
    }
}
