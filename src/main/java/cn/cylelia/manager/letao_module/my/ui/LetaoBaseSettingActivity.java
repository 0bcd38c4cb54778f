/*
 * Runs the base settings screen: version label, WeChat binding status, and entries for password
 * change, privacy policy, permission settings and logout. On creation it takes a binding URL from
 * the launching intent, then sends a signed request whose result updates the binding label and
 * replaces that URL. The signature is an MD5 of key_value pairs in sorted key order joined by &,
 * and the same nonce and timestamp go into both the signature and the request body. Logging out
 * clears the stored session values and opens LoginActivity; a failed load can be retried through
 * the LoadingView callback.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.main.bean.LetaoMyVO;
import cn.cylelia.manager.module.common.ui.LoginActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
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
import com.qiyukf.unicorn.api.Unicorn;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 基础设置
 */
public class LetaoBaseSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoadingView.LoadingCallback {

    private TextView tv_version,//版本号
            tv_logout,//退出登录
            tv_bind_wx_status;//绑定微信状态

    /**
     * Check icon, made visible only when the account reports a WeChat binding.
     */
    private ImageView iv_bind_wx_status_success;

    /**
     * Shows the loading state and calls onClickReload when a retry is requested.
     */
    private LoadingView loadingView;

    /**
     * Source of the one-digit nonce used in signing.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as a 14-digit string from year down to second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Starts as the intent's wx_bind_url extra and is replaced by the server's value after a
     * successful load; the bind entry does nothing while it is empty.
     */
    private String mWxBindUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_base_setting);
        // Read before initView, because initView starts the load that may overwrite it.
        mWxBindUrl = getIntent().getStringExtra("wx_bind_url");
        BaseApplication.getBaseApplication().addActivity(this);
        initView();
    }

    private void initView() {
        //返回
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        titleTv.setText("基础设置");

        findViewById(R.id.rl_letao_setting_change_pwd).setOnClickListener(this);//修改密码

        tv_version = (TextView) findViewById(R.id.tv_letao_setting_version);//版本

        tv_logout = (TextView) findViewById(R.id.tv_letao_setting_out_btn);//退出登录
        tv_logout.setOnClickListener(this);

        findViewById(R.id.rl_letao_setting_wx_bind).setOnClickListener(this);//微信绑定
        tv_bind_wx_status = (TextView) findViewById(R.id.tv_base_setting_bind_wx_status);
        iv_bind_wx_status_success = (ImageView) findViewById(R.id.iv_base_setting_bind_wx_status_success);

        findViewById(R.id.rl_letao_setting_yszc).setOnClickListener(this);//隐私政策
        findViewById(R.id.rl_letao_setting_ys_set).setOnClickListener(this);//权限控制


        loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        loadingView.setLoadCallback(this);


        // The label shows the dev version in debug builds, but the signed string always uses
        // APP_VERSION.
        if (AppConfig.isDebug) {
            tv_version.setText("Ver" + AppConfig.APP_DEV_VERSION);//版本
        } else {
            tv_version.setText("Ver" + AppConfig.APP_VERSION);//版本
        }

        // Loads binding info at startup; errors surface only as toasts on this screen.
        getMyLeTaoInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_letao_setting_out_btn://退出登录
                // Unicorn.logout runs before toLogout clears the local session values.
                Unicorn.logout();
                toLogout();
                break;
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.rl_letao_setting_wx_bind://微信绑定
                if (!TextUtils.isEmpty(mWxBindUrl)) {
                    // The stored URL is passed through StringUtil.addToken and handed to
                    // LetaoWebSiteActivity as its url extra.
                    startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", StringUtil.addToken(mContext, mWxBindUrl)));
                }
                break;
            case R.id.rl_letao_setting_yszc:
                startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", "http://p.example/hd/xy/xieyi.html"));
                break;
            case R.id.rl_letao_setting_change_pwd:
                startActivity(new Intent(mContext, LetaoBaseSettingChangePwdActivity.class));
                break;

            case R.id.rl_letao_setting_ys_set:
                startActivity(new Intent(mContext, PermissionsSetActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * No activity results are handled on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 退出登录
     */
    private void toLogout() {

        ToastUtil.showToast(mContext, mContext.getString(R.string.common_exit));
        // Each session key is overwritten with an empty string and is_login is set to false,
        // rather than being removed.
        SharePre.getInstance(mContext)
                .setValue(
                        "uid",
                        "")
                .setValue(
                        "phone",
                        "")
                .setValue(
                        "belong_mendian",
                        "")
                .setValue(
                        "belong_sale",
                        "")
                .setValue(
                        "userpic",
                        "")
                .setValue(
                        "ispush",
                        "")
                .setValue(
                        "token_id",
                        "")
                .setValue(
                        "is_login",
                        false);

        // Resets the device alias to empty alongside the stored session.
        DeviceUtil.setAlias(mContext, "");

        Intent intent = new Intent(mContext, LoginActivity.class);
        // With CLEAR_TOP, if LoginActivity already runs in this task, the activities above it are
        // closed instead of a new copy being stacked on them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // exit is called only after the login screen has been started.
        BaseApplication.getBaseApplication().exit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    /***
     * 获取我的乐淘信息
     */
    private void getMyLeTaoInfo() {
        // nextInt(10) gives a single digit from 0 to 9, for example 7.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        // Computed once so the signed string and the b_timestamp parameter carry the same value;
        // regenerating it for the body would break the match.
        String timestamp = sdfYear.format(date);

        //1.排序
        List<String> mlist = new ArrayList<>();
        mlist.add("b_app_id");
        mlist.add("b_token_id");
        mlist.add("b_timestamp");
        mlist.add("b_nonce");
        mlist.add("b_version");
        mlist.add("b_device_id");
        mlist.add("b_app_key");

        // Pairs are written in the order SortUtil.listSort returns, so changing the sort or the
        // key set changes the signed string and its MD5.
        List<String> lr = SortUtil.listSort(mlist);
        StringBuilder sb = new StringBuilder();
        // Each key maps to one "key_value&" segment; for example, nonce 7 yields the segment
        // b_nonce_7&.
        for (String identifyForSort : lr) {
            if (identifyForSort.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (identifyForSort.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (identifyForSort.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (identifyForSort.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (identifyForSort.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (identifyForSort.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (identifyForSort.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }

        //去掉末尾的&后签名
        String args = sb.toString();
        // Drops the final &, so a string ending in b_nonce_7& ends in b_nonce_7; seven segments
        // are always appended, so args is never empty here.
        String b_sign = args.substring(0, args.length() - 1);

        RequestParams params = new RequestParams();
        // Only token, timestamp, nonce and sign are added here; app id, app key, version and
        // device id enter only the signed string.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));

        HttpClientUtils.getMyLeTaoInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state ends before parsing, so a parse failure only adds a toast.
                loadingView.loadSuccess();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "getMyLeTaoInfo==" + response.code);
                    // Code 0 is handled as success; any other code shows the server's message
                    // instead.
                    if (response.code == 0) {
                        LetaoMyVO letaoMyVO = JSON.parseObject(response.data, LetaoMyVO.class);
                        // Only "1" counts as bound; null or any other value shows the unbound
                        // state in red.
                        if ("1".equals(letaoMyVO.is_bind_wx)) {
                            tv_bind_wx_status.setText("已绑定");
                            tv_bind_wx_status.setTextColor(Color.parseColor("#63ba0d"));
                            iv_bind_wx_status_success.setVisibility(View.VISIBLE);
                        } else {
                            tv_bind_wx_status.setText("未绑定");
                            tv_bind_wx_status.setTextColor(Color.parseColor("#ff0000"));
                            // INVISIBLE rather than GONE keeps the icon's space in the layout.
                            iv_bind_wx_status_success.setVisibility(View.INVISIBLE);
                        }

                        // Overwrites the intent value even with a null or empty URL, which then
                        // disables the bind entry.
                        mWxBindUrl = letaoMyVO.wx_bind_url;
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }

                    // A refreshed token is saved whenever one comes back, whatever the response
                    // code.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or binding the result ends in the generic
                    // network toast.
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure also ends the loading state; the user sees a toast and can retry.
                loadingView.loadSuccess();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onClickReload() {
        // A reload repeats the whole request with a fresh nonce and timestamp.
        getMyLeTaoInfo();
    }
}
