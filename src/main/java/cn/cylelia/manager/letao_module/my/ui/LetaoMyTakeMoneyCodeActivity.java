/*
 * Shows the signed-in user's payment code and lets the user save it as an image. On start it sends
 * a signed request for the code's address and loads the returned page in a WebView. The same
 * success reply also shows the save button. Saving runs on a worker thread, which downloads the
 * address again, decodes it as a bitmap, writes a PNG to a fixed path and asks the media scanner
 * to index it. The worker stores a result text in a field, and a main-thread Handler then shows
 * that text as a toast.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * @ClassName: LetaoMyTakeMoneyCodeActivity
 * @Description:乐淘：个人收款码页面
 */
public class LetaoMyTakeMoneyCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Displays the code page at mCodeUrl. The saved image is fetched separately from the same
     * address, not captured from this view.
     */
    private WebView wv_code;

    /**
     * Together with mfileName this gives a single fixed target, so each save overwrites the
     * previous file.
     */
    private static final String ALBUM_PATH = "/sdcard/letao/"; //路径
    private String mfileName = "letao_my_code.png";

    /**
     * Supply the per-request nonce and the 14-digit yyyyMMddHHmmss timestamp used both in the
     * signature and in the body.
     */
    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Set only when the server replies with code 0, and read later by the worker thread as the
     * download address.
     */
    private String mCodeUrl;
    private TextView tv_btnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_take_money_code);

        init();
    }

    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("扫码收款");
        tv_btnRight = (TextView)findViewById(R.id.titlebarCommon_tv_btnRight);
        // The right title button acts as the save button, and the success handler makes it
        // visible.
        tv_btnRight.setText("保存");
        tv_btnRight.setOnClickListener(this);

        wv_code = (WebView)findViewById(R.id.wv_letao_my_take_money_code);
        // Clearing the cache makes the code page load from the network each time instead of
        // showing a stored copy.
        wv_code.clearCache(true);
        WebSettings webSettings = wv_code.getSettings();
        // Wide viewport together with overview mode scales the page so its width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        getScancodeFixedMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight:
                // The progress indicator shown here is dismissed by messageHandler once the worker
                // finishes, whether the save worked or failed.
                showLD();
                new Thread(saveFileRunnable).start();
                break;
        }
    }

    private void getScancodeFixedMoney(){
        // nextInt(10) yields a single digit from 0 to 9.
        final String nonce = String.valueOf(random.nextInt(10));
        Date curDate = new Date();
        final String timestamp = sdfYear.format(curDate);
        // 入参签名
        List<String> paramskey = new ArrayList<>();
        paramskey.add("b_app_id");
        paramskey.add("b_token_id");
        paramskey.add("b_timestamp");
        paramskey.add("b_nonce");
        paramskey.add("b_version");
        paramskey.add("b_device_id");
        paramskey.add("b_app_key");
        // The order returned by SortUtil.listSort fixes the order of the signed string, and the
        // server has to rebuild it in that same order.
        List<String> sortParams = SortUtil.listSort(paramskey);
        StringBuilder sb = new StringBuilder();
        // Each key adds "key_value&" to the string, so a nonce of 7 adds "b_nonce_7&".
        for (String pkey : sortParams) {
            if (pkey.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (pkey.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (pkey.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (pkey.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (pkey.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (pkey.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (pkey.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Removes the '&' that follows the last pair before the string is hashed into b_sign.
        String param = sb.toString().substring(0, sb.toString().length() - 1);

        // Only the token, timestamp, nonce and sign go in the body. The app id, app key, version
        // and device id appear only inside the signature.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));// 用户token
        params.addBodyParameter("b_timestamp", timestamp);// 时间戳
        params.addBodyParameter("b_nonce", nonce);// 随机数
        params.addBodyParameter("b_sign", MD5Util.MD5(param));

        HttpClientUtils.getScancodeFixedMoney(mContext, params, new RequestCallBack<String>() {
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "getScancodeFixedMoney==" + responseInfo.result);
                    Response result = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means data holds the address of the code page. Any other code shows
                    // the server's message instead.
                    if (result.code == 0) {
                        tv_btnRight.setVisibility(View.VISIBLE);
                        mCodeUrl = result.data;
                        wv_code.loadUrl(mCodeUrl);
                    } else {
                        ToastUtil.showText(mContext, result.message);
                    }
                    // 设置token_id
                    if (!TextUtils.isEmpty(result.token_id)) {
                        // Stores a token returned by the server so the next signed request uses
                        // it.
                        SharePre.getInstance(mContext).setValue("token_id", result.token_id);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and can show
     * the toast that the worker cannot.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismissLD();
            Toast.makeText(mContext, mSaveMessage, Toast.LENGTH_SHORT).show();
        }

    };
    //保存文件
    private Runnable saveFileRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                // Any exception raised while downloading, decoding or writing ends in the failure
                // text. The message is sent in both cases.
                savePic();
                mSaveMessage = "保存成功！";
            } catch (Exception e) {
                mSaveMessage = "保存失败！";
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };
    /**
     * 保存结果提示
     */
    private String mSaveMessage;
    /**
     * Downloads the image at mCodeUrl, writes it as a PNG to the fixed path and then broadcasts a
     * scan request so the file shows up in the gallery.
     */
    private void savePic() throws Exception{
        InputStream imageStream = getImageStream(mCodeUrl);
        Bitmap myBitmap;
        try {
            myBitmap = BitmapFactory.decodeStream(imageStream);
        } finally {
            if (imageStream != null) {
                imageStream.close();
            }
        }

        File path = new File(ALBUM_PATH);
        // mkdir creates only the last directory level, not any missing parent directories.
        if(!path.exists()) {
            path.mkdir();
        }

        File file = new File(ALBUM_PATH + mfileName);
        // Deleting the old file first lets the new image replace it.
        if (file.exists()) {
            file.delete();
        }

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        //通知相册更新
        /**
         *发送广播通知图库更新图片
         */
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));
    }

    /**
     * Opens a GET connection with a 5-second connect timeout. It returns the body stream only on
     * HTTP 200 and returns null otherwise. The caller must close the stream it gets back.
     */
    public InputStream getImageStream(String strUrl) throws Exception{
        HttpURLConnection conn;
        InputStream in = null;
        URL url = new URL(strUrl);
        conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode() ==  HttpURLConnection.HTTP_OK){
            in = conn.getInputStream();
        }
        return in;
    }
}
