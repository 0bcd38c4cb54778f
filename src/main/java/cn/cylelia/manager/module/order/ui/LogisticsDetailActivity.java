/*
 * Shows the tracking details of one order. onCreate reads the order id and number, and init binds
 * the views and click handlers before starting the request. getSuquestExpressData joins sorted
 * parameter names and values into a string, hashes it with MD5 as the signature, and posts it with
 * the order fields. The callback parses a response envelope and then its data into an ExpressVO,
 * fills the header and list through handleResponse, and stores a refreshed token if one is
 * returned. The code, phone and website values saved there feed the copy, call and website click
 * handlers, and the loading view's reload callback repeats the request.
 */
package cn.cylelia.manager.module.order.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.home.adapter.LogisticsDetailAdapter;
import cn.cylelia.manager.module.order.bean.ExpressVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 物流详情
 */
public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        Intent intent = getIntent();
        // The ids must be read before init, because init sends the request that uses them. A
        // missing extra gives null, which string concatenation writes as "null" in the signature.
        mOrderId = intent.getStringExtra("order_id");
        mOrderNumber = intent.getStringExtra("order_num");
        init();
    }


    private HeightFixedListView lv_logistics_detail;
    private LoadingView loadingview;
    private LogisticsDetailAdapter mAdapter;

    private ImageView iv_head;
    private TextView tv_state;
    private TextView tv_company;
    private TextView tv_code;
    private TextView tv_phone;
    private TextView tv_www;

    /**
     * mCode, mPhone and mWebSite are null until a response fills them, so early taps copy nothing
     * (a failure toast is shown) or pass null to the dialer and web page.
     */
    private String mCode;
    private String mPhone;
    private String mWebSite;
    private String mOrderId = "";
    private String mOrderNumber;


    /**
     * Used only to draw a single-digit nonce.
     */
    private Random random = new SecureRandom();
    /**
     * Produces a 14-digit timestamp from year down to seconds.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("物流详情");
        lv_logistics_detail = (HeightFixedListView) findViewById(R.id.gv_logistics_detail);
        loadingview = (LoadingView) findViewById(R.id.loadingview_logistics_detail);
        loadingview.setLoadCallback(this);

        iv_head = (ImageView) findViewById(R.id.iv_express_info_head);
        tv_state = (TextView) findViewById(R.id.tv_express_info_state);
        tv_company = (TextView) findViewById(R.id.tv_express_info_company);
        tv_code = (TextView) findViewById(R.id.tv_express_info_code);
        tv_phone = (TextView) findViewById(R.id.tv_express_info_phone);
        tv_www = (TextView) findViewById(R.id.tv_express_info_www);

        // OR-ing in the underline flag keeps the paint flags that are already set.
        tv_phone.setPaintFlags(tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//加下划线;
        tv_www.setPaintFlags(tv_www.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//加下划线;

        findViewById(R.id.tv_express_info_copy_code).setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_www.setOnClickListener(this);

        // The request starts from init, so loading begins as soon as the screen is created.
        getSuquestExpressData();//请求数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_express_info_copy_code:
                copyText(mCode);
                break;
            case R.id.tv_express_info_phone:
                callPhoneDialog(mPhone);
                break;
            case R.id.tv_express_info_www:
                // mWebSite is passed as is and may still be null if no response has arrived.
                Intent intent = new Intent(mContext, WebSiteActivity.class).putExtra("url", mWebSite);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClickReload() {
        // Each reload builds a new nonce and timestamp, so the signature is recomputed.
        getSuquestExpressData();//请求数据
    }

    /**
     * A null telephone or website is shown as empty and kept as null. Any other exception stops the
     * header fill and is swallowed, so the list is still bound and loading is marked successful. mCode, mPhone and
     * mWebSite are set only after every setText call succeeds.
     */
    private void handleResponse(ExpressVO expressVO) {
        if (expressVO == null) {
            loadingview.loadFailedsetContent();
            return;
        }
        try {
            ImageLoader.getInstance().displayImage(expressVO.PicUrl, iv_head, Constants.options);
            tv_state.setText(expressVO.TransportStatus);
            tv_company.setText("物流公司：" + expressVO.ExpressCompanyName);
            tv_code.setText("运单编号：" + expressVO.ExpressBillNumber);
            tv_phone.setText(trimOrNull(expressVO.Telephone));
            tv_www.setText(trimOrNull(expressVO.Website));

            mCode = expressVO.ExpressBillNumber.trim();
            mPhone = trimOrNull(expressVO.Telephone);
            mWebSite = trimOrNull(expressVO.Website);
        } catch (Exception e) {
        }
        // This runs even when the header fill threw, and ListExpress goes to the adapter
        // unchanged.
        mAdapter = new LogisticsDetailAdapter(mContext, expressVO.ListExpress);
        lv_logistics_detail.setAdapter(mAdapter);
        loadingview.loadSuccess();
    }

    /**
     * Keeps null separate from an empty string; for example, " 400 " becomes "400" and null stays
     * null.
     */
    private static String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }

    //物流详情
    private void getSuquestExpressData() {
        // nextInt(10) returns 0 to 9, so the nonce is always one character.
        String b_nonce = String.valueOf(random.nextInt(10));//随机数
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        // These names make up the signature. The app id, version, device id and app key are signed
        // but not added to the body in this method.
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("ordercode");
        list.add("orderid");
        StringBuilder sb = new StringBuilder();
        // Each sorted name adds a "name_value&" piece, so the signature depends on SortUtil's
        // order.
        List<String> stringList = SortUtil.listSort(list);
        // 按排序后的键拼接签名串
        for (String value : stringList) {
            if (value.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                // The token is read with an empty default, matching the body value below, so the
                // signed and sent tokens agree.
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
            } else if (value.equals("ordercode")) {
                sb.append("ordercode_" + mOrderNumber + "&");
            } else if (value.equals("orderid")) {
                sb.append("orderid_" + mOrderId + "&");
            }
        }
        // Drops the trailing '&'; for example, "a_1&b_2&" becomes "a_1&b_2". The list always has
        // nine names, so the string is never empty here.
        String str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        // The timestamp and nonce reuse the variables that went into the signature, so the sent
        // values match the signed ones.
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("ordercode", mOrderNumber);
        params.addBodyParameter("orderid", mOrderId);
        HttpCollectXutilsClientUtils.searchOrderExpressInfos(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                loadingview.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Any exception in either parse, including a null envelope or data, shows the
                    // failure content.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ExpressVO expressVO = JSON.parseObject(response.data, ExpressVO.class);
                    handleResponse(expressVO);
                    // The token is replaced only when the response carries a non-empty one;
                    // otherwise the stored token stays.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    loadingview.loadFailedsetContent();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure uses loadFailed, which is separate from the parse-failure
                // state set in onSuccess.
                loadingview.loadFailed();
            }
        });

    }

    /***
     * 复制
     *
     * @param value
     */
    private void copyText(String value) {
        // A null or empty value shows the failure toast and leaves the clipboard unchanged. Above
        // Honeycomb the content ClipboardManager is used, and on older versions the text one.
        if (!TextUtils.isEmpty(value)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("copy", value);
                // Set it as primary clip data to copy text to system clipboard
                cm.setPrimaryClip(mClipData);
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(value);
            }
            ToastUtil.showText(mContext, "复制成功");
        } else {
            ToastUtil.showText(mContext, "复制失败");
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber
     */
    private void callPhoneDialog(String phoneNumber) {
        // Passes the number through as is, so it may be null before a response arrives.
        DialogUtil.callPhone(mContext, phoneNumber, false);
    }

}
