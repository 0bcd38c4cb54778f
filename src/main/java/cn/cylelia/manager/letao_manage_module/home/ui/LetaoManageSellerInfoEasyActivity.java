/*
 * Collects a store name and a phone number typed twice, checks them, and submits them as a signed
 * request to create a small-shop merchant. onClick validates the three fields and passes the
 * values to insertLetaoSimple. insertLetaoSimple builds a signing string from fixed keys, the
 * saved token, a timestamp and a nonce, then posts the form through HttpClientUtils. The callback
 * shows and hides a loading indicator, closes the screen when the server returns code 0, and
 * stores any new token_id in SharePre so the next request signs with it.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐淘管理的商家信息
 * 填写商家手机号和店铺名称即可
 */
public class LetaoManageSellerInfoEasyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input fields bound in init; onClick reads them, so init must run before any click.
     */
    private EditText et_store_name, et_phone, et_phone_again;

    /**
     * Formats the request time as a 14-digit string with no separators; the same value goes into
     * both the signing string and the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Source for the one-digit nonce.
     */
    private Random random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_manage_seller_info_easy);
        // Runs after setContentView, since init looks up views in that layout and would get null
        // before it.
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("新建小店商户");

        et_store_name = (EditText) findViewById(R.id.et_seller_info_store_name);
        et_phone = (EditText) findViewById(R.id.et_letao_seller_info_phone);
        et_phone_again = (EditText) findViewById(R.id.et_letao_seller_info_phone_again);

        findViewById(R.id.tv_seller_info_save).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_seller_info_save:
                // Input is trimmed, so a field holding only spaces counts as empty.
                String store_name = et_store_name.getText().toString().trim();
                String phone1 = et_phone.getText().toString().trim();
                String phone2 = et_phone_again.getText().toString().trim();

                // Checks run in the order store name, first phone, second phone, then match; only
                // the first failure is shown and nothing is sent.
                if (TextUtils.isEmpty(store_name)) {
                    ToastUtil.showText(mContext, "请输入店铺名称");
                    return;
                }

                if (TextUtils.isEmpty(phone1)) {
                    ToastUtil.showText(mContext, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(phone2)) {
                    ToastUtil.showText(mContext, "请再次输入手机号");
                    return;
                }
                // Exact string comparison after trimming; no phone format check is made here.
                if (!phone1.equals(phone2)) {
                    ToastUtil.showText(mContext, "两次手机号输入不一致");
                    return;
                }

                insertLetaoSimple(phone1, store_name);

                break;
        }
    }

    /**
     * 乐淘管理–提交
     */
    private void insertLetaoSimple(String phone, String store_name) {
        // nextInt(10) gives a single digit from 0 to 9.
        String nonce = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String timestamp = sdfYear.format(now);
        // Every parameter name that takes part in the signature, including ones not sent in the
        // body.
        List<String> s = new ArrayList<>();
        s.add("b_app_id");
        s.add("b_token_id");
        s.add("b_timestamp");
        s.add("b_nonce");
        s.add("b_version");
        s.add("b_device_id");
        s.add("b_app_key");
        s.add("phone_number");
        s.add("store_name");

        // The loop follows the order SortUtil.listSort returns, so the signing string's order
        // depends on it; each name becomes name_value followed by an ampersand.
        List<String> sortStr = SortUtil.listSort(s);
        StringBuilder allStringBuffer = new StringBuilder();
        for (String str : sortStr) {

            if (str.equals("b_app_id")) {
                allStringBuffer.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                // Reads the saved token, or an empty string when none has been stored yet.
                allStringBuffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                allStringBuffer.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                allStringBuffer.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                allStringBuffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                allStringBuffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                allStringBuffer.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (str.equals("phone_number")) {
                allStringBuffer.append("phone_number_" + phone + "&");
            } else if (str.equals("store_name")) {
                allStringBuffer.append("store_name_" + store_name + "&");
            }
        }
        // Drops the trailing ampersand, so "b_nonce_7&store_name_x&" becomes
        // "b_nonce_7&store_name_x". The builder is never empty here because every name in the list
        // has a branch.
        String allStringSave = allStringBuffer.toString().substring(0, allStringBuffer.toString().length() - 1);

        // The body carries token, timestamp, nonce and signature plus the two form values; app id,
        // version, device id and app key appear only inside the signed string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // Token, timestamp and nonce in the body come from the same variables used in the signed
        // string.
        params.addBodyParameter("b_sign", MD5Util.MD5(allStringSave));

        params.addBodyParameter("phone_number", phone);
        params.addBodyParameter("store_name", store_name);

        HttpClientUtils.insertLetaoSimple(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows the loading indicator; both onSuccess and onFailure dismiss it.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissed before parsing, so an exception caught below does not leave the
                    // indicator showing.
                    dismissLD();
                    Response resp = JSON.parseObject(responseInfo.result, Response.class);
                    // The server's message is shown whatever the code.
                    ToastUtil.showText(mContext, resp.message);
                    //提交成功，退掉当前页面
                    if (resp.code == 0) {
                        // finish only schedules closing; execution continues, so the token update
                        // below still runs, and it runs for non-zero codes too.
                        finish();
                    }
                    //更新token
                    if (!TextUtils.isEmpty(resp.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", resp.token_id);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the response, such as a null result,
                    // ends here with a generic message.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                // Network or HTTP failure; the screen stays open, so the user can press save
                // again.
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

}
