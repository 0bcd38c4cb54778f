/*
 * Lets a signed-in user change the login password. The submit button hides the keyboard and checks
 * the three trimmed fields in turn. If they pass, confirmResetPassword posts the old and new
 * password with an MD5 signature built like the settings requests. A reply with code 0 runs
 * toLogout, which clears stored session values, blanks the push alias, opens LoginActivity and
 * calls the application's exit, so the user must sign in again. Other codes only show the server's
 * message.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.ui.LoginActivity;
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
 * 乐套管家 修改登录密码
 */
public class LetaoManageResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_old_psd;
    private EditText et_new_psd;
    private EditText et_psd_again;
    private TextView tv_confrim;

    /**
     * Nonce source for the signature; nextInt(10) yields one digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Timestamp in yyyyMMddHHmmss form, sent as b_timestamp and also placed inside the signed
     * string.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_manage_reset_password);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("修改密码");

        et_old_psd = (EditText) findViewById(R.id.et_reset_old_password);
        et_new_psd = (EditText) findViewById(R.id.et_reset_new_password);
        et_psd_again = (EditText) findViewById(R.id.et_reset_password_again);
        tv_confrim = (TextView) findViewById(R.id.tv_letao_reset_btn_submit);

        tv_confrim.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_reset_btn_submit:
                hideSoftInputFromWindow();
                String old_psd = et_old_psd.getText().toString().trim();
                String new_psd = et_new_psd.getText().toString().trim();
                String psd_again = et_psd_again.getText().toString().trim();

                // Checks run in order and only the first failure is shown. For example, a blank
                // confirmation field reports "请确认新密码" even when the new password is filled in. The
                // two new entries must match after trimming, so "abc " and "abc" pass.
                if (TextUtils.isEmpty(old_psd)) {
                    ToastUtil.showText(mContext, "请输入原密码");
                } else if (TextUtils.isEmpty(new_psd)) {
                    ToastUtil.showText(mContext, "请输入新密码");
                } else if (TextUtils.isEmpty(psd_again)) {
                    ToastUtil.showText(mContext, "请确认新密码");
                } else if (!TextUtils.equals(new_psd, psd_again)) {
                    ToastUtil.showText(mContext, "两次输入的密码不一致");
                } else {
                    confrimResetPassword(old_psd, new_psd);
                }


                break;
        }
    }

    /**
     * 退出登录
     */
    private void toLogout() {
        ToastUtil.showToast(mContext, mContext.getString(R.string.common_exit));
        // Empty strings and is_login false mark the user as signed out. token_id is cleared as
        // well, so any later signed request carries an empty token.
        SharePre.getInstance(mContext).setValue("uid", "")
                .setValue("phone", "")
                .setValue("belong_mendian", "")
                .setValue("belong_sale", "")
                .setValue("userpic", "")
                .setValue("ispush", "")
                .setValue("token_id", "")
                .setValue("is_login", false);

        // 设置别名为空
        DeviceUtil.setAlias(mContext, "");

        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TOP finishes the activities above an existing LoginActivity in the task instead of
        // stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        BaseApplication.getBaseApplication().exit();
    }

    /**
     * 确认修改密码
     */
    private void confrimResetPassword(String old_psd, String new_psd) {
        // The nonce and timestamp are generated once and shared between the signed string and the
        // body so both carry the same values.
        String nonceStr = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String nowString = sdfYear.format(now);

        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("oldpassword");
        list.add("newpassword");

        // Each key, in SortUtil.listSort's order, is written as name_value&. The old and new
        // passwords are included as typed, e.g. oldpassword_a1&newpassword_b2&.
        List<String> stringList = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();

        for (String ele : stringList) {

            if (ele.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (ele.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (ele.equals("b_timestamp")) {
                builder.append("b_timestamp_" + nowString + "&");
            } else if (ele.equals("b_nonce")) {
                builder.append("b_nonce_" + nonceStr + "&");
            } else if (ele.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (ele.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (ele.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (ele.equals("oldpassword")) {
                builder.append("oldpassword_" + old_psd + "&");
            } else if (ele.equals("newpassword")) {
                builder.append("newpassword_" + new_psd + "&");
            }
        }

        // Removes the trailing '&' so the hashed string ends with the last value instead of a
        // separator.
        String str = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", nowString);
        params.addBodyParameter("b_nonce", nonceStr);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("oldpassword", old_psd);
        params.addBodyParameter("newpassword", new_psd);

        HttpClientUtils.resetPassWord(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();

                try{
                    Response res = JSON.parseObject(responseInfo.result, Response.class);

                    ToastUtil.showText(mContext, res.message);

                    // Only code 0 counts as success. The server message is toasted first in every
                    // case, and any other code leaves the user on this screen to try again.
                    if (res.code == 0) {
                        toLogout();
                    }

                } catch (Exception e) {
                    // A reply that cannot be parsed shows this failure toast even though the
                    // request reached the server.
                    ToastUtil.showText(mContext, "修改密码失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，修改密码失败");
            }
        });
    }
}
