/*
 * Shows one product's web page inside a WebView and offers sharing, buying and collecting actions
 * for that product. onCreate parses the product JSON passed in the Intent and hands off to init,
 * which loads the product's H5 page and picks the bottom bar from the product's UserType. Most
 * actions build a signed form POST: keys are sorted, each value is joined as key_value&, and the
 * result is hashed with MD5. The shared token_id in SharePre is read for every request and
 * replaced whenever a response carries a new one. Saving a share image runs in two stages: a
 * permission-check Activity returns first, then a worker thread downloads the image and a
 * main-thread Handler reports the outcome.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.impl.TbAuthorizationCallbacks;
import cn.cylelia.manager.common.view.CommonRadioButtonTwoBtnDialog;
import cn.cylelia.manager.common.view.TbAuthorizationChannelDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.ui.EditGoodActivity;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreGoodsVO;
import cn.cylelia.manager.letao_module.store.bean.StoreShareVO;
import cn.cylelia.manager.letao_module.store.view.LetaoGoodDetailPop;
import cn.cylelia.manager.letao_module.store.view.LetaoGoodDetailShareMenuDialog;
import cn.cylelia.manager.letao_module.store.view.LetaoSharePicDialog;
import cn.cylelia.manager.module.common.bean.RebateUrlVO;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.TbAuthorizationChannelUtil;
import cn.cylelia.manager.utils.ToastUtil;
import cn.cylelia.manager.utils.UrlTransformUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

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

import org.apache.http.Header;

public class LetaoGoodsDetailActivity extends BaseActivity implements View.OnClickListener, LetaoGoodDetailPop.OnPopClickListener, LetaoGoodDetailShareMenuDialog.OnClickButtonListener, TbAuthorizationCallbacks {
    /**
     * Title bar text view; init sets it to mTitle, and a later product lookup can replace it.
     */
    private TextView tv_title;
    private ImageView iv_btnRight;
    private WebView wv_content;
    /**
     * mUrl is the product's H5 page loaded into the WebView. mTitle is the product name shown in
     * the title bar.
     */
    private String mUrl, mTitle;
    private LetaoGoodDetailPop mGoodDetailPop;
    private RelativeLayout rela_tb_bottom_bar, rela_pdd_bottom_bar;
    /**
     * The product currently shown. The onCreate parse sets it, and getLetaoProductInfo can replace
     * it after a page alert; every action reads its fields from here.
     */
    private LetaoMyStoreGoodsVO mGoodsVO;
    /**
     * Created only for UserType 0 or 1, so it stays null for every other source, and onClick
     * checks it before use.
     */
    private TbAuthorizationChannelUtil mTbAuthorizationChannelUtil;
    private UrlTransformUtil mUrlTransformUtil;
    /**
     * Image URL picked in the share-picture dialog. It is written on the main thread and read by
     * savePic on the worker thread started after the permission result.
     */
    private String mShareUrl;
    private String mfileName = "letao_good_detail_share.png";
    /**
     * Fixed directory on external storage for saved share images; savePic creates only this last
     * directory level if it is missing.
     */
    private static final String ALBUM_PATH = "/sdcard/letao/";
    /**
     * Result text written by saveFileRunnable on the worker thread and shown by messageHandler on
     * the main thread.
     */
    private String mSaveMessage;
    /**
     * Always holds just the current product, so the array-shaped pro_arr_json parameter gets a
     * one-element JSON list.
     */
    private List<LetaoMyStoreGoodsVO> itemList = new ArrayList<>();
    /**
     * One of "tb", "jd" or "pdd", set from UserType in init. It stays empty for any other UserType
     * and is passed to getRebateUrl as the source.
     */
    private String mSourceType = "";
    /**
     * Supplies the one-digit nonce (0 to 9) used by every signed request.
     */
    private Random random = new Random();
    /**
     * Formats request timestamps as 14 digits, year down to second, in the device's default time
     * zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The "item" extra must be product JSON. If parsing throws, or the parsed object is null so
     * reading its fields throws, onCreate returns before init, and no listeners are set and no
     * page is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_goods_detail);
        // Must exist before any click, because the buy button calls getRebateUrl on it.
        mUrlTransformUtil = new UrlTransformUtil(this, mContext);
        //商品json信息
        String jsonObj = getIntent().getStringExtra("item");
        try {
            mGoodsVO = JSON.parseObject(jsonObj, LetaoMyStoreGoodsVO.class);
            mUrl = mGoodsVO.H5ItemUrl;
            mTitle = mGoodsVO.ProductName;
            // Keeps the single-product invariant of itemList from the first parse onward.
            itemList.clear();
            itemList.add(mGoodsVO);
        } catch (Exception e) {
            return;
        }
        init();
    }

    /**
     * Wires the title bar and both bottom bars, then configures and loads the WebView. It must run
     * after mGoodsVO is set, because it reads mTitle, mUrl and UserType.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText(mTitle);
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.good_detail_top_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);
        rela_tb_bottom_bar = (RelativeLayout) findViewById(R.id.letao_my_store_resource_tb_bottom_bar);
        findViewById(R.id.tv_letao_store_detail_tb_send_group_buy).setOnClickListener(this);
        findViewById(R.id.tv_letao_store_detail_new_share_content).setOnClickListener(this);
        rela_pdd_bottom_bar = (RelativeLayout) findViewById(R.id.letao_my_store_resource_pdd_bottom_bar);
        findViewById(R.id.tv_letao_store_pdd_detail_buy).setOnClickListener(this);
        findViewById(R.id.tv_letao_store_pdd_detail_share).setOnClickListener(this);
        findViewById(R.id.tv_letao_store_pdd_detail_send_group_buy).setOnClickListener(this);

        wv_content = (WebView) findViewById(R.id.wv_letao_goods_detail);
        // Clears the cache before loading, so each open fetches the product page fresh instead of
        // from earlier visits.
        wv_content.clearCache(true);
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        // File access is turned off while JavaScript and DOM storage stay on. The page's scripts
        // talk back to the app only through alert messages, which CustomWebChromeClient
        // intercepts.
        wv_content.getSettings().setAllowFileAccess(false);
        wv_content.getSettings().setAllowFileAccessFromFileURLs(false);
        wv_content.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDefaultTextEncodingName("utf-8");//设置字符集
        // Both clients must be attached before loadUrl so the first page load already goes through
        // them.
        wv_content.setWebChromeClient(new CustomWebChromeClient());
        wv_content.setWebViewClient(new CustomWebClient());
        wv_content.loadUrl(mUrl);

        // The "more" popup reports back through this activity's OnPopClickListener methods, such
        // as onClickShareStore.
        mGoodDetailPop = new LetaoGoodDetailPop(this, this);
        //来源控制
        if (mGoodsVO.UserType == 0 || 1 == mGoodsVO.UserType) {
            mTbAuthorizationChannelUtil = new TbAuthorizationChannelUtil(this, this);
            mSourceType = "tb";
            rela_tb_bottom_bar.setVisibility(View.VISIBLE);
            rela_pdd_bottom_bar.setVisibility(View.GONE);
        } else if (2 == mGoodsVO.UserType || 3 == mGoodsVO.UserType) {
            mSourceType = "jd";
            setPddOrJdView();
        } else if (4 == mGoodsVO.UserType) {
            mSourceType = "pdd";
            setPddOrJdView();
        }
    }

    /**
     * The second bottom bar serves both the "jd" and "pdd" sources, and only one bar is visible at
     * a time.
     */
    private void setPddOrJdView() {
        rela_tb_bottom_bar.setVisibility(View.GONE);
        rela_pdd_bottom_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Routes every click registered in init. Both group-buy buttons share one path that fetches
     * the description text before showing the collect dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                //更多
                mGoodDetailPop.showPopupWindow(iv_btnRight);
                break;
            case R.id.tv_letao_store_detail_new_share_content:
                //淘宝分享点击
                if (mTbAuthorizationChannelUtil != null) {
                    mTbAuthorizationChannelUtil.getChanelRecordAuthUrl();
                }
                break;
            case R.id.tv_letao_store_detail_tb_send_group_buy:
            case R.id.tv_letao_store_pdd_detail_send_group_buy:
                getGoodDescribe(mGoodsVO.ApiUrl, JSON.toJSONString(mGoodsVO));
                break;
            case R.id.tv_letao_store_pdd_detail_buy:
                // Buy asks getRebateUrl for a link using the current source type, item id and
                // coupon click URL.
                mUrlTransformUtil.getRebateUrl(mSourceType, mGoodsVO.ItemId, mGoodsVO.CouponClickUrl);
                break;
            case R.id.tv_letao_store_pdd_detail_share:
                // Sharing from the second bar sends the one-element list as pro_arr_json and skips
                // the share menu dialog.
                getShareData(JSON.toJSONString(itemList));
                break;
        }
    }

    /**
     * Authorization is still needed, so the URL and text from the util go into the authorization
     * dialog.
     */
    @Override
    public void onTbAuthorizationRequest(String url, String content) {
        showTbAuthorizationDialog(url, content);
    }

    /**
     * Both success and already-authorized open the same share menu, whose choices arrive in
     * onShareMenuClick.
     */
    @Override
    public void onTbAuthorizationSuccessful() {
        new LetaoGoodDetailShareMenuDialog(mContext).setOnClickButtonListener(this).show();
    }

    @Override
    public void onTbAuthorizationAlready() {
        new LetaoGoodDetailShareMenuDialog(mContext).setOnClickButtonListener(this).show();
    }

    /**
     * 弹出渠道授权dialog
     */
    private void showTbAuthorizationDialog(final String url, String content) {
        // Confirming opens WebSiteActivity on the authorization URL with request code 1001.
        // onActivityResult has no case for 1001, so its result is ignored here.
        new TbAuthorizationChannelDialog(mContext).setContent(content)
                .setOnClickButtonListener(new TbAuthorizationChannelDialog.OnClickButtonListener() {
                    @Override
                    public void onClickAuthorizationCommit() {
                        // 这里执行渠道授权
                        Intent intent = new Intent(mContext, WebSiteActivity.class);
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 1001);
                    }
                }).show();
    }

    /**
     * The share menu reports its choice as a string: "1" builds and copies the share text, "2"
     * asks for a share image, and "3" builds share copy the same way the second bar's share button
     * does. Any other value does nothing.
     */
    @Override
    public void onShareMenuClick(String shareName) {
        switch (shareName) {
            case "1":
                //复制淘口令,进入复制链接包名，并跳转到网页
                letaoCreateTaokouling(mGoodsVO.ItemId, mGoodsVO.PictUrl, mGoodsVO.ProductName, mGoodsVO.CouponClickUrl);
                break;
            case "2":
                //分享图片
                letaoGetShareImg(JSON.toJSONString(mGoodsVO));
                break;
            case "3":
                //创建转链文案
                getShareData(JSON.toJSONString(itemList));
                break;
        }
    }

    @Override
    public void onClickShareStore() {
        //店铺分享
        getStoreShareInfo();
    }

    /**
     * Only an OK result with code 1006 is handled. That code comes from the permission check
     * started by the share-picture dialog, and mShareUrl is already set by then, so the loader is
     * shown and the download runs off the main thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    //存储权限
                    showLD();
                    new Thread(saveFileRunnable).start();
                    break;
            }
        }
    }

    /**
     * The page signals the app through JavaScript alert() calls instead of a script interface;
     * onJsAlert turns known messages into actions.
     */
    public class CustomWebChromeClient extends WebChromeClient {

        /**
         * The empty body ignores page titles, so the title bar keeps the product name.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        /**
         * Known messages are consumed, with cancel() and true, so no alert dialog appears. Other
         * messages fall through to the default handling. If anything throws, false is returned,
         * which also leaves the alert to the default handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // 拦截js的alert弹窗
            try {
                LogUtil.e("myapp", "onJsAlert==" + message);
                // An exact "LETAO_APP" message runs the same copy flow as menu choice "1", using
                // the current product.
                if ("LETAO_APP".equals(message)) {
                    //复制淘口令,进入复制链接包名，并跳转到网页
                    letaoCreateTaokouling(mGoodsVO.ItemId, mGoodsVO.PictUrl, mGoodsVO.ProductName, mGoodsVO.CouponClickUrl);
                    result.cancel();
                    return true;
                }
                if (message.contains("LETAO_PRODUCT_INFO=")) {
                    String productUrl = message.substring(19, message.length());
                    getLetaoProductInfo(productUrl);
                    result.cancel();
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Logs navigation and page completion; loading itself is left to WebViewClient defaults.
     */
    public class CustomWebClient extends WebViewClient {
        /**
         * The super call returns false, so the WebView follows links itself rather than handing
         * them to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("myapp", "shouldOverrideUrlLoading==" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.e("myapp", "onPageFinished==" + url);
            super.onPageFinished(view, url);
        }

        /**
         * Only defers to WebViewClient's default, which cancels the load when the certificate has
         * an error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * 淘宝转链，商品及优惠券信息
     */
    private void getLetaoProductInfo(String itemUrl) {
        // Looks up product and coupon data for a URL taken from the page. A fresh one-digit nonce
        // and timestamp are made per call and used both in the signature and in the body, so they
        // must match.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("item_url");
        // The signature depends on the order SortUtil.listSort returns. Each branch below only
        // maps a key to its value, so adding a parameter means adding it to both the list and the
        // loop.
        List<String> requestList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String value : requestList) {
            if (value.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                // The token read here is the latest one stored, which may have been replaced by
                // any earlier response.
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("item_url")) {
                sb.append("item_url_" + itemUrl + "&");
            }
        }
        // Drops the trailing "&", so for example "a_1&b_2&" becomes "a_1&b_2" before hashing.
        String requestStr = sb.toString().substring(0, sb.toString().length() - 1);
        // The app id, app key, version and device id take part in the signature but are not added
        // to these body parameters here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(requestStr));
        params.addBodyParameter("item_url", itemUrl);
        HttpCollectXutilsClientUtils.getLetaoProductInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "getLetaoProductInfo==" + responseInfo.result);
                    Response rep = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoMyStoreGoodsVO entity = JSON.parseObject(rep.data, LetaoMyStoreGoodsVO.class);
                    // The reply replaces the product wholesale, without checking rep.code. Every
                    // later action, and itemList, then uses the server's version, while the page
                    // in the WebView is not reloaded.
                    mGoodsVO = entity;
                    mTitle = mGoodsVO.ProductName;
                    tv_title.setText(mTitle);
                    if (itemList.size() > 0) {
                        itemList.clear();
                    }
                    itemList.add(mGoodsVO);
                    // Every signed call in this class saves a non-empty token_id from the reply,
                    // and the next request signs with it.
                    if (!TextUtils.isEmpty(rep.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", rep.token_id);
                    }
                } catch (Exception e) {
                    // Covers both a malformed reply and a data field that does not parse as a
                    // product.
                    ToastUtil.showText(mContext, "获取信息失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    /**
     * 淘宝获取分享图片
     */
    private void letaoGetShareImg(String entity) {
        // Same signing scheme as getLetaoProductInfo, with the product's JSON sent as pro_json.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("pro_json");
        List<String> requestList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String value : requestList) {
            if (value.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("pro_json")) {
                sb.append("pro_json_" + entity + "&");
            }
        }
        String requestStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(requestStr));
        params.addBodyParameter("pro_json", entity);
        HttpCollectXutilsClientUtils.letaoGetShareImg(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "letaoGetShareImg==" + responseInfo.result);
                    Response rep = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means data holds what LetaoSharePicDialog shows; any other code shows
                    // the server's message.
                    if (rep.code == 0) {
                        LetaoSharePicDialog picDialog = new LetaoSharePicDialog(mContext, rep.data);
                        picDialog.setOnClickButtonListener(new LetaoSharePicDialog.OnClickButtonListener() {
                            @Override
                            public void onClickSubmit(String imgUrl) {
                                // The URL must be stored before the permission Activity starts,
                                // because onActivityResult for 1006 uses it without passing it
                                // along.
                                mShareUrl = imgUrl;
                                startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class)
                                        .putExtra("from_type", 4), 1006);
                            }
                        });
                        picDialog.show();
                    } else {
                        ToastUtil.showText(mContext, rep.message);
                    }
                    if (!TextUtils.isEmpty(rep.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", rep.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取信息失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试！");
            }
        });
    }

    /**
     * 淘宝复制优惠券
     */
    private void letaoCreateTaokouling(String item_id, String pictUrl, String productName, String couponUrl) {
        // Asks the server for shareable text for the item. The signature covers four product
        // fields besides the common keys, and the body sends them under the same names.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("item_id");
        list.add("PictUrl");
        list.add("ProductName");
        list.add("CouponClickUrl");
        // Eleven keys are sorted here; mixed-case names like PictUrl are placed by whatever
        // ordering SortUtil applies.
        List<String> requestList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String value : requestList) {
            if (value.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("item_id")) {
                sb.append("item_id_" + item_id + "&");
            } else if (value.equals("PictUrl")) {
                sb.append("PictUrl_" + pictUrl + "&");
            } else if (value.equals("ProductName")) {
                sb.append("ProductName_" + productName + "&");
            } else if (value.equals("CouponClickUrl")) {
                sb.append("CouponClickUrl_" + couponUrl + "&");
            }
        }
        String requestStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(requestStr));
        params.addBodyParameter("item_id", item_id);
        params.addBodyParameter("PictUrl", pictUrl);
        params.addBodyParameter("ProductName", productName);
        params.addBodyParameter("CouponClickUrl", couponUrl);
        HttpCollectXutilsClientUtils.letaoCreateTaokouling(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "letaoCreateTaokouling==" + responseInfo.result);
                    Response rep = JSON.parseObject(responseInfo.result, Response.class);
                    // On success the returned text is copied. Any other code passes an empty
                    // string so copyText shows its failure toast.
                    if (rep.code == 0) {
                        copyText(rep.data);
                    } else {
                        copyText("");
                    }
                    if (!TextUtils.isEmpty(rep.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", rep.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "复制失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试！");
            }
        });
    }

    /**
     * Empty or null text only shows a failure toast. Otherwise the text goes to the clipboard and
     * the hard-coded app is opened, so that app can pick up the copied text.
     */
    private void copyText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Newer APIs use the content ClipboardManager with a labelled ClipData; the legacy
            // branch uses the older text-based clipboard API.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
            ToastUtil.showText(mContext, "复制成功");
            openApp("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
        } else {
            ToastUtil.showText(mContext, "复制失败");
        }
    }

    /**
     * Launches a fixed component in another app. NEW_TASK lets it start in its own task. If the
     * component cannot be started, the exception is swallowed and the user has seen only the
     * success toast.
     */
    private void openApp(String pkg, String clsName) {
        try {
            ComponentName componentName = new ComponentName(pkg, clsName);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 启动应用程序
     */
    private void doStartApplicationWithPackageName(String packagename) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        // A NameNotFoundException means the package is not installed; it leaves packageinfo null
        // and the method returns without launching.
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        // Filtering by MAIN plus LAUNCHER within one package finds that app's launcher entry, so
        // no activity class name has to be hard-coded.
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Takes the first matching launcher activity and builds an explicit Intent from its
        // package and class names.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            startActivity(intent);
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread, where UI calls are allowed. The message carries nothing; the text comes from
     * mSaveMessage.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hides the loader that onActivityResult showed before starting the worker thread.
            dismissLD();
            Toast.makeText(mContext, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs off the main thread because savePic does a blocking download. Any exception, including
     * a failed decode, becomes the failure message, and either way the Handler is signalled once.
     */
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                savePic();
                mSaveMessage = "保存成功！";
            } catch (Exception e) {
                mSaveMessage = "保存失败！";
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Downloads mShareUrl, decodes it, and writes it as a PNG under ALBUM_PATH. Any failure
     * throws, so saveFileRunnable reports it.
     */
    private void savePic() throws Exception {
        InputStream imageStream = getImageStream(mShareUrl);
        Bitmap bm;
        // The stream is closed even if decoding throws. A null stream from a non-200 reply makes
        // decodeStream return null, which leads to the exception below.
        try {
            bm = BitmapFactory.decodeStream(imageStream);
        } finally {
            if (imageStream != null) {
                imageStream.close();
            }
        }
        if (bm == null) {
            throw new Exception("decode failed");
        }
        // mkdir creates only the last path level and its result is not checked; if the directory
        // is still missing, opening the output stream throws and the save is reported as failed.
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // Prefixing with the current milliseconds keeps earlier saves, for example
        // "/sdcard/letao/12345letao_good_detail_share.png"; the delete only matters if that exact
        // name already exists.
        File mediaFile = new File(ALBUM_PATH + System.currentTimeMillis() + mfileName);
        if (mediaFile.exists()) {
            mediaFile.delete();
        }
        // Writes at quality 100, which PNG ignores since it is lossless. Closing in finally
        // releases the file even when compress throws.
        BufferedOutputStream buffos = new BufferedOutputStream(new FileOutputStream(mediaFile));
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, buffos);
            buffos.flush();
        } finally {
            buffos.close();
        }
        // Asks the media scanner to index the new file so it shows up in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(mediaFile)));
    }

    /**
     * Opens a GET with a 5-second connect timeout and no read timeout. The caller owns and must
     * close the returned stream.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // Only a 200 reply returns a stream. Other codes disconnect and return null, which savePic
        // treats as a decode failure.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * 获取生成分享内容
     */
    private void getShareData(String proJson) {
        // Builds share copy for a JSON array of products, sent as pro_arr_json, using the same
        // signing scheme as the other calls.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("pro_arr_json");
        List<String> requestList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String value : requestList) {
            if (value.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("pro_arr_json")) {
                sb.append("pro_arr_json_" + proJson + "&");
            }
        }
        String requestStr = sb.toString().substring(0, sb.toString().length() - 1);
        // This request and getStoreShareInfo set UTF-8 explicitly on RequestParams, unlike the
        // other signed calls, which matters for product names in the JSON.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(requestStr));
        params.addBodyParameter("pro_arr_json", proJson);
        HttpCollectXutilsClientUtils.getShareData(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response rep = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 opens the common share screen with the parsed ShareInfo. Code 100
                    // means authorization is needed: data then holds a RebateUrlVO, whose url and
                    // schemalurl go to the authorization dialog. Other codes show the message.
                    if (rep.code == 0) {
                        ShareInfo shareInfo = JSON.parseObject(rep.data, ShareInfo.class);
                        startActivity(new Intent(mContext, CommonShareActivity.class)
                                .putExtra("content", JSON.toJSONString(shareInfo)));
                    } else if (100 == rep.code) {
                        RebateUrlVO vo = JSON.parseObject(rep.data, RebateUrlVO.class);
                        DialogUtil.toPddAuthorization(LetaoGoodsDetailActivity.this, rep.message, vo.url, vo.schemalurl);
                    } else {
                        ToastUtil.showText(mContext, rep.message);
                    }
                    if (!TextUtils.isEmpty(rep.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", rep.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取信息失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "获取信息失败，请重试");
            }
        });
    }

    /**
     * 获取小店信息
     */
    private void getStoreShareInfo() {
        // Fetches the shop's share info when the popup's store-share item is picked. Its one extra
        // parameter, role, has a fixed value that is signed and sent identically.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("role");
        List<String> requestList = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String value : requestList) {
            if (value.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (value.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (value.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("role")) {
                // The value here must match the role body parameter below, or the signature will
                // not match the data sent.
                sb.append("role_xiaodian&");
            }
        }
        String requestStr = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(requestStr));
        params.addBodyParameter("role", "xiaodian");
        HttpCollectXutilsClientUtils.getStoreShareInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response rep = JSON.parseObject(responseInfo.result, Response.class);
                    // Same code handling as getShareData, except that code 0 opens
                    // MyStoreShareActivity with the store data as JSON.
                    if (rep.code == 0) {
                        StoreShareVO vo = JSON.parseObject(rep.data, StoreShareVO.class);
                        Intent intent = new Intent(mContext, MyStoreShareActivity.class);
                        intent.putExtra("store_content", JSON.toJSONString(vo));
                        startActivity(intent);
                    } else if (100 == rep.code) {
                        RebateUrlVO vo = JSON.parseObject(rep.data, RebateUrlVO.class);
                        DialogUtil.toPddAuthorization(LetaoGoodsDetailActivity.this, rep.message, vo.url, vo.schemalurl);
                    } else {
                        // Unlike the other error paths, this one uses ToastUtil.showToast rather
                        // than showText.
                        ToastUtil.showToast(mContext, rep.message);
                    }
                    if (!TextUtils.isEmpty(rep.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", rep.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取信息失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "获取信息失败，请重试");
            }
        });
    }

    /**
     * 获取描述文案
     */
    private void getGoodDescribe(String descUrl, final String jsonObj) {
        // Fetches the product's ApiUrl with a plain GET. It sends no signing or token, and each
        // call builds a new client.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(mContext, descUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The raw response text is passed along as the description. Nothing is parsed or
                // validated before the dialog shows.
                addGoodDialog(responseString, jsonObj);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any HTTP failure or non-success status shows the collect-failure toast and opens
                // no dialog.
                ToastUtil.showText(mContext, "采集异常，请稍后重试");
            }
        });
    }

    /**
     * Asks the user which goods type to add. Cancel does nothing, and confirm hands both the
     * description and the product JSON to EditGoodActivity.
     */
    private void addGoodDialog(final String jsonDetail, final String jsonObj) {
        CommonRadioButtonTwoBtnDialog radioBtnDialog = new CommonRadioButtonTwoBtnDialog(mContext);
        radioBtnDialog.mContentHite = "请选择添加的商品类型";
        radioBtnDialog.setTitleVisible(true);
        radioBtnDialog.setButtonText("取消", "确定");
        radioBtnDialog.setOnClickButtonListener(new CommonRadioButtonTwoBtnDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                //取消
            }

            // The description goes through StringUtil.translationHtml and is stored on the
            // application object instead of in the Intent. The selected type and the product JSON
            // go as extras, so EditGoodActivity reads from both places.
            @Override
            public void onClickButtonRight(String userType) {
                //确定
                BaseApplication.application.setCollectionGoodDetailJson(StringUtil.translationHtml(jsonDetail));
                Intent intent = new Intent(mContext, EditGoodActivity.class);
                intent.putExtra("usertype", userType);
                intent.putExtra("jsonobj", jsonObj);
                startActivity(intent);
            }
        });
        radioBtnDialog.show();
    }
}
