/*
 * Each test opens a screen that can save a picture and triggers the save by a JS alert, a long
 * press or a button. Where the screen asks for storage, allowStorage grants both storage
 * permissions, waits for the permission activity the screen starts, and returns from it so the
 * save goes on. The test then waits with toast for the app's success or failure message. The
 * helpers are package-visible and static so other tests can reuse them.
 */
package cn.cylelia.manager.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyTakeMoneyCodeActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.DzpCodeActivity;
import cn.cylelia.manager.module.common.ui.ShowBigImageActivity;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saves to the device's /sdcard folders end in the app's success message. */
public class DeviceStorageTest extends StandInTest {

    /** The user allows storage on the permission screen the app opens; its answer goes back. */
    static void allowStorage(Activity a) {
        // The permissions are granted before the permission activity returns, so the screen finds
        // them granted when its result comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // peek leaves the started intent queued, so next(a) can still take the permission activity
        // after the wait.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        back(a, next(a));
    }

    static boolean toast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another one no longer
        // counts.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Long press on the image, then the dialog's save button. */
    static void longPressSave(Activity a) {
        a.findViewById(R.id.iv_contents).performLongClick();
        // The dialog's top button is the save action.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_top_button).performClick();
    }

    @Test
    public void webPageSavesItsImage() {
        Activity a = open(WebSiteActivity.class, "url", host + "letao/class/1.html");
        WebView wv = ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.website_wv)).getView();
        // The url value in the alert names the picture to download and save.
        shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), "Js://saveimage?url=" + host + "images/a.png",
                new JsResult(null) {
                });
        allowStorage(a);
        assertTrue(toast("保存成功"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webPageImageThatIsNoPictureSaysSavingFailed() {
        Activity a = open(WebSiteActivity.class, "url", host + "letao/class/1.html");
        WebView wv = ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.website_wv)).getView();
        // The url points at an HTML page, so the download is not a picture and the failure toast
        // must follow; native graphics mode makes the decoding really run on those bytes.
        shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), "Js://saveimage?url=" + host + "letao/class/1.html",
                new JsResult(null) {
                });
        allowStorage(a);
        assertTrue(toast("保存失败，请稍后重试"));
    }

    @Test
    public void bigImageSavesTheCode() {
        // This screen is given a file name as well, and the test saves without calling
        // allowStorage.
        Activity a = open(ShowBigImageActivity.class, "url", host + "code/8", "filename", "code_8");
        longPressSave(a);
        assertTrue(toast("图片保存成功！"));
    }

    @Test
    public void fullScreenImageSaves() {
        Activity a = open(ShowFullScreenImageActivity.class, "url", host + "images/goods_1.png");
        longPressSave(a);
        allowStorage(a);
        assertTrue(toast("图片保存成功！"));
    }

    @Test
    public void dzpCodeSaves() {
        Activity a = open(DzpCodeActivity.class, "url", host + "img/qr.png");
        tap(a.getWindow().getDecorView(), "保存图片");
        allowStorage(a);
        assertTrue(toast("保存成功"));
    }

    @Test
    public void takeMoneyCodeSaves() {
        Activity a = open(LetaoMyTakeMoneyCodeActivity.class);
        WebView code = a.findViewById(R.id.wv_letao_my_take_money_code);
        // The save button is tapped only after the code WebView has loaded a URL.
        assertTrue(waitFor(() -> shadowOf(code).getLastLoadedUrl() != null));
        tap(a.getWindow().getDecorView(), "保存");
        assertTrue(toast("保存成功！"));
    }
}
