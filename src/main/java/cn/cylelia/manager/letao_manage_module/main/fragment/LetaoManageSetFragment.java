/*
 * Settings screen that shows the app version and the logged-in user's name, and offers password
 * change and logout. On the first view creation, init wires the title bar and buttons, picks the
 * debug or release version constant, and calls getYeWuInfo. getYeWuInfo signs a request from the
 * stored token, a timestamp and a nonce, then writes the returned name into tv_name. Logout clears
 * the stored session values, resets the push alias, opens the login screen and exits the
 * application.
 */
package cn.cylelia.manager.letao_manage_module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageResetPasswordActivity;
import cn.cylelia.manager.letao_manage_module.main.bean.LetaoYwInfoVO;
import cn.cylelia.manager.module.common.ui.LoginActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * @description 我的乐淘
 */

public class LetaoManageSetFragment extends BaseFragment implements View.OnClickListener{
    private TextView tv_version;
    private TextView tv_name;
    private ImageView iv_btnLeft;
    private ImageView iv_btnRight;

    /**
     * Source of the single-digit nonce used when signing requests.
     */
    private Random random = new Random();
    /**
     * Produces the 14-digit year-to-second timestamp that is both signed and sent with each
     * request.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only while mRootView is null, so init and its network call run once
        // per fragment instance even when the view is requested again.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_letao_manage_set,null);
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void init(){
        iv_btnLeft = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        iv_btnLeft.setImageResource(R.drawable.ic_home_titlebar_message);
        // Both title-bar icons are hidden but still get this listener; onClick has no case for
        // their ids, so clicks on them would do nothing.
        iv_btnLeft.setVisibility(View.GONE);
        iv_btnLeft.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("设置");

        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_home_titlebar_code);
        iv_btnRight.setVisibility(View.GONE);
        iv_btnRight.setOnClickListener(this);

        tv_version = (TextView) findViewById(R.id.tv_fragment_letao_set_version);
        tv_name = (TextView) findViewById(R.id.tv_fragment_letao_set_name);
        findViewById(R.id.tv_fragment_letao_set_update_password).setOnClickListener(this);
        findViewById(R.id.tv_fragment_letao_set_logout).setOnClickListener(this);

        if(AppConfig.isDebug) {
            tv_version.setText("当前版本：Ver" + AppConfig.APP_DEV_VERSION);
        }else{
            tv_version.setText("当前版本：Ver" + AppConfig.APP_VERSION);
        }
        // Runs last so that tv_name is already bound when the asynchronous response arrives.
        getYeWuInfo();
    }

    @Override
    public void onClick(View view) {
        // The password entry opens the reset-password activity and the logout entry runs toLogout;
        // any other id falls through without action.
        switch (view.getId()){
            case R.id.tv_fragment_letao_set_update_password:
                Intent intent=new Intent(mContext, LetaoManageResetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_fragment_letao_set_logout:
                toLogout();
                break;

        }
    }

    /**
     *  获取登录人信息
     */
    private void getYeWuInfo() {
        // nextInt(10) yields 0 to 9, so the nonce is always one digit.
        String  nonce=random.nextInt(10)+"";
        Date curDate = new Date();
        String  timestamp = sdfYear.format(curDate);
        List<String> mList = new ArrayList<>();
        String b_app_id = "b_app_id";
        mList.add(b_app_id);
        String b_token_id = "b_token_id";
        mList.add(b_token_id);
        String b_timestamp = "b_timestamp";
        mList.add(b_timestamp);
        String b_nonce = "b_nonce";
        mList.add(b_nonce);
        String b_version = "b_version";
        mList.add(b_version);
        String b_device_id = "b_device_id";
        mList.add(b_device_id);
        String b_app_key = "b_app_key";
        mList.add(b_app_key);
        // The signature string follows whatever order SortUtil returns, so client and server must
        // agree on that ordering.
        List<String> paramList = SortUtil.listSort(mList);

        StringBuilder stringBuilder = new StringBuilder();
        // Each key becomes "key_value&"; for example, a nonce of 7 adds "b_nonce_7&". The token
        // comes from stored preferences and falls back to an empty string.
        for (String param : paramList) {
            if (param.equals(b_app_id)) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (param.equals(b_token_id)) {
                stringBuilder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            } else if (param.equals(b_timestamp)) {
                stringBuilder.append("b_timestamp_"+timestamp+"&");
            } else if (param.equals(b_nonce)) {
                stringBuilder.append("b_nonce_"+nonce+"&");
            } else if (param.equals(b_version)) {
                stringBuilder.append("b_version_"+ AppConfig.APP_VERSION+"&");
            } else if (param.equals(b_device_id)) {
                stringBuilder.append("b_device_id_"+ DeviceUtil.DEVICE_ID+"&");
            } else if (param.equals(b_app_key)) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String b_sign = stringBuilder.toString();
        // Removes the trailing "&" left by the last entry; the list always holds seven keys, so
        // the string is never empty here.
        b_sign = b_sign.substring(0, b_sign.length() - 1);
        RequestParams params = new RequestParams();
        // This method adds only the token, timestamp, nonce and the MD5 of the joined string as
        // body parameters; app id, app key, version and device id enter the signature only.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign",MD5Util.MD5(b_sign));

        HttpClientUtils.getYeWuInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getYeWuInfo==" + responseInfo.result);
                    // The wrapper's data field is parsed a second time into LetaoYwInfoVO. A
                    // malformed body or missing data throws, and the catch below only logs it,
                    // leaving tv_name unchanged.
                    Response mResponse =  JSON.parseObject(responseInfo.result,Response.class);
                    LetaoYwInfoVO ywInfoVO = JSON.parseObject(mResponse.data,LetaoYwInfoVO.class);
                    tv_name.setText("当前用户："+ywInfoVO.personname);
                    // A non-empty token in the response replaces the stored one, so later signed
                    // requests use the refreshed token.
                    if(!TextUtils.isEmpty(mResponse.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",mResponse.token_id);
                    }
                } catch (Exception e) {
                    LogUtil.e("myapp", "getYeWuInfo parse error==" + e.toString());
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Clears uid, phone, belong_mendian, belong_sale, userpic, ispush and token_id, and sets
     * is_login to false, so no session survives. It then resets the push alias, starts
     * LoginActivity with CLEAR_TOP and calls the application's exit.
     */
    private void toLogout() {
        ToastUtil.showToast(mContext, mContext.getString(R.string.common_exit));
        SharePre.getInstance(mContext).setValue("uid", "")
                .setValue("phone","").setValue("belong_mendian", "")
                .setValue("belong_sale", "").setValue("userpic", "")
                .setValue("ispush","").setValue("token_id","")
                .setValue("is_login", false);
        DeviceUtil.setAlias(mContext, "");
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        BaseApplication.getBaseApplication().exit();
    }




}
