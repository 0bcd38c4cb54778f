/*
 * Loads the image named by the "info" extra at reduced size, can center-crop it to a requested
 * ratio, previews it, and on confirm overwrites the same file as JPEG. Reading happens once in
 * onCreate: decode keeps the longest side within MAX_SIDE, then crop trims to aspect_x:aspect_y.
 * save writes the bitmap held in mBitmap. Every exit other than a successful save reports
 * RESULT_CANCEL.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪图片："info" 为图片路径；aspect_set 为 true 时按 aspect_x:aspect_y 从中间裁剪，否则保留整张。
 * 图片最长边压到 MAX_SIDE 以内，结果写回原路径，返回 RESULT_OK 和 "imagePath"；取消或读图失败返回 1003。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Custom result code returned on cancel, back, a load failure or a failed save.
     */
    private static final int RESULT_CANCEL = 1003;
    private static final int MAX_SIDE = 1280;

    private String mPicPath;
    private Bitmap mBitmap;
    /**
     * Both stay 0 unless aspect_set is true, and 0 makes crop keep the whole image.
     */
    private int mAspectX;
    private int mAspectY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        Intent intent = getIntent();
        mPicPath = intent.getStringExtra("info");
        if (intent.getBooleanExtra("aspect_set", false)) {
            mAspectX = intent.getIntExtra("aspect_x", 1);
            mAspectY = intent.getIntExtra("aspect_y", 1);
        }
        // An empty path or an unreadable file leaves the bitmap null, and the screen closes before
        // any click handler is wired up.
        mBitmap = TextUtils.isEmpty(mPicPath) ? null : decode(mPicPath);
        if (mBitmap == null) {
            setResult(RESULT_CANCEL);
            finish();
            return;
        }
        mBitmap = crop(mBitmap);
        ((ImageView) findViewById(R.id.cv_crop_image)).setImageBitmap(mBitmap);
        findViewById(R.id.cropImage_iv_cancel).setOnClickListener(this);
        findViewById(R.id.cropImage_iv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropImage_iv_cancel:
                setResult(RESULT_CANCEL);
                finish();
                break;
            case R.id.cropImage_iv_confirm:
                if (save(mBitmap, mPicPath)) {
                    // The output path is the input path, so the original file has already been
                    // replaced by the cropped JPEG.
                    setResult(RESULT_OK, new Intent().putExtra("imagePath", mPicPath));
                } else {
                    setResult(RESULT_CANCEL);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCEL);
        super.onBackPressed();
    }

    /** 按比例缩小读入，最长边不超过 MAX_SIDE */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        // A non-positive size means the file could not be decoded as an image.
        if (side <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size while halving once more would still leave the longest side at or
        // above MAX_SIDE. For a 4000-pixel side, 4000/2=2000 gives sample 2, then 4000/4=1000
        // stops, so decoding yields about 2000 pixels.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Power-of-two sampling can still leave the side above MAX_SIDE, as with 2000, so an exact
        // scale follows: 1280/2000 = 0.64, which brings the long side to 1280.
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            // Each dimension is kept at least 1 so a very thin image never scales to zero width or
            // height.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    /** 按设定的宽高比从中间裁剪；未设定比例时原样返回 */
    private Bitmap crop(Bitmap src) {
        if (mAspectX <= 0 || mAspectY <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int cropW = w;
        // Starts from the full width and derives the height; long math avoids int overflow.
        // Example: 1280x960 with ratio 1:1 gives cropH 1280, which is too tall, so the height
        // becomes 960 and the width 960.
        int cropH = (int) ((long) w * mAspectY / mAspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * mAspectX / mAspectY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        // The image already has the requested ratio, so the source bitmap is returned without a
        // copy.
        if (cropW == w && cropH == h) {
            return src;
        }
        // The offsets center the crop; in the 1280x960 case x starts at 160 and y at 0.
        return Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private static boolean save(Bitmap bitmap, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Writes JPEG at quality 90; the result of compress is returned, so a false from it
            // also counts as failure.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing happens in finally, so the stream is closed whether compress succeeded,
            // returned false or threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
