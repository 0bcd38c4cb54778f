/*
 * Walks the reset-password screen through its field checks. An empty phone blocks the code
 * request, while a filled one gets a success toast. On submit, a mismatched confirmation is
 * refused, and a matching one finishes the screen.
 */
package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.common.ui.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reset password: the SMS code request and the new password, with the app's own field checks. */
public class ResetPasswordTest extends MainScreensTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeThenNewPassword() {
        // phone_num is passed empty, and the field is cleared again on the next line.
        Activity a = open(ResetPasswordActivity.class, "phone_num", "");
        type(a, R.id.et_rtpd_phone, "");
        a.findViewById(R.id.tv_rtpd_btn_code).performClick();
        // The empty check runs at once, so the toast is read without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_rtpd_phone, "13800000000");
        a.findViewById(R.id.tv_rtpd_btn_code).performClick();
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));

        type(a, R.id.et_rtpd_uname, "13800000000");
        type(a, R.id.et_rtpd_code, "1234");
        type(a, R.id.et_rtpd_new_password, "654321");
        // New password and confirmation differ (654321 and 111111), so submit must stop with
        // 密码不一致.
        type(a, R.id.et_rtpd_password, "111111");
        a.findViewById(R.id.tv_rtpd_btn_submit).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_rtpd_password, "654321");
        a.findViewById(R.id.tv_rtpd_btn_submit).performClick();
        // With matching passwords the request goes through and the screen finishes.
        assertTrue(waitFor(a::isFinishing));
    }
}
