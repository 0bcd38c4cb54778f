/*
 * Drives the common share screen from a JSON "content" extra. One test shows that a failed image
 * download is reported by toast once the activity started by batch save returns. The other shows
 * that the shown text joins the paste content, the chosen download text and the token, and that a
 * share without an installed client keeps the screen open. A later successful share finishes the
 * screen and leaves the joined text on the clipboard.
 */
package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import cn.cylelia.manager.module.common.ui.CommonShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The share screen builds the text from the chosen parts and shares through the chosen platform. */
public class CommonShareTest extends MainScreensTest {

    @Test
    public void savingAnImageThatCannotBeDownloadedSaysItFailed() {
        // Only one image is given, and it is not under host.
        Activity a = open(CommonShareActivity.class, "content", "{\"share_images\":[\"http://img.example/a.png\"],"
                + "\"paste_content\":\"纯棉T恤\",\"share_url\":\"" + host + "goods/8.html\"}");
        assertTrue(shows(a, "1张"));
        tap(a.getWindow().getDecorView(), "批量存图");
        // Answers the activity that batch save started with RESULT_OK and no data before the
        // failure toast is awaited.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        // This toast's text is read from its TextView view, where the other checks use
        // getTextOfLatestToast.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null
                && "部分图片保存失败".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
    }

    @Test
    public void sharesAndShowsTheResult() {
        Activity a = open(CommonShareActivity.class, "content", "{\"share_images\":[\"" + host + "images/a.png\",\""
                + host + "images/b.png\"],\"paste_content\":\"纯棉T恤\",\"share_taoKouLinq\":\"￥AbCd￥\","
                + "\"share_XiaZaiurl\":\"下载地址\",\"share_url\":\"" + host + "goods/8.html\"}");
        // Before any choice the text is the paste content followed by the token, and the two
        // images still show as 1张.
        assertTrue(shows(a, "创建分享", "1张", "纯棉T恤￥AbCd￥"));
        tap(a.getWindow().getDecorView(), "下载地址");
        // Tapping 下载地址 puts the download text between the paste content and the token: 纯棉T恤 + 下载地址
        // + ￥AbCd￥.
        assertTrue(shows(a, "纯棉T恤下载地址￥AbCd￥"));

        // 客户端未安装：提示分享失败，留在本页
        System.setProperty("share.client.installed", "false");
        try {
            tap(a.getWindow().getDecorView(), "QQ空间");
            assertTrue(waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(a.isFinishing());
        } finally {
            // The property is cleared in finally, so a failed assertion cannot leave it set for
            // the next tap or test.
            System.clearProperty("share.client.installed");
        }
        tap(a.getWindow().getDecorView(), "QQ好友");
        // With the property gone, the second target shares successfully and the screen finishes.
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing()));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the text as it was after the download choice.
        assertEquals("纯棉T恤下载地址￥AbCd￥", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
