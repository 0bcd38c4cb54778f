/*
 * Shows a promotion web page inside a PullToRefreshWebView. The URL comes from a saved
 * pro_earn_url, or from a default index URL built with the stored token when nothing is saved. The
 * title bar refresh button requests global settings with an MD5-signed body; on success it saves
 * the returned values, rebuilds the URL and reloads the page. The page talks back through
 * JavaScript alerts: CustomWebChromeClient parses messages split by '$' either to open a share
 * dialog or to hand an image URL to mHandler, which downloads the image and saves it as a PNG for
 * the media scanner. CustomWebClient shows the back button only while the WebView has history.
 */
package cn.cylelia.manager.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.bean.ShareItem;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpH5XutilsClientUtils;
import cn.cylelia.manager.common.view.DialogForShare;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.main.bean.GlobalSettingsVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class PromotionMoneyFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private TextView tv_title;
    private PullToRefreshWebView pull_wv_content;
    private ImageView iv_btnLeft, iv_btnRight;
    private android.webkit.WebView wv_content;
    private ShareBean mShareBean;
    /**
     * The page URL that is currently in use; init and a successful settings fetch assign it, and
     * onHiddenChanged and pull-down refresh reload it.
     */
    private String mLocalUrl;
    private Random random = new Random();
    /**
     * Produces the 14-digit local timestamp, year through second, that is used both in the
     * signature and in the request body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Stays 0 until init has issued the first load, then becomes 1; this keeps onHiddenChanged
     * from touching wv_content before it is created.
     */
    private int mLoadFirstDown;
    /**
     * The URL from the latest save-image alert; mHandler reads it when message 1111 arrives.
     */
    private String mDownLoadImageUrl;

    public PromotionMoneyFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Each time the fragment is shown again after creation, the page is reloaded from
            // mLocalUrl, so a URL changed by a settings fetch takes effect.
            if (1 == mLoadFirstDown) {
                wv_content.loadUrl(mLocalUrl);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.fragment_promotion_money, null);
            init();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init() {
        // The default URL appends the saved token_id and the platform to the index URL; an empty
        // token yields "&token=" with no value.
        String defaultUrl = HttpH5XutilsClientUtils.getTaobaoHehuorenIndexUrl() + "&token=" + SharePre.getInstance(mContext).getValue("token_id", "") + "&platform=android";
        String proEarnUrl = SharePreHome.getHomeInstance(mContext).getValue("pro_earn_url", "");
        // The suffix starts with '&', so it appends to a query the saved URL already has. When
        // pro_earn_url is empty, the result would be only the suffix, and the check below replaces
        // it with the default.
        mLocalUrl = proEarnUrl + "&platform=android";
        if (TextUtils.isEmpty(proEarnUrl)) {
            mLocalUrl = defaultUrl;
        }
        iv_btnLeft = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        iv_btnLeft.setOnClickListener(this);
        // The back button stays hidden until onPageFinished finds history to go back to.
        iv_btnLeft.setVisibility(View.INVISIBLE);
        tv_title = ((TextView) findViewById(R.id.titlebarCommon_tv_title));
        tv_title.setText("推广赚钱");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_titlebar_refresh);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);
        pull_wv_content = (PullToRefreshWebView) findViewById(R.id.wv_promotion_money_content);
        // Pulling is disabled, so the page refreshes through the title bar button rather than a
        // gesture; the refresh listener is still registered.
        pull_wv_content.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_wv_content.setOnRefreshListener(this);
        wv_content = pull_wv_content.getRefreshableView();
        // Clears the WebView cache before the first load, so the page is fetched from the network
        // rather than from cache.
        wv_content.clearCache(true);
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.getSettings().setAllowFileAccess(true);
        // JavaScript must be on, because the page sends share and save requests through alert()
        // calls that CustomWebChromeClient intercepts.
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDefaultTextEncodingName("utf-8");//解决网页乱码
        wv_content.setWebChromeClient(new PromotionMoneyFragment.CustomWebChromeClient());
        wv_content.setWebViewClient(new PromotionMoneyFragment.CustomWebClient());
        wv_content.loadUrl(mLocalUrl);
        mLoadFirstDown = 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.titlebarCommon_iv_btnLeft:
                if (wv_content.canGoBack()) {
                    wv_content.goBack();
                }
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // Refreshing means fetching settings; the page reloads only when the response code
                // is 0, and a failed request changes nothing.
                getGlobalSettings();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        wv_content.loadUrl(mLocalUrl);
        // Marks the refresh as complete right after the load starts, not when the page finishes.
        pull_wv_content.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * wechat, moments and qq share one ShareItem instance. weibo gets a copy, so appending the URL
     * to its content leaves the others alone: content "tips" with url "U" gives weibo "tipsU".
     */
    private void initShareData(ShareInfo info) {
        ShareItem shareItem = new ShareItem();
        shareItem.title = info.share_content;
        shareItem.content = info.share_tips;
        mShareBean = new ShareBean();
        mShareBean.url = info.share_url;
        mShareBean.image = info.share_image;
        mShareBean.wechat = shareItem;
        mShareBean.moments = shareItem;
        mShareBean.qq = shareItem;
        mShareBean.weibo = shareItem.copy();
        mShareBean.weibo.content += mShareBean.url;
        share();
    }

    private void share() {

        if (mShareBean == null) {
            LogUtil.d(TAG, "no share data exist");
            return;
        }
        new DialogForShare(mContext).setShareParams(mShareBean).show();

    }

    /**
     * Builds the signature as follows. The seven key names are ordered by SortUtil.listSort; each
     * is written as key_value followed by '&'; the final '&' is dropped; the result is MD5-hashed.
     * The body sends only token, timestamp, nonce and sign, so the other four values exist only
     * inside the hash. The nonce is a single digit from 0 to 9.
     */
    public void getGlobalSettings() {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> paramList = new ArrayList<String>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        paramList = SortUtil.listSort(paramList);
        StringBuilder signSb = new StringBuilder();
        for (String key : paramList) {
            if (key.equals("b_app_id")) {
                signSb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                signSb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                signSb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                signSb.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                signSb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                signSb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                signSb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Removes the trailing '&'. The list always holds seven keys, so the builder is never
        // empty here.
        String text = signSb.toString().substring(0, signSb.toString().length() - 1);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(text));
        HttpClientUtils.getGlobalSettings(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getGlobalSettings=" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 is acted on; other codes, and any parse error caught below,
                    // leave the settings and the page unchanged.
                    if (response.code == 0) {
                        GlobalSettingsVO globalSettingsVO = JSON.parseObject(response.data, GlobalSettingsVO.class);
                        SharePreHome.getHomeInstance(mContext).setValue("hhr_rebate_percent", globalSettingsVO.StoreRebatePercent);
                        SharePreHome.getHomeInstance(mContext).setValue("pro_earn_url", globalSettingsVO.ProEarnUrl);
                        // Rebuilds mLocalUrl with the same rule as init, from the value just
                        // saved, and then reloads the page with it.
                        String defaultUrl = HttpH5XutilsClientUtils.getTaobaoHehuorenIndexUrl() + "&token=" + SharePre.getInstance(mContext).getValue("token_id", "") + "&platform=android";
                        String proEarnUrl = SharePreHome.getHomeInstance(mContext).getValue("pro_earn_url", "");
                        mLocalUrl = proEarnUrl + "&platform=android";
                        if (TextUtils.isEmpty(proEarnUrl)) {
                            mLocalUrl = defaultUrl;
                        }
                        wv_content.loadUrl(mLocalUrl);
                    }
                } catch (Exception ex) {

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public class CustomWebChromeClient extends WebChromeClient {
        /**
         * 接收网页标题
         *
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty title is ignored, so the previous title stays in the title bar.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            try {
                // After '<br>' is turned into a newline, the message is split on '$'. Index 0 is
                // the text before the first '$', and indexes 1 to 4 are content, tips, image and
                // url: "marker$a$b$c$d" gives content a, tips b, image c, url d. Too few fields
                // throws, and the catch falls back to the normal alert.
                if (message.contains("ZJDGSHARE")) {
                    message = message.replaceAll("<br>", "\n");
                    String[] sArr = message.split("\\$");
                    String share_content = sArr[1];
                    String share_tips = sArr[2];
                    String share_image = sArr[3];
                    String share_url = sArr[4];
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.share_content = share_content;
                    shareInfo.share_tips = share_tips;
                    shareInfo.share_image = share_image;
                    shareInfo.share_url = share_url;
                    shareInfo.paste_content = share_content + share_tips;
                    initShareData(shareInfo);
                } else if (message.contains("ZJDGSAVEIMAGE")) {
                    String[] sArr = message.split("\\$");
                    mDownLoadImageUrl = sArr[1];
                    // Starts the download by sending message 1111 to mHandler, which reads
                    // mDownLoadImageUrl.
                    mHandler.sendEmptyMessage(1111);
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
                // Cancelling the JsResult closes the page's alert without showing a native dialog,
                // and returning true tells the WebView the alert was handled.
                result.cancel();
                return true;
            } catch (Exception ex) {
                return super.onJsAlert(view, url, message, result);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1111:
                    // An empty URL, which happens when the message had nothing after the '$', is
                    // ignored.
                    if (!TextUtils.isEmpty(mDownLoadImageUrl)) {
                        downloadImage(mDownLoadImageUrl);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the loading indicator when the request starts. Each failure path dismisses it and
     * shows the failure toast; on success, saveBitmap dismisses it after writing the file.
     */
    private void downloadImage(String imageUrl) {
        AsyncHttpClient client = new AsyncHttpClient();

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        client.get(mContext, imageUrl, params, new AsyncHttpResponseHandler() {


            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                if (bytes != null && bytes.length > 0) {

                    try {
                        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (image == null) {
                            // Bytes that cannot be decoded into an image take the same failure
                            // path as an I/O error.
                            throw new IOException("decode failed");
                        }
                        saveBitmap(image);
                    } catch (IOException ex) {
                        dismissLD();
                        ToastUtil.showText(mContext, "保存失败，请稍后重试");
                    }

                } else {
                    dismissLD();
                    ToastUtil.showText(mContext, "保存失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissLD();
                ToastUtil.showText(mContext, "保存失败，请稍后重试");
            }
        });
    }

    /**
     * Creates the folder if it is missing (mkdir makes only one level). It names the file after
     * the current milliseconds and writes it as PNG; the quality value is ignored for PNG. The
     * stream is closed in finally, and a media scanner broadcast makes the gallery index the file.
     * An IOException goes back to the caller, which shows the failure toast.
     */
    private void saveBitmap(Bitmap bitmap) throws IOException {
        File appDir = new File("/sdcard/shopmanagewebimage/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + "good_image.png";
        File file = new File("/sdcard/shopmanagewebimage/" + fileName);
        // A file left over with the same millisecond name is removed before writing.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
        dismissLD();
        ToastUtil.showText(mContext, "保存成功");
    }

    public class CustomWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.e("myapp", "onPageFinished==" + url);
            // Uses the same history check as the back button click, so the button is visible
            // exactly when goBack has somewhere to go.
            if (wv_content.canGoBack()) {
                iv_btnLeft.setVisibility(View.VISIBLE);
            } else {
                iv_btnLeft.setVisibility(View.INVISIBLE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.e("myapp", "onPageStarted==" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("myapp", "shouldOverrideUrlLoading==" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
