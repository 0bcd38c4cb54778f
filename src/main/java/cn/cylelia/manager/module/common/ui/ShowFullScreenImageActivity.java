/*
 * Shows a network image full screen in a zoomable PhotoView and lets the user save it after a
 * permission screen. ImageLoader displays the "url" extra, while connectNet downloads the same URL
 * on its own thread into mBitmap, which is what gets saved. A long press opens a dialog whose keep
 * button starts PermissionsCheckActivity for a result. onActivityResult then starts
 * saveFileRunnable only when request 1106 returns RESULT_OK. The save thread writes a PNG under
 * ALBUM_PATH, sets mSaveMessage and posts to messageHandler, which dismisses the loading indicator
 * and shows the result on the main thread.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.ShowBigImageDialog;
import cn.cylelia.manager.constant.Constants;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 描述： 全屏显示网络图片，长按可保存
 */
public class ShowFullScreenImageActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener, View.OnLongClickListener {

    private PhotoView imageView;
    private Bitmap mBitmap;
    private String img_url;
    /**
     * Assigned in onCreate to the most recently created instance of this activity.
     */
    public static ShowFullScreenImageActivity instance = null;
    //图片路径
    private static final String ALBUM_PATH = "/sdcard/zjmd/";
    private String mFileName = "";
    /**
     * Written by the save thread and read on the main thread by messageHandler once the save
     * thread's message is delivered.
     */
    private String mSaveMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_shower_full);
        instance = this;
        Intent intent = getIntent();
        img_url = intent.getStringExtra("url");
        // The launch time in milliseconds makes each opening use its own name, for example "goods"
        // + 123456 + ".png" gives "goods123456.png"; saving twice within one opening reuses that
        // name and replaces the file.
        mFileName = intent.getStringExtra("filename") + System.currentTimeMillis() + ".png";
        init();
    }

    /*初始化*/
    private void init() {
        imageView = (PhotoView) findViewById(R.id.iv_contents);
        imageView.setOnPhotoTapListener(this);
        imageView.setOnLongClickListener(this);
        // This display load and connectNet are independent, so the image can be visible while
        // mBitmap is still null or has failed to load.
        ImageLoader.getInstance().displayImage(img_url, imageView, Constants.options);
        // Starts the download that fills mBitmap; until it finishes, a save reports failure.
        new Thread(connectNet).start();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
        // Runs after finish so the exit uses the slide-out-bottom animation instead of the
        // default.
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
    }

    @Override
    public boolean onLongClick(View v) {
        toShowDialog();
        // Returning false leaves the long click unconsumed by this listener.
        return false;
    }

    private void toShowDialog() {
        ShowBigImageDialog dialog = new ShowBigImageDialog(this, true).setOnClickButtonDialogListener(new ShowBigImageDialog.OnClickButtonDialogListener() {
            @Override
            public void onClickKeepButton() {
                // Saving is deferred until the permission screen returns; the request code here
                // must match the 1106 checked in onActivityResult, or nothing is saved.
                startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class)
                        .putExtra("from_type", 4), 1106);
            }
        });
        dialog.show();
    }

    //保存图片
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLD();
            Toast.makeText(mContext, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reached when the user saves before connectNet has finished or after it failed;
                // the user then sees the failure message.
                if (mBitmap == null) {
                    throw new IOException("bitmap not loaded");
                }
                saveFile(mBitmap, mFileName);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                ThrowableExtension.printStackTrace(e);
            }
            // Posted after both branches, so the indicator shown in onActivityResult is always
            // dismissed.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Creates only the last directory level, replaces any file with the same name and writes a PNG
     * (the quality value does not apply to lossless PNG). The stream is closed even if compress
     * throws. The media scanner is notified only after a successful write, so gallery apps pick up
     * the file.
     */
    public void saveFile(Bitmap bitmap, String fileName) throws IOException {
        File dir = new File(ALBUM_PATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(ALBUM_PATH + fileName);
        if (file.exists()) {
            file.delete();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));
    }

    /**
     * Handles only code 2222, sent by connectNet when the download throws; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2222:
                    Toast.makeText(mContext, "无法链接网络！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    //加载线程，链接网络读取网络图片
    private Runnable connectNet = new Runnable() {
        @Override
        public void run() {
            try {
                InputStream is = getImageStream(img_url);
                try {
                    // Assigned on the download thread and later read by the save thread; a null
                    // stream from a non-200 response decodes to null.
                    mBitmap = BitmapFactory.decodeStream(is);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a timeout or a bad URL, shows the same "cannot connect"
                // toast.
                mHandler.sendEmptyMessage(2222);
            }
        }
    };

    //读取图片
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn;
        conn = (HttpURLConnection) url.openConnection();
        // Connect timeout in milliseconds; when it runs out, getImageStream throws into
        // connectNet's catch.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Only a 200 response returns the body stream; others, such as 404, return null, and the
        // caller must handle that.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed permission screen saves nothing.
        if (RESULT_OK == resultCode) {
            // Other request codes are ignored; showLD here pairs with dismissLD in messageHandler.
            if (requestCode == 1106) {
                showLD();
                //保存
                new Thread(saveFileRunnable).start();
            }
        }
    }
}
