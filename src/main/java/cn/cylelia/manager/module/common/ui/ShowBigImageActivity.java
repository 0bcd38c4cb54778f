/*
 * Shows a QR code built from the "url" extra in a zoomable PhotoView and lets the user save it as
 * a PNG. Tapping the image closes the screen, and a long press opens a dialog whose keep button
 * shows the loading indicator and starts saveFileRunnable on a new thread. That thread writes
 * mBitmap under ALBUM_PATH and stores a result text in mSaveMessage. It then posts a message, so
 * messageHandler hides the indicator and shows that text on the main thread. connectNet and
 * getImageStream can load mBitmap from the URL instead, reporting failures through mHandler.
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
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.view.ShowBigImageDialog;
import cn.cylelia.manager.utils.ZXingUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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
 * 描述： 显示二维码大图
 */
public class ShowBigImageActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener, View.OnLongClickListener {

    private PhotoView imageView;
    private Bitmap mBitmap;
    private String img_url;
    /**
     * Assigned in onCreate to the most recently created instance of this activity.
     */
    public static ShowBigImageActivity instance = null;
    //图片路径
    private static final String ALBUM_PATH = "/sdcard/ExampleAlbum/";
    /**
     * Set in onCreate from the "filename" extra with ".png" appended; it stays the same for the
     * life of the screen, so repeated saves target the same file.
     */
    private String mFileName = "";
    /**
     * Written by the save thread before it posts to messageHandler, and read by messageHandler on
     * the main thread after that message arrives.
     */
    private String mSaveMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_shower_full);
        instance = this;
        Intent intent = getIntent();
        img_url = intent.getStringExtra("url");
        // For example, a "filename" extra of "order12" gives "order12.png"; saveFile deletes any
        // existing file with that name before writing.
        mFileName = intent.getStringExtra("filename") + ".png";
        init();
    }

    /*初始化*/
    private void init() {
        imageView = (PhotoView) findViewById(R.id.iv_contents);
        imageView.setOnPhotoTapListener(this);
        imageView.setOnLongClickListener(this);
        // Width and height are both the screen width, so the QR bitmap is square; this bitmap is
        // also the one that gets saved.
        mBitmap = ZXingUtils.createQRImage(img_url, BaseApplication.getBaseApplication().screen_width, BaseApplication.getBaseApplication().screen_width); //二维码
        imageView.setImageBitmap(mBitmap);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
        // Called right after finish so the closing transition uses the slide-out-bottom animation
        // instead of the default one.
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
                // The indicator shown here is dismissed only by messageHandler, which the save
                // thread reaches on both success and failure.
                showLD();
                //保存
                new Thread(saveFileRunnable).start();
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
                // A missing bitmap is turned into an IOException so it takes the same failure
                // message and path as a write error.
                if (mBitmap == null) {
                    throw new IOException("bitmap not loaded");
                }
                saveFile(mBitmap, mFileName);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                ThrowableExtension.printStackTrace(e);
            }
            // Sent after both branches, so the loading indicator is dismissed however the save
            // ends.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * mkdir creates only the last directory level. The PNG quality value is ignored because PNG is
     * lossless. The stream is closed in finally even if compress throws, and the media scanner
     * broadcast runs only after a successful write, so the image then shows up in gallery apps.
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
     * Only reacts to what == 2222, which connectNet sends on any exception; other message codes
     * are ignored.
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
                // getImageStream returns null for a non-200 response; decodeStream then yields
                // null, so mBitmap is cleared without any toast.
                InputStream is = getImageStream(img_url);
                try {
                    mBitmap = BitmapFactory.decodeStream(is);
                } finally {
                    // Needed because a non-OK response hands back a null stream.
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL or a connect timeout, shows the same
                // "cannot connect" toast.
                mHandler.sendEmptyMessage(2222);
            }
        }
    };

    //读取图片
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn;
        conn = (HttpURLConnection) url.openConnection();
        // Connect timeout in milliseconds; when it runs out, an exception is thrown and connectNet
        // reports it.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Only HTTP 200 returns the body stream; any other status, such as 404, returns null.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

}
