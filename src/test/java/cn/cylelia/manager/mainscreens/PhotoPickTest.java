/*
 * Inserts one red PNG into the media store and opens PhotoPickActivity in crop mode with a target
 * path in the cache. It then picks the only grid cell and follows the crop screen until it returns
 * a written file. That result is fed back to the pick screen, which must finish and pass the same
 * image path on. The two screens are linked by the target path: it is given as imageFile and read
 * back by the crop screen as info.
 */
package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.common.ui.PhotoPickActivity;
import cn.cylelia.manager.module.common.ui.PhotoPickCropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Picking a photo from the media store, cropping it, and handing the cropped file back. */
public class PhotoPickTest extends MainScreensTest {

    @Test
    public void pickCropAndReturn() throws Exception {
        // 相册里的一张图片
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues image = new ContentValues();
        image.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png");
        image.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        image.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        // Inserting gives a content URI. Querying its DATA column yields the file path the media
        // store assigned, and the test must then write that file itself.
        Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        row.close();
        // The parent directory may not exist yet, and FileOutputStream fails without it.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            // A solid 60×40 bitmap is enough for the pick grid and the crop screen. PNG is
            // lossless, so the quality of 100 has no effect.
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg").getPath();
        // isClip 1 sends the pick through the crop screen, and imageFile names where the cropped
        // image goes.
        Activity pick = Robolectric.buildActivity(PhotoPickActivity.class,
                new Intent().putExtra("isClip", 1).putExtra("imageFile", picked)).setup().get();
        assertTrue(shows(pick, "所有图片"));
        RecyclerView grid = pick.findViewById(R.id.rv_photo_pick);
        // Exactly one cell is expected: the inserted photo.
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).performClick();

        Activity crop = next(pick);
        assertEquals(PhotoPickCropImageActivity.class, crop.getClass());
        // The crop screen receives the target path as its info extra.
        assertEquals(picked, crop.getIntent().getStringExtra("info"));
        // Confirm is pressed only after the loading layer is hidden.
        assertTrue(waitFor(() -> !crop.findViewById(R.id.cropImage_rl_loading).isShown()));
        crop.findViewById(R.id.cropImage_iv_confirm).performClick();
        assertTrue(waitFor(crop::isFinishing));
        Intent cropped = shadowOf(crop).getResultIntent();
        // The returned file must exist and hold data; length() is 0 for a missing file.
        assertTrue(new File(cropped.getStringExtra("imagePath")).length() > 0);

        // Replays the crop result to the pick screen, with the crop screen's own intent as the
        // request.
        shadowOf(pick).receiveResult(crop.getIntent(), Activity.RESULT_OK, cropped);
        assertTrue(pick.isFinishing());
        assertEquals(cropped.getStringExtra("imagePath"), shadowOf(pick).getResultIntent().getStringExtra("imagePath"));
    }
}
