package cn.cylelia.manager.letaomanage;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The seller form loads the bank list when it opens: the first 开户行 tap shows the picker. */
public class SellerBankListTest extends StandInTest {

    @Test
    public void firstBankTapOpensThePicker() throws ReflectiveOperationException {
        LetaoManageSellerInfoActivity a = open(LetaoManageSellerInfoActivity.class);
        Field banks = LetaoManageSellerInfoActivity.class.getDeclaredField("bankList");
        banks.setAccessible(true);
        // the answer to the start-up request has come, with no tap yet
        assertTrue(waitFor(() -> {
            try {
                return banks.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        a.findViewById(R.id.tv_seller_info_account_bank_name).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertTrue(waitFor(() -> screen(picker.getWindow().getDecorView()).contains("中国工商银行 | 中国建设银行")));
    }
}
