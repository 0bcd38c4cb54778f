package cn.cylelia.manager.letao_manage_module.home.ui;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageAccessLicenceVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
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
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

import widget.OnWheelChangedListener;

public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        OnWheelChangedListener, ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback, LetaoManageBankSelectDialog.OnDialogClickListener,
        PopSelectDate.OnSelectDatePopListener {

    private EditText et_seller_business;

    private TextView tv_update_image;                       //资质更新

    private String mShopType = "";
    private String mBusinessScope = "";
    private String mBankCardType = "";
    private String mImageType = "";//获取的之前已经上传的图片类型
    private String mUnLegalPerson = "";//是否是法人
    private String mTempImageCode = "";

    /*
     *为1时用mShopType作为shop_type，否则用mBankCardType
     */
    private int mInputCode = 1;

    private Random random = new SecureRandom();
    /**
     * This gives the yyyyMMddHHmmss timestamp sent as b_timestamp. It uses the device's local time
     * zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 本地图片
     * @param imagePath
     */
    private void scanLicenceBusinessScope(String imagePath){
        // The nonce and timestamp are computed once because the same values must appear both in
        // the signed string and in the request params. The nonce is a single digit from 0 to 9.
        String mTempNonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String dateYear = sdfYear.format(date);

        List<String> mlist = new ArrayList<>();
        mlist.add("b_app_id");
        mlist.add("b_token_id");
        mlist.add("b_timestamp");
        mlist.add("b_nonce");
        mlist.add("b_version");
        mlist.add("b_device_id");
        mlist.add("b_app_key");
        mlist.add("materialNumber");

        // Every key added here needs a matching branch below. A key with no branch is left out of
        // the signed string without any error.
        List<String> mSortList = SortUtil.listSort(mlist);
        StringBuilder mBuilderSign = new StringBuilder();
        for(String StrSort : mSortList){
            if(StrSort.equals("b_app_id")){
                mBuilderSign.append("b_app_id"+"_"+"APP_ID_PLACEHOLDER&");
            }else if(StrSort.equals("b_token_id")){
                mBuilderSign.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
            }else if(StrSort.equals("b_timestamp")){
                mBuilderSign.append("b_timestamp"+"_"+dateYear+"&");
            }else if(StrSort.equals("b_nonce")){
                mBuilderSign.append("b_nonce"+"_"+mTempNonce+"&");
            }else if(StrSort.equals("b_version")){
                mBuilderSign.append("b_version"+"_"+ AppConfig.APP_VERSION+"&");
            }else if(StrSort.equals("b_device_id")){
                mBuilderSign.append("b_device_id"+"_"+ DeviceUtil.DEVICE_ID+"&");
            }else if(StrSort.equals("b_app_key")){
                mBuilderSign.append("b_app_key"+"_"+"APP_KEY_PLACEHOLDER&");
            }else if(StrSort.equals("materialNumber")){
                mBuilderSign.append("materialNumber"+"_"+mTempImageCode+"&");
            }
        }

        // The signed string is built as key_value pairs joined by '&' in the order SortUtil
        // returns. Cutting the last character drops the trailing '&', e.g.
        // "b_nonce_3&materialNumber_X&" becomes "b_nonce_3&materialNumber_X". The order and
        // spelling must match what the server expects, or b_sign will not verify.
        String stringA = mBuilderSign.toString().substring(0, mBuilderSign.toString().length() - 1);

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // b_token_id, b_timestamp, b_nonce and materialNumber carry the same values that were
        // signed. b_app_id, b_app_key, b_version and b_device_id are signed but are not put in
        // params here.
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", dateYear);
        params.put("b_nonce", mTempNonce);
        params.put("b_sign",MD5Util.MD5(stringA));
        params.put("materialNumber", mTempImageCode);
        // If the file is missing, the exception is only printed and the request is still sent
        // without a file.
        try {
            params.put("file", new File(imagePath),"multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        HttpUtils.scanLicenceBusinessScope(mContext, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissLD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.e("myapp","识别营业范围=="+responseString);
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseString, Response.class);
                    ToastUtil.showToast(mContext, response.message);
                    // The server message is toasted whatever the code is. The business scope field
                    // is filled only when code is 0.
                    if(response.code == 0){
                        et_seller_business.setText(response.data);
                    }

                    // A non-empty token_id in the response replaces the stored one, so later
                    // signatures use the new token.
                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                    }
                }catch (Exception e){

                }
            }
        });
    }


    /**
     * 获取入网资质上传的类型
     *
     * */
    private void getAccessLicenceImage(){
        // When mInputCode is 1, shop_type comes from mShopType; otherwise it comes from
        // mBankCardType. The same merchantType value is used for signing and for the param.
        String merchantType = "";
        if(1 == mInputCode){
            merchantType = mShopType;
        }else {
            merchantType = mBankCardType;
        }
        String mTempNonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String dateYear = sdfYear.format(date);

        List<String> mlist = new ArrayList<>();
        mlist.add("b_app_id");                          //APP id
        mlist.add("b_token_id");                        //访问令牌，登录后赋值
        mlist.add("b_timestamp");                       //时间戳，将时间转换为yyyyMMddHHmmss格式后的String类型
        mlist.add("b_nonce");                           //随机数字
        mlist.add("b_version");                         //版本号，android常量是APP_VERSION
        mlist.add("b_device_id");                       //设备ID
        mlist.add("b_app_key");                         //约定秘钥
        mlist.add("business_scope_id");
        mlist.add("shop_type");
        mlist.add("materialNumber");
        mlist.add("un_legal_person");                   //是否是法人
        mlist.add("MerchantType");


        // This list of signed keys must stay in step with the addBodyParameter calls below. A
        // value that differs between the two breaks the signature.
        List<String> mSortList = SortUtil.listSort(mlist);
        StringBuilder mBuilderSign = new StringBuilder();
        for(String StrSort : mSortList){
            if(StrSort.equals("b_app_id")){
                mBuilderSign.append("b_app_id"+"_"+"APP_ID_PLACEHOLDER&");
            }else if(StrSort.equals("b_token_id")){
                mBuilderSign.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
            }else if(StrSort.equals("b_timestamp")){
                mBuilderSign.append("b_timestamp"+"_"+dateYear+"&");
            }else if(StrSort.equals("b_nonce")){
                mBuilderSign.append("b_nonce"+"_"+mTempNonce+"&");
            }else if(StrSort.equals("b_version")){
                mBuilderSign.append("b_version"+"_"+ AppConfig.APP_VERSION+"&");
            }else if(StrSort.equals("b_device_id")){
                mBuilderSign.append("b_device_id"+"_"+ DeviceUtil.DEVICE_ID+"&");
            }else if(StrSort.equals("b_app_key")){
                mBuilderSign.append("b_app_key"+"_"+"APP_KEY_PLACEHOLDER&");
            }else if(StrSort.equals("business_scope_id")){
                mBuilderSign.append("business_scope_id"+"_"+mBusinessScope+"&");
            }else if(StrSort.equals("shop_type")){
                mBuilderSign.append("shop_type"+"_"+merchantType+"&");
            }else if(StrSort.equals("materialNumber")){
                mBuilderSign.append("materialNumber"+"_"+mTempImageCode+"&");
            }else if(StrSort.equals("un_legal_person")){
                mBuilderSign.append("un_legal_person"+"_"+mUnLegalPerson+"&");
            }else if(StrSort.equals("MerchantType")){
                // MerchantType is signed as the int mInputCode. It is sent below as String.valueOf
                // of that same int, so both give the same text.
                mBuilderSign.append("MerchantType"+"_"+mInputCode+"&");
            }
        }

        String stringA = mBuilderSign.toString().substring(0, mBuilderSign.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", dateYear);
        params.addBodyParameter("b_nonce", mTempNonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(stringA));
        params.addBodyParameter("business_scope_id", mBusinessScope);
        params.addBodyParameter("shop_type", merchantType);
        params.addBodyParameter("materialNumber", mTempImageCode);
        params.addBodyParameter("un_legal_person", mUnLegalPerson);
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getAccessLicenceImage(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "入网资质==" +responseInfo.result);
                    // If data parses to null, the update-image entry is hidden and mImageType
                    // keeps its earlier value.
                    List<LetaoManageAccessLicenceVO> pList = JSON.parseArray(response.data, LetaoManageAccessLicenceVO.class);
                    if(pList != null){
                        StringBuffer impagetype = new StringBuffer();
                        for(LetaoManageAccessLicenceVO vo : pList){
                            impagetype.append(vo.imageCategoryCode + ",");
                        }
                        // The loop leaves a trailing comma, which this cut removes. For codes A
                        // and B, mImageType becomes "A,B".
                        mImageType = impagetype.substring(0, impagetype.length() - 1);
                        LogUtil.e("app","imageTypr == "+mImageType);
                        tv_update_image.setVisibility(View.VISIBLE);
                    }else {
                        tv_update_image.setVisibility(View.GONE);
                    }
                    // This request never calls showLD in onStart, but dismissLD still runs on
                    // success, on a parse exception and on failure.
                    dismissLD();

                    // A non-empty token_id in the response replaces the stored one, as in
                    // scanLicenceBusinessScope.
                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }
}
