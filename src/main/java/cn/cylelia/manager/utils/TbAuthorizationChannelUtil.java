/*
 * Asks the server whether the signed-in account has authorized its channel, and reports the
 * outcome to a TbAuthorizationCallbacks: already authorized, just authorized, or an authorization
 * URL to show. Each query builds a signature from sorted parameter names and posts it with the
 * token, timestamp and nonce. A loading dialog shows from onStart until the answer or the failure
 * arrives. mAuthRequested carries state between calls on the same instance, so a successful check
 * after an earlier URL counts as a fresh authorization.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.impl.TbAuthorizationCallbacks;
import cn.cylelia.manager.config.AppConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 淘宝渠道授权检查：向服务端查询当前账号是否已做淘宝渠道备案授权，
 * 未授权时把授权地址交给页面去弹授权框
 */
public class TbAuthorizationChannelUtil {

    private Context mContext;

    private TbAuthorizationCallbacks mCallbacks;

    private DialogLoad mDialogLoad;

    private Random random = new Random();

    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /** 上次查询结果是“需要授权”，下次查到已授权即视为刚刚授权成功 */
    private boolean mAuthRequested;

    public TbAuthorizationChannelUtil(Context context, TbAuthorizationCallbacks callbacks) {
        this.mContext = context;
        this.mCallbacks = callbacks;
        try {
            mDialogLoad = new DialogLoad(context);
        } catch (Exception e) {
            // The loading dialog is optional; showLD and dismissLD skip it when it could not be
            // created.
            mDialogLoad = null;
        }
    }

    /**
     * 查询渠道授权：
     * code 0 且没有授权地址 —— 已授权（之前请求过授权则回调授权成功，否则回调已授权）；
     * 返回了授权地址 —— 回调请求授权，message 为弹框提示文字；
     * 其他 —— 提示 message
     */
    public void getChanelRecordAuthUrl() {
        // The nonce is a single digit from 0 to 9, and the timestamp is local time as
        // yyyyMMddHHmmss. Both go into the signature and into the request body.
        String nonce = String.valueOf(random.nextInt(10));
        String timestamp = sdfYear.format(new Date());
        String tokenId = SharePre.getInstance(mContext).getValue("token_id", "");

        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        StringBuilder sb = new StringBuilder();
        // Sorting fixes the order as b_app_id, b_app_key, b_device_id, b_nonce, b_timestamp,
        // b_token_id, b_version, each written as name_value followed by &.
        for (String key : SortUtil.listSort(list)) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + tokenId + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the final &, so the string ends with "b_version_" plus the app version. Its MD5 is
        // sent as b_sign.
        String sign = sb.substring(0, sb.length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", tokenId);
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));

        HttpCollectXutilsClientUtils.getChanelRecordAuthUrl(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        // A token returned with the answer replaces the saved one, so later
                        // requests and addToken use it.
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                    String authUrl = parseAuthUrl(response.data);
                    // A non-empty URL takes priority over the code, so authorization is requested
                    // even when code is not 0. mAuthRequested is set so that the next authorized
                    // answer reports success.
                    if (!TextUtils.isEmpty(authUrl)) {
                        mAuthRequested = true;
                        mCallbacks.onTbAuthorizationRequest(authUrl, response.message);
                    } else if (response.code == 0) {
                        // The flag is cleared so that a later check reports already authorized
                        // rather than success again.
                        if (mAuthRequested) {
                            mAuthRequested = false;
                            mCallbacks.onTbAuthorizationSuccessful();
                        } else {
                            mCallbacks.onTbAuthorizationAlready();
                        }
                    } else {
                        ToastUtil.showText(mContext, TextUtils.isEmpty(response.message) ? "获取授权信息失败，请重试" : response.message);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取授权信息失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 从 data 中取授权地址：data 可以直接是地址，或是含 url 字段的 JSON 对象
     */
    private static String parseAuthUrl(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String text = data.trim();
        // Example: {"url":"..."} gives its url, an object with an empty url falls back to AuthUrl,
        // and plain text counts only if it starts with "http".
        if (text.startsWith("{")) {
            JSONObject obj = JSON.parseObject(text);
            String url = obj.getString("url");
            return TextUtils.isEmpty(url) ? obj.getString("AuthUrl") : url;
        }
        return text.startsWith("http") ? text : null;
    }

    private void showLD() {
        try {
            if (mDialogLoad != null) {
                mDialogLoad.show();
            }
        } catch (Exception e) {
            // 页面已关闭时忽略
        }
    }

    private void dismissLD() {
        try {
            if (mDialogLoad != null && mDialogLoad.isShowing()) {
                mDialogLoad.dismiss();
            }
        } catch (Exception e) {
            // 页面已关闭时忽略
        }
    }
}
