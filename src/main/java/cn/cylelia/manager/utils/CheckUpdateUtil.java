/*
 * Asks the server for the newest Android version and, if it is newer than the installed build,
 * shows a dialog whose left button opens the download URL. The request carries a token, timestamp
 * and nonce, plus an MD5 signature over a key_value string built from seven fields in the order
 * SortUtil.listSort returns. Failures and parsing errors end silently.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.NewVersionInfo;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonUpdateDialog;
import cn.cylelia.manager.config.AppConfig;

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

/**
 * 获取版本更新信息
 */
public class CheckUpdateUtil {

    /**
     * 安卓版本更新
     */
    public static void checkUpdate(final Context context) {
        // The nonce is a single digit from 0 to 9, and the timestamp is local time to the second.
        // Both go into the signed string and into the body, so each must hold the same value in
        // both places.
        String b_nonce = String.valueOf(new SecureRandom().nextInt(10));
        Date date = new Date();
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //b_timestamp=yyyyMMddHH24mmss
        String b_timestamp = dataFormat.format(date);
        List<String> tempList = new ArrayList<>();
        tempList.add("b_app_id");
        tempList.add("b_token_id");
        tempList.add("b_timestamp");
        tempList.add("b_nonce");
        tempList.add("b_version");
        tempList.add("b_device_id");
        tempList.add("b_app_key");
        List<String> list = SortUtil.listSort(tempList);
        StringBuilder b_sign_before = new StringBuilder();
        // Each key appends "key_value&"; for example, b_nonce with nonce 7 adds "b_nonce_7&". App
        // id, version, device id and key enter only the signature, not the posted body.
        for (String str_key : list) {
            if (str_key.equals("b_app_id")) {//APP一码通应用编号
                b_sign_before.append("b_app_id_").append("YOUR_APP_ID").append("&");
            } else if (str_key.equals("b_token_id")) {//token
                b_sign_before.append("b_token_id_").append(SharePre.getInstance(context).getValue("token_id", "")).append("&");
            } else if (str_key.equals("b_timestamp")) {//时间戳 yyyyMMddHH24mmss
                b_sign_before.append("b_timestamp_").append(b_timestamp).append("&");
            } else if (str_key.equals("b_nonce")) {//随机数
                b_sign_before.append("b_nonce_").append(b_nonce).append("&");
            } else if (str_key.equals("b_version")) {//版本号
                b_sign_before.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (str_key.equals("b_device_id")) {//设备ID
                b_sign_before.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            }
            else if (str_key.equals("b_app_key")) {//密钥
                b_sign_before.append("b_app_key_").append("YOUR_APP_KEY").append("&");
            }

        }
        // Drops the trailing "&" left by the last key.
        String b_signStr = b_sign_before.toString().substring(0, b_sign_before.toString().length() - 1);
        //请求版本更新信息
        RequestParams params = new RequestParams();
        // The token is read from SharePre with "" as the default, so a missing token is signed and
        // sent as the same empty value.
        params.addBodyParameter("b_token_id", SharePre.getInstance(context).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(b_signStr));
        HttpClientUtils.androidUpdate(context, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    //解析得到外层data
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The outer Response's data string is parsed a second time into
                    // NewVersionInfo. A null bean or malformed JSON throws into the empty catch,
                    // so no dialog appears.
                    NewVersionInfo bean =JSON.parseObject(response.data,NewVersionInfo.class);
                    //判断是否是最新版本
                    if (!(AppVersionUtil.getVersionName(context).equals(bean.apk_version))){//判断版本号
                        if(bean.apk_code > Integer.parseInt(AppVersionUtil.getVersionCode(context))){
                            showNewVersionDialog(context, bean);
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * 弹出新版本提示框
     */
    private static void showNewVersionDialog(final Context context, final NewVersionInfo bean) {
        // A null context skips the dialog entirely.
        if(context == null){
            return;
        }
        final CommonUpdateDialog dialog = new CommonUpdateDialog(context, R.style.common_dialog,false);
        dialog.setTitleText("V"+bean.apk_version + ""+ " 抢先体验")
                .setContent(bean.apk_des)
                .setOnClickButtonListener(new CommonUpdateDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        // Hands apk_url to whichever app handles a VIEW intent for that URI.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(bean.apk_url)));
                    }
                })
                .show();
    }
}
