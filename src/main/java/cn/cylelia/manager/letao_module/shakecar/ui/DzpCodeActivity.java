/*
 * Shows a QR code image loaded from the "url" extra, with a title chosen by the "fromtpe" extra.
 * It can also save that image as a PNG in a fixed external-storage folder. onCreate reads both
 * extras into fields that init, the download task and saveBitmap all read later. The save button
 * first opens the permission-check screen with request code 1006. Only a RESULT_OK reply for that
 * code starts DownloadImagesTask, which shows a loading indicator, downloads and writes the file
 * off the main thread, then reports the outcome in a toast.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.utils.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DzpCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_image;
    private String mImageUrl;
    /**
     * Defaults to 1 when the extra is absent; 1 selects the first title and the dzp_dy_code.png
     * file name, and any other value selects the second title and dzp_ks_code.png.
     */
    private int mFromType; //1抖音 其他快手

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_dzp_code);
        Intent mIntent = getIntent();
        mImageUrl = mIntent.getStringExtra("url");
        mFromType = mIntent.getIntExtra("fromtpe", 1);
        init();
    }

    private void init() {
        findViewById(R.id.rl_all_content_bg).setOnClickListener(this);
        findViewById(R.id.ll_dzp_code_content).setOnClickListener(this);
        tv_title = findViewById(R.id.tv_dzp_code_title);
        iv_image = findViewById(R.id.iv_dzp_code_img);
        findViewById(R.id.tv_dzp_code_save).setOnClickListener(this);

        if (1 == mFromType) {
            tv_title.setText("抖音二维码");
        } else {
            tv_title.setText("快手二维码");
        }

        // This only displays the image; the saved file is downloaded again from mImageUrl by
        // getUrlToBitmap, not taken from this view.
        ImageLoader.getInstance().displayImage(mImageUrl, iv_image, Constants.options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all_content_bg:  //关闭
                onBackPressed();
                break;
            // Giving the inner content its own listener makes it consume taps, so they do not
            // reach the background listener that closes the screen.
            case R.id.ll_dzp_code_content:  //阻止点击
                break;
            case R.id.tv_dzp_code_save:  //保存到手机相册
                //权限检查
                Intent mIntentPermissionPhotos = new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4);
                // The request code 1006 must match the check in onActivityResult, or the download
                // never starts.
                startActivityForResult(mIntentPermissionPhotos, 1006);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result than RESULT_OK, such as a cancel, means nothing is downloaded.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1006) {
                // The empty-string argument is ignored, because doInBackground reads mImageUrl
                // directly.
                new DownloadImagesTask().execute("");
            }
        }
    }

    private class DownloadImagesTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLD();
        }

        /**
         * Returns 1 only when both the download and the save finish without throwing, and 0
         * otherwise. If decoding yields a null bitmap, bmp.compress throws and the result is also
         * 0.
         */
        @Override
        protected Integer doInBackground(String... params) {
            Bitmap mBitmap;
            try {
                mBitmap = getUrlToBitmap(mImageUrl);
                saveBitmap(mBitmap);
            } catch (Exception e) {
                return 0;
            }
            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissLD();
            // Any value other than 1 counts as a failure here.
            if (1 == result) {
                ToastUtil.showText(mContext, "保存成功");
            } else {
                ToastUtil.showText(mContext, "保存失败，请稍后重试");
            }
        }
    }

    //url转bitmap
    private Bitmap getUrlToBitmap(String picUrl) throws Exception {
        // Parsing or I/O errors are not caught here; they propagate to doInBackground, which turns
        // them into result 0.
        URL mUrl = new URL(picUrl);
        URLConnection mConn = mUrl.openConnection();
        InputStream mInputStream = mConn.getInputStream();
        BufferedInputStream mBis = new BufferedInputStream(mInputStream);
        Bitmap mBitmap = BitmapFactory.decodeStream(mBis);
        mInputStream.close();
        mBis.close();
        return mBitmap;
    }

    private void saveBitmap(Bitmap bmp) throws Exception {
        // Only the last directory level is created by mkdir.
        File dir = new File("/sdcard/shopmanagewebimage/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File mFile;
        if (1 == mFromType) {
            mFile = new File("/sdcard/shopmanagewebimage/dzp_dy_code.png");
        } else {
            mFile = new File("/sdcard/shopmanagewebimage/dzp_ks_code.png");
        }
        // Deleting an existing file first means each save for a given from-type replaces the
        // previous image.
        if (mFile.exists()) {
            mFile.delete();
        }

        FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
        try {
            // PNG is lossless, so the quality value 100 is ignored by the encoder.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
            mFileOutputStream.flush();
        } finally {
            mFileOutputStream.close();
        }
        //把文件插入到系统图库 需要系统处理后才能看到
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(mFile)));
    }

    @Override
    public void onBackPressed() {
        // Both the back key and a tap on the background close the screen through this method.
        finishWithBottom();
    }
}
