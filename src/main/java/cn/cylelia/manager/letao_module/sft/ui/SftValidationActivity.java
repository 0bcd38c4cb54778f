/*
 * Shows one of two screens, chosen by whether the launching intent carries a "sign_url" extra.
 * Without the extra, it fetches remittance-verification details from the server and fills a
 * two-tab page: remittance details on one tab, a legal-person QR code on the other. With the
 * extra, only the QR panel is shown, loading that URL. mCodeUrl is state shared by both paths: it
 * is set from the extra or from the response, then read by the save button, which downloads,
 * decodes and writes the image as a PNG before asking the media scanner to index it.
 */
package cn.cylelia.manager.letao_module.sft.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.sft.bean.SftValidationVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * 立即验证 / 立即签约
 */
public class SftValidationActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    /* 顶部标题 */
    private TextView tv_title;

    /* 顶部目录的布局和视图 */
    private LinearLayout ll_top_menu;
    /**
     * Tab label and underline for each side of the top menu; onClick changes their selection and
     * visibility together so the highlighted tab matches the visible panel.
     */
    private TextView tv_top_menu_left, tv_top_menu_right;
    private View view_top_menu_left, view_top_menu_right;

    /* 汇款验证的布局和视图 */
    private LinearLayout ll_hkyz_content; // 页面容器
    /**
     * Filled by handleData; the five receiving-side views (skhm, skkh, skyh, ssxx, skbz) also
     * carry their value as a view tag, which the copy buttons read.
     */
    private TextView tv_hkyz_hkhm, tv_hkyz_hkkh, tv_hkyz_hkje, tv_hkyz_skhm, tv_hkyz_skkh, tv_hkyz_skyh;
    private TextView tv_hkyz_ssxx, tv_hkyz_skbz, tv_hkyz_hkjzrq;
    private TextView tv_hkyz_tips; // 底部提示

    /* 法人验证的布局和视图 */
    private LinearLayout ll_fryz_content;
    /**
     * Shows the image at mCodeUrl, loaded through Universal Image Loader.
     */
    private ImageView iv_fryz_code;
    private TextView tv_fryz_tips;

    /* 二维码的url */
    private String mCodeUrl;

    /* 签约URL */
    private String mSignUrl;

    /* 加载提示框 */
    private LoadingView mLoadingView;

    /**
     * Source of the request nonce in getInfo; nextInt(10) there limits it to a single digit from 0
     * to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces a 14-digit timestamp running from year down to seconds on a 24-hour clock, in the
     * device's default time zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sft_validation);

        /* 获取签约URL */
        mSignUrl = getIntent().getStringExtra("sign_url");

        // Must run after setContentView so findViewById resolves, and after mSignUrl is read
        // because init branches on it.
        init();
    }

    private void init() {
        /* 顶部导航栏 */
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.titlebarCommon_tv_title);

        /* 顶部目录 */
        ll_top_menu = (LinearLayout)findViewById(R.id.ll_sft_validation_top_menu);
        findViewById(R.id.rl_validation_top_menu_left).setOnClickListener(this);
        tv_top_menu_left = (TextView)findViewById(R.id.tv_validation_top_menu_left);
        view_top_menu_left = findViewById(R.id.view_validation_top_menu_left);
        findViewById(R.id.rl_validation_top_menu_right).setOnClickListener(this);
        tv_top_menu_right = (TextView)findViewById(R.id.tv_validation_top_menu_right);
        view_top_menu_right = findViewById(R.id.view_validation_top_menu_right);

        /* 汇款验证 */
        ll_hkyz_content = (LinearLayout)findViewById(R.id.ll_validation_hkyz_content);
        tv_hkyz_hkhm = (TextView)findViewById(R.id.tv_validation_hkyz_hkhm);
        tv_hkyz_hkkh = (TextView)findViewById(R.id.tv_validation_hkyz_hkkh);
        tv_hkyz_hkje = (TextView)findViewById(R.id.tv_validation_hkyz_hkje);
        tv_hkyz_skhm = (TextView)findViewById(R.id.tv_validation_hkyz_skhm);
        tv_hkyz_skkh = (TextView)findViewById(R.id.tv_validation_hkyz_skkh);
        tv_hkyz_skyh = (TextView)findViewById(R.id.tv_validation_hkyz_skyh);
        tv_hkyz_ssxx = (TextView)findViewById(R.id.tv_validation_hkyz_ssxx);
        tv_hkyz_skbz = (TextView)findViewById(R.id.tv_validation_hkyz_skbz);
        tv_hkyz_hkjzrq = (TextView)findViewById(R.id.tv_validation_hkyz_hkjzrq);
        tv_hkyz_tips = (TextView)findViewById(R.id.tv_validation_hkyz_tips);
        findViewById(R.id.tv_validation_hkyz_skhm_copy).setOnClickListener(this);
        findViewById(R.id.tv_validation_hkyz_skkh_copy).setOnClickListener(this);
        findViewById(R.id.tv_validation_hkyz_skyh_copy).setOnClickListener(this);
        findViewById(R.id.tv_validation_hkyz_ssxx_copy).setOnClickListener(this);
        findViewById(R.id.tv_validation_hkyz_skbz_copy).setOnClickListener(this);

        /* 法人验证 */
        ll_fryz_content = (LinearLayout)findViewById(R.id.ll_validation_fryz_content);
        iv_fryz_code = (ImageView)findViewById(R.id.iv_validation_fryz_code);
        findViewById(R.id.tv_validation_fryz_save_code).setOnClickListener(this);
        tv_fryz_tips = (TextView)findViewById(R.id.tv_validation_fryz_tips);

        /* 加载提示框 */
        mLoadingView = (LoadingView)findViewById(R.id.loading_common);
        // Registered so that the loading view's reload action after a failed fetch calls
        // onClickReload.
        mLoadingView.setLoadCallback(this);

        // An empty or absent sign_url means verification mode, which needs server data; otherwise
        // the screen only shows the signing QR code.
        if(TextUtils.isEmpty(mSignUrl)){ // 立即验证
            tv_title.setText("立即验证");
            tv_top_menu_left.setSelected(true);
            tv_hkyz_tips.setText("注：该验证费用为微信支付收取，验证收款银行卡信息使用，一般为几分钱或几毛钱");
            tv_fryz_tips.setText("注：请使用绑定过法人身份证号的微信扫描该二维码，或下载该二维码" +
                    "使用绑定过法人身份证号的微信识别该二维码，进行验证。");
            // Only verification mode fetches from the server; signing mode already has its QR URL.
            getInfo();
        }else{ // 立即签约
            tv_title.setText("立即签约");
            // Signing mode hides the tab menu and remittance panel and forces the QR panel
            // visible, so the tabs can never be switched.
            ll_top_menu.setVisibility(View.GONE);
            ll_hkyz_content.setVisibility(View.GONE);
            ll_fryz_content.setVisibility(View.VISIBLE);
            // Copied into mCodeUrl so the save button downloads the signing code.
            mCodeUrl = mSignUrl;
            ImageLoader.getInstance().displayImage(mCodeUrl, iv_fryz_code, Constants.options);
            tv_fryz_tips.setText("注：请使用绑定过法人身份证号的微信扫描该二维码，或下载该二维码" +
                    "使用绑定过法人身份证号的微信识别该二维码，进行签约。");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered click: tab switching, back, saving the QR image and the five
        // copy buttons.
        switch (view.getId()) {
            case R.id.rl_validation_top_menu_left: // 汇款验证
                tv_top_menu_left.setSelected(true);
                tv_top_menu_right.setSelected(false);
                view_top_menu_left.setVisibility(View.VISIBLE);
                view_top_menu_right.setVisibility(View.INVISIBLE);
                ll_hkyz_content.setVisibility(View.VISIBLE);
                ll_fryz_content.setVisibility(View.GONE);

                break;
            case R.id.rl_validation_top_menu_right: // 法人验证
                tv_top_menu_left.setSelected(false);
                tv_top_menu_right.setSelected(true);
                view_top_menu_left.setVisibility(View.INVISIBLE);
                view_top_menu_right.setVisibility(View.VISIBLE);
                ll_hkyz_content.setVisibility(View.GONE);
                ll_fryz_content.setVisibility(View.VISIBLE);

                break;
            case R.id.titlebarCommon_iv_btnLeft: // 标题栏返回键
                finish();

                break;
            case R.id.tv_validation_fryz_save_code: // 保存二维码
                // Uses whatever mCodeUrl currently holds; in verification mode it is set only once
                // handleData has received a response.
                downloadImage(mCodeUrl);

                break;
            case R.id.tv_validation_hkyz_skhm_copy:
                // Copies the tag set in handleData, which holds the same string as the displayed
                // text.
                StringUtil.copyText(mContext, tv_hkyz_skhm.getTag().toString());

                break;
            case R.id.tv_validation_hkyz_skkh_copy:
                StringUtil.copyText(mContext, tv_hkyz_skkh.getTag().toString());

                break;
            case R.id.tv_validation_hkyz_skyh_copy:
                StringUtil.copyText(mContext, tv_hkyz_skyh.getTag().toString());

                break;
            case R.id.tv_validation_hkyz_ssxx_copy:
                StringUtil.copyText(mContext, tv_hkyz_ssxx.getTag().toString());

                break;
            case R.id.tv_validation_hkyz_skbz_copy:
                StringUtil.copyText(mContext, tv_hkyz_skbz.getTag().toString());

                break;
            default:
                break;
        }
    }

    /**
     * 处理返回数据
     */
    private void handleData(SftValidationVO vo){
        // Null covers both network failure and any parse exception; the loading view switches to
        // its failed state, from which the user can reload.
        if(vo == null){
            mLoadingView.loadFailedsetContent();
            return;
        }
        // Appending "" turns each field, including numeric ones such as the amount, into text for
        // setText.
        tv_hkyz_hkhm.setText(vo.account_name + "");
        tv_hkyz_hkkh.setText(vo.account_no + "");
        tv_hkyz_hkje.setText(vo.pay_amount + "");
        tv_hkyz_skhm.setText(vo.destination_account_name + "");
        tv_hkyz_skkh.setText(vo.destination_account_number + "");
        tv_hkyz_skyh.setText(vo.destination_account_bank + "");
        tv_hkyz_ssxx.setText(vo.city + "");
        tv_hkyz_skbz.setText(vo.remark + "");
        tv_hkyz_hkjzrq.setText(vo.deadline + "");

         /* 设置tag */
        tv_hkyz_skhm.setTag(vo.destination_account_name + "");
        // Tags keep the copyable values apart from the views, so onClick copies them without
        // reading the displayed text.
        tv_hkyz_skkh.setTag(vo.destination_account_number + "");
        tv_hkyz_skyh.setTag(vo.destination_account_bank + "");
        tv_hkyz_ssxx.setTag(vo.city + "");
        tv_hkyz_skbz.setTag(vo.remark + "");

        /* 设置二维码链接, 载入二维码图片 */
        mCodeUrl = vo.legal_validation_url;
        // mCodeUrl is updated before the asynchronous image load so a later save fetches the same
        // image that is shown.
        ImageLoader.getInstance().displayImage(mCodeUrl, iv_fryz_code, Constants.options);

        // Marked successful only after every view has been filled.
        mLoadingView.loadSuccess();
    }

    /**
     * 加载数据
     */
    private void getInfo(){
        /* 参数 */
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        // Computed once so the signed timestamp and the posted timestamp are the same value.
        String timestamp = sdfYear.format(date);
        List<String> keys = new ArrayList<String>();
        keys.add("b_app_id");
        keys.add("b_token_id");
        keys.add("b_timestamp");
        keys.add("b_nonce");
        keys.add("b_version");
        keys.add("b_device_id");
        keys.add("b_app_key");
        // The signature string follows the order SortUtil.listSort returns, not the order the keys
        // were added above.
        List<String> sign_keys = SortUtil.listSort(keys);
        StringBuilder sign_keySb = new StringBuilder();
        // Each key becomes a "key_value&" segment; for example, a nonce of 7 contributes
        // "b_nonce_7&".
        for(String sign_key : sign_keys){
            if(sign_key.equals("b_app_id")){
                // The app id and app key are fixed literals that take part only in the signature
                // and are never posted in the body.
                sign_keySb.append("b_app_id_YOUR_APP_ID&");
            }else if(sign_key.equals("b_token_id")){
                sign_keySb.append("b_token_id" + "_" + SharePre.getInstance(mContext).
                        getValue("token_id", "") + "&");
            }else if(sign_key.equals("b_timestamp")){
                sign_keySb.append("b_timestamp" + "_" + timestamp + "&");
            }else if(sign_key.equals("b_nonce")){
                sign_keySb.append("b_nonce" + "_" + nonce + "&");
            }else if(sign_key.equals("b_version")){
                // Version and device id, like the app id and app key, appear only in the signed
                // string.
                sign_keySb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            }else if(sign_key.equals("b_device_id")){
                sign_keySb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            }else if(sign_key.equals("b_app_key")){
                sign_keySb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        /* 去掉末尾的& */
        String signParams = sign_keySb.toString();
        // Drops the trailing "&": "a_1&b_2&" becomes "a_1&b_2". The key list is never empty, so
        // the string always has at least one character to remove.
        String signSource = signParams.substring(0, signParams.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The signature is the MD5Util hash of the joined string and is posted with the token,
        // timestamp and nonce.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        HttpClientUtils.getAccountValidation(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Shows the loading state for both the first fetch and each reload.
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Parsing happens in two steps: the envelope first, then its data field into
                    // the VO. A malformed body or a missing data field throws and ends in the
                    // catch below.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    SftValidationVO vo = JSON.parseObject(response.data, SftValidationVO.class);
                    handleData(vo);
                    // Runs after handleData; only a non-empty token from the server replaces the
                    // stored one.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network errors take the same failed-state path as bad responses.
                handleData(null);

            }
        });
    }

    @Override
    public void onClickReload() {
        // Each reload builds a fresh nonce, timestamp and signature.
        getInfo();
    }

    /**
     * Uses the loopj client for the raw image bytes; its RequestParams is fully qualified because
     * the xUtils class of the same name is imported.
     */
    private void downloadImage(String url){
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        client.get(mContext, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // The dialog opened here is closed on every outcome below: by saveBitmap on
                // success, or by the failure branches.
                showLD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // An empty body counts as a failed save.
                if (response.length > 0) {
                    try{
                        // decodeByteArray returns null for bytes that are not an image; compress
                        // then throws inside saveBitmap, which lands in this catch.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
                        saveBitmap(bitmap);
                    }catch (Exception e){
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
     * 保存图片
     */
    private void saveBitmap(Bitmap bitmap) throws Exception{
        // Fixed external-storage folder; mkdir creates only this last level, not missing parents.
        File dir = new File("/sdcard/shopmanagewebimage/");
        if(!dir.exists()){
            dir.mkdir();
        }
        // The file name is fixed, so each save replaces the previously saved code.
        File file = new File("/sdcard/shopmanagewebimage/validation.png");
        if(file.exists()){
            file.delete();
        }

        // The finally block closes the stream even if compress fails; the exception then
        // propagates to downloadImage's catch.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        /* 更新本地相册 */
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner broadcast lets the gallery list the new file without a rescan.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);

        // Reached only after a successful write; failure paths close the dialog in downloadImage.
        dismissLD();
        ToastUtil.showText(mContext, "保存成功");
    }
}
