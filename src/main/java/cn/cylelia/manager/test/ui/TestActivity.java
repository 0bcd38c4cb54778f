/*
 * Test screen for picking an image. A tap opens a two-item dialog, and either choice first creates
 * an empty cache file. It then launches the camera (request 293) or PhotoPickActivity (request
 * 360). Camera results are re-encoded by compressBitmap and, when mIsClip is 1, passed to
 * CropImageActivity (request 344). Each successful path stores a path in mUpLoadImageUrl and sends
 * message 10240 to handler, so onActivityResult depends on getPicFromCamera having set mImageFile
 * first.
 */
package cn.cylelia.manager.test.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PhotoPickActivity;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 图片选择测试页面
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Target file created by getPicFromCamera and replaced on every new pick; the camera output,
     * the compressed output and the path reported after cropping all refer to it.
     */
    private File mImageFile;
    private int mIsClip;//是否裁剪
    private int mMediaType;//0 图片/视频， 1图片
    private String mUpLoadImageUrl;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_test);
        Intent intent = getIntent();
        // Missing extras default to 0 for isClip, so a camera shot is not cropped, and to 1 for
        // mediaType; both are forwarded unchanged to PhotoPickActivity.
        mIsClip = intent.getIntExtra("isClip",0);
        mMediaType = intent.getIntExtra("mediaType",1);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                addPicture();
                break;

        }
    }

    /**
     * 添加图片
     */
    private void addPicture() {
        hideSoftInputFromWindow();
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.take_a_picture));
        list.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext)
                .setItems(list)
                .setHintVisible(View.VISIBLE)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int position) {
                        // Position 1 is the gallery entry, the second one added to the list; any
                        // other position, including 0, opens the camera.
                        if(1 == position){
                            getPicFromCamera(false);
                        } else {
                            getPicFromCamera(true);
                        }

                    }
                }).show();
    }

    /**
     * 从相机获取图片
     *
     * @param isCamera true 跳转到相机 false 跳转到相册
     */
    public void getPicFromCamera(boolean isCamera) {
        try {
            // The seed combines a random number in 0..999, fixed text and the current
            // milliseconds, so repeated picks get different names. An IOException from
            // createNewFile shows a storage toast and returns before any activity is launched.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (isCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if(Build.VERSION.SDK_INT >= 24){
                Uri newUri = FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        newUri);
            }else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(mImageFile));
            }
            startActivityForResult(intent, 293);
        } else {
            Intent intent = new Intent(mContext, PhotoPickActivity.class);
            // The picker receives the target path, media type and crop flag, and returns its
            // chosen path in the imagePath extra handled under 360.
            intent.putExtra("imageFile", mImageFile.getAbsolutePath());
            intent.putExtra("mediaType",mMediaType);
            intent.putExtra("isClip",mIsClip);
            startActivityForResult(intent, 360);
        }
    }




    /**
     * 压缩文件
     *
     * @param imageFile 带压缩的文件
     */
    private void compressBitmap(File imageFile) {
        // Decodes the file and writes the bitmap back to mImageFile; in the only call these are
        // the same file. If decoding yields null, the method ends with no toast and no message.
        Bitmap bitmap = NativeUtil.getBitmapFromFile(imageFile.getAbsolutePath());
        if (bitmap != null) {
            boolean result = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
            if (result) {
                if(mIsClip == 1){
                    gotoCropImage(mImageFile.getAbsolutePath());
                }else {
                    mUpLoadImageUrl = mImageFile.getAbsolutePath();
                    handler.sendEmptyMessage(10240);
                }

            } else {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            }
        }
    }

    //跳转到裁切页面
    private void gotoCropImage(String oldPicPath) {
        Intent intent = new Intent(TestActivity.this, CropImageActivity.class);
        intent.putExtra("info", oldPicPath);
        startActivityForResult(intent, 344);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera, are ignored, and the empty
        // file created in getPicFromCamera stays where it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 293://拍照
                    if (mImageFile == null) {
                        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                        return;
                    }
                    compressBitmap(mImageFile);
                    break;
                case 344://裁切
                    // After cropping, the reported path is mImageFile's own path rather than
                    // anything read from data.
                    mUpLoadImageUrl = mImageFile.getAbsolutePath();
                    handler.sendEmptyMessage(10240);
                    break;
                case 360://图库
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    }
                    mUpLoadImageUrl = data.getStringExtra("imagePath");
                    handler.sendEmptyMessage(10240);

                    break;
                default:
                    break;
            }
        }
    }

}
