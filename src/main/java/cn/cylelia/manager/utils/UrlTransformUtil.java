/*
 * Turns a product's promotion link into a rebate link by calling a server endpoint, then opens
 * whatever page the reply points to. getRebateUrl builds a signed request from the item and
 * session values and shows the loading dialog while it runs. On reply it shows an error toast,
 * opens the authorization dialog, or opens a URL in LetaoWebSiteActivity through goGoodDetail. A
 * failed request or an unreadable reply falls back to opening the original coupon link. The stored
 * token_id is read for signing and is replaced when the reply carries a new one.
 */
package cn.cylelia.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.module.common.bean.RebateUrlVO;

import com.alibaba.fastjson.JSON;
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
 * 推广链接转换
 */

public class UrlTransformUtil {

    private Context mContext;

    private Activity mActivity;

    private DialogLoad mDialogLoad;//处理活动

    private Random random;

    private SimpleDateFormat sdfYear;//时间

    public UrlTransformUtil(Activity mActivity,Context mContext) {

        this.mContext = mContext;

        this.mActivity = mActivity;

        random = new Random();

        sdfYear = new SimpleDateFormat(
                "yyyyMMddHHmmss");

        // If building the dialog throws, mDialogLoad stays null and showLD and dismissLD swallow
        // the resulting exception, so requests still run without a dialog.
        try {

            mDialogLoad = new DialogLoad(mContext);

        } catch (Exception e) {

        }
    }

    /**
     * Opens the given URL in LetaoWebSiteActivity as the url extra; used both for server-returned
     * links and as the fallback with the original coupon link.
     */
    private void goGoodDetail(String url) {

        Intent intent = new Intent(mContext, LetaoWebSiteActivity.class);

        intent.putExtra("url", url);

        mContext.startActivity(intent);
    }

    /**
     * 把推广链接转换
     */

    public void  getRebateUrl(String sourceType,String itemId,String couponClickUrl) {

        // One random digit from 0 to 9, both folded into the signature and sent as b_nonce, so the
        // two carry the same value.
        String nonce = String.valueOf(random.nextInt(10));

        Date nowDate = new Date();

        // Local time as 14 digits, year first down to seconds; the same string is signed and sent
        // as b_timestamp.
        String timestamp = sdfYear.format(nowDate);

        // Names of all fields covered by the signature; these eleven keys are ordered by
        // SortUtil.listSort and then mapped to name_value pairs below.
        List<String> list = new ArrayList<>();

        String signStr = null;

        list.add("b_app_id");

        list.add("b_token_id");

        list.add("b_timestamp");

        list.add("b_nonce");

        list.add("b_version");

        list.add("b_device_id");

        list.add("b_app_key");

        list.add("role");

        list.add("sourceType");

        list.add("itemId");

        list.add("couponClickUrl");

        List<String> listSort = SortUtil.listSort(list);

        StringBuilder sb = new StringBuilder();

        // Each key becomes key_value followed by '&', for instance itemId 42 appends itemId_42&; a
        // key matched by no branch adds nothing.
        for (String str : listSort) {

            if (str.equals("b_app_id")) {

                sb.append("b_app_id_"+"YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {

                sb.append("b_token_id_"+ SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            } else if (str.equals("b_timestamp")) {

                sb.append("b_timestamp_"+ timestamp+"&");
            } else if (str.equals("b_nonce")) {

                sb.append("b_nonce_"+nonce+"&");
            } else if (str.equals("b_version")) {

                sb.append("b_version_"+ AppConfig.APP_VERSION+"&");
            } else if (str.equals("b_device_id")) {

                sb.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            } else if (str.equals("b_app_key")) {

                sb.append("b_app_key_"+"YOUR_APP_KEY"+"&");
            }else if (str.equals("role")) {

                sb.append("role_"+"xiaodian"+"&");
            }  else if (str.equals("sourceType")){

                sb.append("sourceType_"+sourceType+"&");
            }else if (str.equals("itemId")){

                sb.append("itemId_"+itemId+"&");
            }else if (str.equals("couponClickUrl")){

                sb.append("couponClickUrl_"+couponClickUrl+"&");
            }
        }

        // Drops the final '&', so itemId_42&role_xiaodian& becomes itemId_42&role_xiaodian; this
        // exact string is what MD5Util.MD5 hashes into b_sign.
        signStr = sb.toString().substring(0, sb.toString().length() - 1);

        // Only eight fields are posted: the app id, version, device id and app key are part of the
        // signed string but are not sent as body parameters.
        RequestParams params = new RequestParams();

        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));

        params.addBodyParameter("b_timestamp", timestamp);

        params.addBodyParameter("b_nonce", nonce);

        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));

        params.addBodyParameter("role","xiaodian");

        params.addBodyParameter("sourceType",sourceType);

        params.addBodyParameter("itemId",itemId);

        params.addBodyParameter("couponClickUrl",couponClickUrl);

        HttpCollectXutilsClientUtils.getJDOrPDDRebateUrl(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

                // The dialog is shown when the request starts and dismissed first thing in both
                // onSuccess and onFailure.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                dismissLD();

                try{

                    Response response = JSON.parseObject(responseInfo.result,Response.class);

                    // Reply codes: -1 shows the server message as a toast; 100 means data holds a
                    // RebateUrlVO whose url and schemalurl go to the authorization dialog; any
                    // other code treats data as the link to open.
                    if(-1==response.code){

                        ToastUtil.showText(mContext, response.message);
                    }else if(100==response.code){

                        RebateUrlVO rebateUrlVO = JSON.parseObject(response.data,RebateUrlVO.class);

                        //跳转到拼多多授权中间页
                        DialogUtil.toPddAuthorization(mActivity,response.message,rebateUrlVO.url,rebateUrlVO.schemalurl);
                    }else {

                        goGoodDetail(response.data);
                    }

                    // A non-empty token_id in the reply replaces the stored one for the next
                    // signed request; this runs after any of the three branches but is skipped if
                    // parsing threw first.
                    if (!TextUtils.isEmpty(response.token_id)) {

                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                }catch (Exception e){

                    // Any exception while parsing or acting on the reply, such as data that is not
                    // a RebateUrlVO, opens the original coupon link instead.
                    goGoodDetail(couponClickUrl);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

                dismissLD();

                // A network or HTTP failure also falls back to the original coupon link.
                goGoodDetail(couponClickUrl);
            }
        });
    }

    /**
     * Errors from showing, including a null dialog, are ignored.
     */
    protected void showLD() {

        try {

            mDialogLoad.show();

        } catch (Exception e) {

        }
    }

    /**
     * Dismisses only while showing; errors are ignored as in showLD.
     */
    protected void dismissLD() {

        try {

            if (mDialogLoad.isShowing()) {

                mDialogLoad.dismiss();
            }

        } catch (Exception e) {

        }
    }
}
