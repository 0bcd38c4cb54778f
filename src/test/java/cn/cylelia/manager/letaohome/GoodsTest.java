/*
 * Drives the goods screens under Robolectric: the manage list and its tabs, the add and edit forms
 * for a product, and adding and deleting pictures on two picture lists. Each test opens a screen,
 * taps views by their labels, follows the activity it starts and checks the text shown, the extras
 * passed and the result returned. Picture lists are clicked through tapItem, which binds a holder
 * itself, so a click does not depend on the list having laid out its rows.
 */
package cn.cylelia.manager.letaohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.EditGoodActivity;
import cn.cylelia.manager.letao_module.home.ui.GoodManageActivity;
import cn.cylelia.manager.letao_module.home.ui.GoodsIntroduceActivity;
import cn.cylelia.manager.letao_module.home.ui.TestActivity;

import com.imagePicker.bean.ImageItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods: the manage list with its tabs, editing a product, and its pictures (pick, upload, delete). */
public class GoodsTest extends LetaoHomeTest {

    @Test
    public void manageListShowsCountsAndGoodsAndTabsSwitchTheAddButton() {
        GoodManageActivity a = open(GoodManageActivity.class);
        shows(a, "出售中(2)", "云南高山蓝莓 4盒装", "+添加团购商品");
        View root = a.findViewById(android.R.id.content);
        // The add label is the group-buy one checked just above; it only reads as the seckill
        // label after this tab is tapped, so the next tap depends on this order.
        tap(root, "秒杀商品");
        tap(root, "+添加秒杀商品");
        EditGoodActivity add = (EditGoodActivity) next(a);
        shows(add, "添加商品", "幸福路88号");
        // The add form starts with an empty name, unlike the edit path in the next test, where the
        // name is filled in.
        assertEquals("", ((EditText) add.findViewById(R.id.edit_goods_name)).getText().toString());
    }

    @Test
    public void aGoodInTheWarehouseOpensForEditingFilledFromTheServer() {
        GoodManageActivity a = open(GoodManageActivity.class);
        shows(a, "仓库中(1)");
        // The warehouse tab must be selected first so that its single product row is on screen to
        // be tapped.
        tap(a.findViewById(android.R.id.content), "仓库中(1)");
        shows(a, "赣南脐橙 3斤装");
        tap(a.findViewById(android.R.id.content), "赣南脐橙 3斤装");
        EditGoodActivity e = (EditGoodActivity) next(a);
        // The row click hands the product's id to the edit form as the "productId" extra.
        assertEquals("P10003", e.getIntent().getStringExtra("productId"));
        shows(e, "水果生鲜");
        assertEquals("赣南脐橙 3斤装", ((EditText) e.findViewById(R.id.edit_goods_name)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndOneDeletedOnThePreviewGoesBack() throws Exception {
        // A real 40x40 PNG on disk, so the URI returned as the gallery pick points at an image
        // that can be decoded.
        File png = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // Granted before the screen opens, so the storage permission step after the add tile is
        // tapped finds it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoodsIntroduceActivity a = open(GoodsIntroduceActivity.class, "productId", "P10001",
                "Content", "新鲜直发", "PictUrl", host + "img/old.png;");
        RecyclerView pics = a.findViewById(R.id.goods_introduce_list);
        tapItem(pics, 1); // the add tile, after the one picture
        back(a, next(a)); // storage permission granted
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent gallery = shadowOf(a).getNextStartedActivity();
        // Returns the temp file's URI as the gallery result. The list starts at 2 items (the old
        // picture and the add tile) and reaches 3 once the new picture is in, which can happen
        // later, so the check waits.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(waitFor(() -> pics.getAdapter().getItemCount() == 3));

        // Position 0 is the old picture from the PictUrl extra, so the preview deletes that one
        // and keeps the new upload.
        tapItem(pics, 0);
        Activity preview = next(a);
        preview.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        preview.onBackPressed();
        back(a, preview);
        tap(a.findViewById(android.R.id.content), "完成");
        // The "urlPath" result holds only the uploaded picture's URL, each followed by ";", so
        // old.png is gone from it.
        assertEquals(host + "img/image_url.png;", shadowOf(a).getResultIntent().getStringExtra("urlPath"));
    }

    @Test
    public void pickerTestScreenAddsThePickedPicturesAndDropsOnesDeletedInThePreview() {
        TestActivity a = open(TestActivity.class);
        RecyclerView pics = a.findViewById(R.id.recyclerView);
        // With nothing picked yet, position 0 is the add tile, which opens the source dialog.
        tapItem(pics, 0);
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent grid = shadowOf(a).getNextStartedActivity();
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String p : new String[] {"/sdcard/a.png", "/sdcard/b.png"}) {
            ImageItem item = new ImageItem();
            item.path = p;
            picked.add(item);
        }
        // Hands back two ImageItems as the picker's result; the count becomes 3, the two pictures
        // plus the add tile.
        shadowOf(a).receiveResult(grid, 1004, new Intent().putExtra("extra_result_items", picked));
        assertEquals(3, pics.getAdapter().getItemCount());

        tapItem(pics, 1);
        Activity preview = next(a);
        preview.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After one of the two pictures is deleted, the preview's counter shows a single picture
        // left.
        shows(preview, "1/1");
        preview.onBackPressed();
        back(a, preview);
        // Back on the list, the deletion made in the preview carries over: 3 items drop to 2.
        assertEquals(2, pics.getAdapter().getItemCount());
    }

    /**
     * Clicks a row without layout: it creates a holder of that position's view type, binds the
     * position and clicks the item view. A new holder per call means nothing depends on which rows
     * the RecyclerView has created.
     */
    private static void tapItem(RecyclerView list, int position) {
        RecyclerView.Adapter ad = list.getAdapter();
        RecyclerView.ViewHolder vh = ad.createViewHolder(list, ad.getItemViewType(position));
        ad.bindViewHolder(vh, position);
        vh.itemView.performClick();
    }
}
