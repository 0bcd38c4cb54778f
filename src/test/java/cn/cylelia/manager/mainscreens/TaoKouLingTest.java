/*
 * Puts a text on the clipboard, presses 淘口令 on the letao home, and checks the screen
 * TaoKouLingActivity builds for it. A goods token shows goods with add and share, a plain word
 * offers a search, and a link shows goods with only close. An old token shows expiry, and an empty
 * clipboard shows that nothing was found. The home activity is built once per test and reused
 * across copied() calls.
 */
package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.cylelia.manager.letao_module.main.frament.LetaoHomeFragment;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceSearchActivity;
import cn.cylelia.manager.module.common.ui.TaoKouLingActivity;
import cn.cylelia.manager.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The letao home's 淘口令 reads the copied text: goods to add to the store or share, a search offer, a link, or the failure. */
public class TaoKouLingTest extends MainScreensTest {

    /**
     * Built by the first copied() call and kept for the rest of the test, so later calls press on
     * the same home.
     */
    private FragmentActivity home;

    /** Copies the text (none if null), taps 淘口令 on the letao home and gives the result screen. */
    private Activity copied(String text) {
        if (home == null) {
            home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", 1)).setup().get();
            assertTrue(shows(home, LetaoHomeFragment.class, "新零售"));
        }
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        if (text == null) {
            // A null text clears the clipboard to test the case where nothing is found.
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("tkl", text));
        }
        press(shown(home).getView(), "淘口令");
        // started() passes over intents other than TaoKouLingActivity, such as any the home
        // started on launch.
        return started(home, TaoKouLingActivity.class);
    }

    private Activity goods() {
        Activity a = copied("￥Ab12Cd34￥");
        // Each call opens a new result screen, since adding and sharing each finish the one they
        // use.
        assertTrue(shows(a, "纯棉短袖T恤 男女同款", "￥3.50", "39.90", "加入仓库", "分享"));
        return a;
    }

    @Test
    public void goodsAreAddedToTheStoreOrShared() {
        Activity add = goods();
        tap(add.getWindow().getDecorView(), "加入仓库");
        // Adding to the store toasts 成功 and closes the result screen.
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing()));

        Activity share = goods();
        tap(share.getWindow().getDecorView(), "分享");
        assertTrue(waitFor(share::isFinishing));
        // Sharing closes the result screen, and the next started screen is the share screen with
        // the encrypted text.
        Activity c = next(share);
        assertTrue(shows(c, "创建分享", "加密后的分享内容文本"));
        // 分享方式：选一种模式，服务器记下后对话框关闭
        tap(c.getWindow().getDecorView(), "分享方式");
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.getWindow().getDecorView(), "分享模式一");
        // Waiting for the dialog to close covers the round trip to the server.
        assertTrue(waitFor(() -> !d.isShowing()));
    }

    @Test
    public void searchOfferLinkAndFailure() {
        Activity search = copied("坚果");
        assertTrue(shows(search, "搜索“坚果”再赚佣金"));
        tap(search.getWindow().getDecorView(), "搜索");
        Intent i = shadowOf(search).getNextStartedActivity();
        // The search button starts the store search screen and passes the copied word as
        // search_content.
        assertEquals(LetaoMyStoreResourceSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("坚果", i.getStringExtra("search_content"));

        // 链接样式：只有商品和关闭
        Activity link = copied("tb-link-5566");
        assertTrue(shows(link, "每日坚果 30包礼盒", "关闭"));
        // The link form has no 加入仓库 button.
        assertFalse(screen(link.getWindow().getDecorView()).contains("加入仓库"));

        assertTrue(shows(copied("旧口令"), "淘口令已失效", "请在淘宝重新复制商品口令"));
        // A cleared clipboard gives the not-recognised screen, and its 关闭 finishes it.
        Activity none = copied(null);
        assertTrue(shows(none, "未识别到商品"));
        tap(none.getWindow().getDecorView(), "关闭");
        assertTrue(none.isFinishing());
    }
}
