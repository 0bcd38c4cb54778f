/*
 * Shows a product web page in a WebView and turns it into share content for CommonShareActivity
 * through signed server requests. The page URL and a product JSON arrive as intent extras. While a
 * page loads, the WebView clients show the loading view, and they apply WebRulesUtil rules when a
 * page finishes and when a link is followed. The share button posts the product JSON to the
 * share-data endpoint. A second chain posts the page URL for collection, then either fetches Tmall
 * data and hands it to shareGoods or calls shareGoods with an empty skuData. Each signed request
 * hashes a sorted key_value string into b_sign, and any token_id the server returns is stored in
 * SharePre for the next request.
 */
package cn.cylelia.manager.module.sourcezone.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.ShareBean;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.common.ui.LoginActivity;
import cn.cylelia.manager.module.sourcezone.bean.PropertyRules;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.WebRulesUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * 原始商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 强制复制text
     */
    private static final int COPY_TEXT = 1111;
    private LoadingView loadingview;
    /**
     * Product JSON from the "share_json" extra, signed and sent as pro_arr_json when share is
     * tapped; it is null when the extra is absent.
     */
    private String mShareJson;

    /**
     * 分享内容
     */
    private ShareBean mShareBean = null;
    private WebView wv_content;
    /**
     * Starts empty and is replaced by the "url" extra in onCreate. It is reused as shareUrl in
     * shareGoods and, after getUrlWithQueryString, as url in crawAppCollect.
     */
    private String mUrl = "";
    /**
     * Source of the b_nonce value that each signed request draws once and uses in both the
     * signature string and the body.
     */
    private Random random = new SecureRandom();
    /**
     * Formats b_timestamp as 14 digits, from year down to second, in the device's default time
     * zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // getStringExtra returns null for a missing extra, and TextUtils.isEmpty treats null and
        // "" alike.
        mUrl = getIntent().getStringExtra("url");
        mShareJson = getIntent().getStringExtra("share_json");
        // finish() only asks the activity to close and does not return, so init() below still
        // runs.
        if (TextUtils.isEmpty(mUrl))
            finish();

        init();
    }

    private void init() {
        // 设置返回事件
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("商品详情");

        // 分享
        findViewById(R.id.tv_goods_detail_share).setOnClickListener(this);

        wv_content = (WebView) findViewById(R.id.wv_goods_detail);
        loadingview = (LoadingView) findViewById(R.id.loadingview_goods_detail);
        // 设置参数
        wv_content.clearCache(true);
        // The cache is cleared with disk files just above, so each opening fetches the page
        // afresh. JavaScript and DOM storage are enabled so that script-driven pages render.
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.getSettings().setAllowFileAccess(true);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDefaultTextEncodingName("utf-8");
        // The clients are attached before loadUrl so that the first page's start and finish events
        // already reach showLD and dismissLD.
        wv_content.setWebChromeClient(new CustomWebChromeClient());
        wv_content.setWebViewClient(new CustomWebClient());

        wv_content.loadUrl(mUrl);
    }

    /**
     * 多线程处理事件
     */
    private Handler mHandler = new Handler() {
        // A Handler built with no arguments binds to the looper of the thread that creates the
        // activity. Only COPY_TEXT messages carrying a "sharecontent" string are acted on, and
        // copyText skips empty text.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 强制复制
            if (msg.what == COPY_TEXT) {
                copyText(msg.getData().getString("sharecontent"));
            }
        }

    };

    /**
     * WebViewClient
     */
    public class CustomWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Rules are fetched for the finished URL before the loading view is hidden, which
            // pairs with showLD in onPageStarted.
            WebRulesUtil.getWebRules(mContext, view, url);
            dismissLD();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLD();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Delegating to the default handler cancels the load on any certificate error, and no
            // page content is shown.
            super.onReceivedSslError(view, handler, error);
        }

        // 链接跳转时获取网页规则
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Rules are fetched for the link target as well. Returning the default false lets the
            // WebView load the link itself, which then fires onPageStarted and onPageFinished.
            WebRulesUtil.getWebRules(mContext, view, url);
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only delegates; the title bar keeps the fixed text that init sets.
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            case R.id.tv_goods_detail_share:
                // 分享赚
                getShareData(mShareJson);
                break;
        }
    }

    private void showLoginDialog() {
        // Sets up a confirm dialog whose left button opens LoginActivity and whose right button
        // does nothing.
        new CommonDialog(mContext).setContent("确定要登陆吗？")
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

                    @Override
                    public void onClickButtonRight() {

                    }

                    @Override
                    public void onClickButtonLeft() {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                });
    }

    /**
     * 请求天猫数据，拿到skuData之后分享商品
     */
    private void toGetTmallData(String skuData) {
        // 拼接参数
        RequestParams params = new RequestParams();
        // 发送请求
        HttpUtils.toGetTmallData(mContext, skuData, params,
                new TextHttpResponseHandler() {

                    // Failure and finish do nothing, so after a failed Tmall request no share
                    // screen opens.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The raw response text becomes skuData for the signed share request.
                        shareGoods(responseString);
                    }
                });
    }

    /**
     * 初始化分享信息
     */
    private void initShareData(ShareInfo mShareInfo) {
        Intent intent = new Intent(mContext, CommonShareActivity.class);
        // ShareInfo travels as a JSON string in the "content" extra.
        intent.putExtra("content", JSON.toJSONString(mShareInfo));
        startActivity(intent);
    }

    private String newNonce() {
        // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, sent as decimal text such as "42".
        return String.valueOf(random.nextInt(Integer.MAX_VALUE));
    }

    //商品列表赚请求
    private void getShareData(String pro_arr_json) {
        // Sign属性添加
        String b_nonce = newNonce();
        Date date = new Date();
        String date_str = sdfYear.format(date);

        // 规则：参数名ASCII码从小到大排序（字典序）；
        // 参数名区分大小写；传送的sign参数不参与签名，将生成的签名与该sign值作校验。
        // 将表单中的参数按照转换成键值对，然后根据键值对进行升序排列
        List<String> signList = new ArrayList<String>();
        // The key list mirrors the branches below; a key added here without a matching branch adds
        // nothing to the signature.
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("pro_arr_json");
        // If listSort orders by ASCII as the rule above states, the order is b_app_id, b_app_key,
        // b_device_id, b_nonce, b_timestamp, b_token_id, b_version, pro_arr_json; 'i' sorts before
        // 'k', and "ti" sorts before "to".
        List<String> sortedList = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();
        // Each key becomes name_value& with an underscore, not an equals sign, between name and
        // value.
        for (String key : sortedList) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                // The stored token defaults to an empty value before login, and the same SharePre
                // value is read again for the body below.
                sb.append("b_token_id" + "_"
                        + SharePre.getInstance(mContext).getValue("token_id", "")
                        + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + date_str + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("pro_arr_json")) {
                sb.append("pro_arr_json" + "_" + pro_arr_json + "&");
            }
        }
        // Drops the trailing &, so "…b_nonce_42&…b_version_x&" ends at the last value. The list
        // always holds eight keys, so the builder is never empty here.
        String signSource = sb.toString().substring(0,
                sb.toString().length() - 1);
        // 添加params参数
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams(
                "UTF-8");
        // Only five body fields are sent. App id, app key, version and device id enter the digest
        // but not the body.
        String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", date_str);
        params.addBodyParameter("b_nonce", b_nonce);
        // b_sign is the MD5 of the joined string and is not itself part of the string.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("pro_arr_json", pro_arr_json);

        // 发送请求
        HttpCollectXutilsClientUtils.getShareData(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure only hides the loading view that onStart showed.
                        dismissLD();
                    }

                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {

                            // A parse failure or null data throws into the catch, which only hides
                            // the loading view.
                            Response mResponse = JSON.parseObject(
                                    responseInfo.result, Response.class);

                            ShareInfo mShareInfo = JSON.parseObject(
                                    mResponse.data, ShareInfo.class);

                            // Does the same as initShareData: ShareInfo is re-serialized into the
                            // "content" extra.
                            startActivity(new Intent(mContext,
                                    CommonShareActivity.class).putExtra("content",
                                    JSON.toJSONString(mShareInfo)));

                            dismissLD();
                            // A non-empty token_id from the server replaces the stored one, so the
                            // next signature and b_token_id use it.
                            if (!TextUtils.isEmpty(mResponse.token_id))
                                SharePre.getInstance(mContext).setValue(
                                        "token_id", mResponse.token_id);
                        } catch (Exception e) {
                            dismissLD();
                        }
                    }
                });
    }

    /**
     * 分享商品接口
     */
    private void shareGoods(final String skuData) {
        // Sign属性添加
        String b_nonce = newNonce();
        Date date = new Date();
        String date_str = sdfYear.format(date);

        // 规则：参数名ASCII码从小到大排序（字典序）；
        // 参数名区分大小写；传送的sign参数不参与签名，将生成的签名与该sign值作校验。
        // 将表单中的参数按照转换成键值对，然后根据键值对进行升序排列
        List<String> signList = new ArrayList<String>();
        // Same signing scheme as getShareData, but the payload keys are shareUrl (the page URL)
        // and skuData (Tmall response text or empty).
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("shareUrl");
        signList.add("skuData");
        // Under the same ASCII order, shareUrl and skuData come after all b_ keys, with shareUrl
        // first because 'h' precedes 'k'.
        List<String> sortedList = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();
        for (String key : sortedList) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id" + "_"
                        + SharePre.getInstance(mContext).getValue("token_id", "")
                        + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + date_str + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("shareUrl")) {
                sb.append("shareUrl" + "_" + mUrl + "&");
            } else if (key.equals("skuData")) {
                sb.append("skuData" + "_" + skuData + "&");
            }
        }
        // The nine keys always leave a trailing & to remove.
        String signSource = sb.toString().substring(0,
                sb.toString().length() - 1);
        // 添加params参数
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams(
                "UTF-8");
        String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", date_str);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        // shareUrl is read from mUrl at call time, so it reflects the extra from onCreate.
        params.addBodyParameter("shareUrl", mUrl);
        params.addBodyParameter("skuData", skuData);

        // 发送请求
        HttpCollectXutilsClientUtils.shareGoods(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure hides the loading view and opens no share screen.
                        dismissLD();
                    }

                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {

                            Response mResponse = JSON.parseObject(
                                    responseInfo.result, Response.class);

                            ShareInfo mShareInfo = JSON.parseObject(
                                    mResponse.data, ShareInfo.class);

                            // Opens the share screen only when both the response and its data
                            // parse.
                            initShareData(mShareInfo);

                            // The token is saved only when parsing above did not throw.
                            if (!TextUtils.isEmpty(mResponse.token_id))
                                SharePre.getInstance(mContext).setValue(
                                        "token_id", mResponse.token_id);
                        } catch (Exception e) {
                        }
                        // Placed after the try so that both a parsed response and a parse failure
                        // hide the loading view.
                        dismissLD();
                    }
                });
    }

    /**
     * 采集商品页面后分享
     */
    private void crawAppCollect() {
        // Sign属性添加
        String b_nonce = newNonce();
        Date date = new Date();
        String date_str = sdfYear.format(date);

        // 规则：参数名ASCII码从小到大排序（字典序）；
        // 参数名区分大小写；传送的sign参数不参与签名，将生成的签名与该sign值作校验。
        // 将表单中的参数按照转换成键值对，然后根据键值对进行升序排列
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        // The only payload key is url, so the signed fields are the seven b_ keys plus the page
        // URL.
        signList.add("url");
        List<String> sortedList = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();
        for (String key : sortedList) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id" + "_"
                        + SharePre.getInstance(mContext).getValue("token_id", "")
                        + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + date_str + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("url")) {
                // The URL goes through getUrlWithQueryString with encoding on and no extra
                // parameters. The same call feeds the url body field, so the signed and sent
                // values match.
                sb.append("url"
                        + "_"
                        + AsyncHttpClient
                        .getUrlWithQueryString(true, mUrl, null) + "&");
            }
        }
        String signSource = sb.toString().substring(0,
                sb.toString().length() - 1);
        // 添加params参数
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams(
                "UTF-8");
        String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", date_str);
        params.addBodyParameter("b_nonce", b_nonce);
        // Signed and sent like the other requests; the body carries token, timestamp, nonce, sign
        // and url.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("url",
                AsyncHttpClient.getUrlWithQueryString(true, mUrl, null));

        // 发送请求
        HttpCollectXutilsClientUtils.crawAppCollect(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Response mResponse = JSON.parseObject(
                                    responseInfo.result, Response.class);

                            // When code is 3, data holds PropertyRules whose Url goes to
                            // toGetTmallData, and the Tmall response then reaches shareGoods.
                            if (mResponse.code == 3) {
                                PropertyRules mPropertyRules = JSON
                                        .parseObject(mResponse.data,
                                                PropertyRules.class);
                                toGetTmallData(mPropertyRules.Url);
                            } else {
                                // Any other code shares at once with an empty skuData, which is
                                // still signed as "skuData_".
                                shareGoods("");
                            }

                            // The token is stored only after the branch above has run without
                            // throwing.
                            if (!TextUtils.isEmpty(mResponse.token_id))
                                SharePre.getInstance(mContext).setValue(
                                        "token_id", mResponse.token_id);
                        } catch (Exception e) {
                            // A parse failure also falls back to sharing with an empty skuData, so
                            // a share request still follows any successful collect response.
                            shareGoods("");
                        }
                    }
                });
    }

    // ***************** 复制 ************************************
    /**
     * 复制文本，按系统版本选择剪贴板的复制方式
     */
    @SuppressWarnings("deprecation")
    private void copyText(final String mText_copy) {
        // Null or empty text leaves the clipboard unchanged.
        if (!TextUtils.isEmpty(mText_copy)) {
            // SDK_INT above 11 means API 12 and later use the ClipData API with the label "copy";
            // API 11 and below take the branch below.
            if (Build.VERSION.SDK_INT > 11) {
                // 获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("copy", mText_copy);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
            } else {
                // Older path using the legacy text ClipboardManager, which stores plain text
                // directly.
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mText_copy);
            }
        }
    }
}
