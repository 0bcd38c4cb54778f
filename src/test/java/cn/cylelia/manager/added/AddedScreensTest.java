/*
 * Drives screens through Robolectric, starting from the screens that open them. Each test opens a
 * starting activity, triggers a button, JS alert, scan result or picked photo, then takes the
 * started activity with next and checks its class, its texts and how it finishes. hostClosesOnBack
 * holds the check the three courier and shake-car tests share. mediaImage writes a real 60x40 PNG
 * behind a new media store row so the gallery and picker flows have a picture to read. find walks
 * a view tree depth first to reach the picker's grid.
 */
package cn.cylelia.manager.added;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.StandInTest;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoAddBwcActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoBillListActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoCourierManagerActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoNewSaleActivity;
import cn.cylelia.manager.letao_module.home.ui.TestActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManageActivity;
import cn.cylelia.manager.module.activetask.ui.ActiveScanCodeActivity;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.couriermanager.ui.CourierManagerActivity;
import cn.cylelia.manager.module.main.MainActivity;

import com.imagePicker.ImagePicker;
import com.imagePicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens this build added, reached from the screens that open them. */
public class AddedScreensTest extends StandInTest {

    @Test
    public void storeHomeCourierButtonOpensThePackagesWhoseBackCloses() {
        Activity home = open(MainActivity.class);
        View root = home.getWindow().getDecorView();
        // Waits until the home button grid has loaded and lists the courier entry, because tapping
        // earlier would find no such row.
        assertTrue(waitFor(() -> screen(home.findViewById(R.id.gv_home_btn_content)).contains("快递管理")));
        // The loop condition takes one queued start-up intent per pass, so afterwards next(home)
        // returns the screen opened by the tap and not a page the home screen opened while
        // starting.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // 忽略启动时打开的页面
        }
        tapRow(root, "快递管理");
        hostClosesOnBack(next(home), CourierManagerActivity.class, "近7天共收件36件", "待取件", "滞留件");
    }

    @Test
    public void newSaleCourierButtonOpensThePackagesWhoseBackCloses() {
        Activity sale = open(LetaoNewSaleActivity.class);
        sale.findViewById(R.id.iv_letao_new_sale_kdgl).performClick();
        Activity a = next(sale);
        hostClosesOnBack(a, LetaoCourierManagerActivity.class, "快递管理", "近7天共收件36件", "滞留件", "退回件");
    }

    @Test
    public void webPageDeviceAlertOpensTheShakeCarsAndClosesItself() {
        Activity web = open(WebSiteActivity.class, "url", host + "letao/class/1.html");
        WebView wv = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.website_wv)).getView();
        assertTrue(shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), "Js://YYCDeviceManagement", new JsResult(null) {
        }));
        hostClosesOnBack(next(web), LetaoShakeCarManageActivity.class, "营销设备管理", "1680.00");
        // Besides opening the shake-car screen, the device command finishes the web page itself,
        // and this can happen after the alert returns, so it is polled.
        assertTrue(waitFor(web::isFinishing));
    }

    /** The screen holds its tab's fragment, which shows the stand-in's data; its back button closes it. */
    private static void hostClosesOnBack(Activity a, Class<?> screen, String... texts) {
        assertEquals(screen, a.getClass());
        assertTrue(shows(a, texts));
        // The back label is searched in the whole decor view, and checking isFinishing right after
        // the tap means the back handler calls finish within the click.
        tap(a.getWindow().getDecorView(), "返回");
        assertTrue(a.isFinishing());
    }

    @Test
    public void scannedCodeFillsTheBillSearchAndReloads() {
        LetaoBillListActivity bills = open(LetaoBillListActivity.class);
        assertTrue(shows(bills, "LT202405100001"));
        bills.findViewById(R.id.iv_letao_bill_list_scan_code).performClick();
        Activity scan = next(bills);
        assertEquals(ActiveScanCodeActivity.class, scan.getClass());
        View root = scan.getWindow().getDecorView();
        // Confirming with an empty field must only toast and leave the scan screen open, which is
        // why it is finished only after the second tap.
        tap(root, "确定");
        assertEquals("请输入扫码内容", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.et_active_scan_code_content)).setText("LT202405100001");
        tap(root, "确定");
        assertTrue(scan.isFinishing());
        // back hands the scan screen's result to the bill list, which puts the code in its search
        // field and reloads, so 195.00 comes from the filtered reload.
        back(bills, scan);
        assertEquals("LT202405100001", ((TextView) bills.findViewById(R.id.et_letao_bill_list_search)).getText().toString());
        assertTrue(shows(bills, "195.00"));
    }

    @Test
    public void galleryPhotoIsCroppedToTheGoodsShapeAndUploaded() throws Exception {
        Uri photo = mediaImage();
        Activity a = open(LetaoAddBwcActivity.class, "m_id", "201");
        assertTrue(shows(a, "霸王餐双人套餐"));
        AdapterView<?> pics = a.findViewById(R.id.gv_add_bwc_goods_pic);
        // The last cell of the picture grid is the add button, and count is kept so the upload can
        // be checked as exactly one extra item.
        int count = pics.getAdapter().getCount();
        pics.getAdapter().getView(count - 1, null, pics).findViewById(R.id.iv_add_bwc_goods_pic).performClick();
        // The first started activity is the permission request; answering it with RESULT_OK lets
        // the screen go on to its photo-source dialog.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null); // 权限已有
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The gallery result carries the media store uri made by mediaImage as its data, which the
        // screen hands on to the crop screen.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));

        Activity crop = next(a);
        assertEquals(CropImageActivity.class, crop.getClass());
        tap(crop.getWindow().getDecorView(), "确定");
        assertTrue(crop.isFinishing());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("imagePath"));
        // The 60x40 source is cropped to the goods shape of 61 by 34: width 60 and height 60 * 34
        // / 61, which is 2040 / 61 = 33 with integer division.
        assertEquals(60, cropped.getWidth());
        assertEquals(60 * 34 / 61, cropped.getHeight());

        back(a, crop);
        // The upload finishes after the crop result is back, so the adapter count is polled until
        // it is one larger.
        assertTrue(waitFor(() -> pics.getAdapter().getCount() == count + 1));
        // The uploaded URL sits at the old add-cell position count - 1, so the new picture goes in
        // before the add cell, which stays last.
        assertEquals(host + "img/image_url.png", pics.getAdapter().getItem(count - 1));
    }

    @Test
    public void pickerGridHandsThePickedPhotoToThePictureList() throws Exception {
        mediaImage();
        TestActivity a = open(TestActivity.class);
        RecyclerView pics = a.findViewById(R.id.recyclerView);
        // The RecyclerView is not laid out in the test, so the holder for position 0, the add cell
        // while the list is empty, is created and bound by hand before it is clicked.
        RecyclerView.ViewHolder add = pics.getAdapter().createViewHolder(pics, pics.getAdapter().getItemViewType(0));
        pics.getAdapter().bindViewHolder(add, 0);
        add.itemView.performClick();
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");

        Activity grid = next(a);
        assertEquals(ImageGridActivity.class, grid.getClass());
        AdapterView<?> cells = find(grid.getWindow().getDecorView());
        // The grid fills only after its media query finishes, so the count is polled rather than
        // read once.
        assertTrue(waitFor(() -> cells.getAdapter().getCount() == 2)); // 拍照 + 相册里的一张
        // Position 1 is the photo, since position 0 is the camera cell.
        cells.performItemClick(null, 1, 1);
        // The done label holds the picked count and the picker's select limit; with a limit of 9
        // it would read 完成(1/9).
        tap(grid.getWindow().getDecorView(), "完成(1/" + ImagePicker.getInstance().getSelectLimit() + ")");
        assertTrue(grid.isFinishing());
        back(a, grid);
        assertEquals(2, pics.getAdapter().getItemCount()); // 选中的一张 + 添加格
    }

    /** Puts a 60x40 picture into the device's media store. */
    private static Uri mediaImage() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues image = new ContentValues();
        image.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png");
        image.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        image.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        image.put(MediaStore.MediaColumns.SIZE, 1000);
        // Inserting the row gives a uri but no file; the DATA column returns the path the provider
        // assigned, and the picture is then written there so decoding through the uri works.
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = media.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The DCIM folder under that path may not exist yet in the test file system.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** The first list under the view. */
    private static AdapterView<?> find(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        // The loop condition also requires a ViewGroup, so a leaf that is not an AdapterView ends
        // with null, and the first match in child order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
