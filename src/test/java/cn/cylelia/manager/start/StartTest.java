/*
 * Robolectric tests log in through AppStart with the accounts 13800000000, 13800000001 and
 * 13800000002 and check which main screen each login code leads to and what it shows once loaded.
 * They also check the login screen's prompt for empty fields, the server's message for a wrong
 * password, and that no password is kept when remembering is off.
 */
package cn.cylelia.manager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.letao_manage_module.main.LetaoManageMainActivity;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.utils.SharePre;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher to login, and each login code to its main screen, filled from the stand-in. */
public class StartTest extends StandInTest {

    static {
        // Runs once when the class loads, before any test, so AppStart's screen printing stays off
        // here; the flag is static and shared with AppStart.start.
        AppStart.print = false;
    }

    @Test
    public void codeZeroOpensTheClassicMenuWithTheStoreHome() {
        Activity main = AppStart.launchAndLogin("13800000000", "123456");
        assertEquals(MainActivity.class, main.getClass());
        // The type extra carries the login code; the default of -1 makes a missing extra fail.
        assertEquals(0, main.getIntent().getIntExtra("type", -1));
        assertTrue(waitFor(() -> AppStart.texts(main).contains("幸福里便利店")));
    }

    @Test
    public void loginWithoutRememberPasswordKeepsNoPassword() {
        Activity login = AppStart.toLogin();
        ((CheckBox) login.findViewById(R.id.login_cb_rememberpwd)).setChecked(false);
        assertEquals(MainActivity.class.getName(), AppStart.login(login, "13800000000", "123456").getComponent().getClassName());
        // The default is also "", so this passes both when an empty password is stored and when
        // none is stored at all.
        assertEquals("", SharePre.getInstance(login).getValue("password", ""));
    }

    @Test
    public void codeOneOpensTheLetaoMenuWithItsHome() {
        Activity main = AppStart.launchAndLogin("13800000001", "123456");
        assertEquals(1, main.getIntent().getIntExtra("type", -1));
        // The texts are joined before searching, so 860.00 is found even inside a longer text or
        // spread over neighbouring views.
        assertTrue(waitFor(() -> String.join("", AppStart.texts(main)).contains("860.00")));
    }

    @Test
    public void codeTwoOpensTheManagerScreenWithItsStores() {
        Activity main = AppStart.launchAndLogin("13800000002", "123456");
        assertEquals(LetaoManageMainActivity.class, main.getClass());
        assertTrue(waitFor(() -> String.join("", AppStart.texts(main)).contains("阳光小超市")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsTheAppsPrompt() {
        Activity login = AppStart.toLogin();
        login.findViewById(R.id.tv_btn_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        Intent next = AppStart.login(login, "13800000000", "654321");
        // AppStart.login gives null when no activity with a component was started before waitFor
        // gave up.
        assertNull(next);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
