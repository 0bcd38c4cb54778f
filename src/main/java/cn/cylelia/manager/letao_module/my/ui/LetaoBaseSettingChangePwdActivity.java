/*
 * Runs a change-password screen through the forgotten-password flow: it fetches the logged-in
 * account's phone number, lets the user request a verification code for it, then submits that code
 * with a new password. Each of the three server calls builds a signature the same way: a fixed key
 * set is ordered by SortUtil.listSort, each key becomes key_value, the pieces are joined with &
 * and hashed by MD5Util.MD5 into b_sign. mPhoneNum, filled by the first call, feeds the other two,
 * and a 60-second TimeCount locks the code button between requests.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn.cylelia.manager.utils.StringUtil;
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
 * 乐淘后台 我的 设置 更改密码(忘记密码)
 */

public class LetaoBaseSettingChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_check_phone;
    private TextView tv_get_check_code;
    private TextView tv_submit_change;
    /**
     * Counts down 60000 ms in 1000 ms steps; it is started on each code request and drives the
     * label and enabled state of the get-code button.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);
    private EditText et_ckeck_code;
    private EditText et_new_pwd;
    private EditText et_pwd_again;
    /**
     * Stays empty until getLoginPhone receives a response with code 0; both click paths refuse to
     * go on while it is empty, so neither the code request nor the submit can send a blank mobile.
     */
    private String mPhoneNum = "";

    /**
     * Supplies b_nonce; nextInt(10) yields a single digit from 0 to 9 for each request.
     */
    private Random random = new SecureRandom();
    /**
     * Formats b_timestamp as 14 digits with no separators: four for the year, then two each for
     * month, day, hour, minute and second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_base_setting_change_pwd);

        initView();

    }

    private void initView() {

        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("修改登录密码");

        tv_check_phone = (TextView) findViewById(R.id.tv_letao_setting_check_phone_num);

        tv_get_check_code = (TextView) findViewById(R.id.tv_letao_setting_get_check_code);
        tv_submit_change = (TextView) findViewById(R.id.tv_letao_setting_change_pwd);
        tv_get_check_code.setOnClickListener(this);
        tv_submit_change.setOnClickListener(this);
        et_ckeck_code = (EditText) findViewById(R.id.et_letao_setting_check_code);
        et_new_pwd = (EditText) findViewById(R.id.et_letao_setting_new_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_letao_setting_pwd_again);


        // Called after all views are bound because the asynchronous callback writes the formatted
        // number into tv_check_phone.
        getLoginPhone();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_setting_get_check_code:

                // Covers a phone fetch that has not finished or has failed; the timer is not
                // started then, so the button stays usable.
                if (TextUtils.isEmpty(mPhoneNum)) {
                    ToastUtil.showText(mContext, "未获取到手机号，请稍后重试");
                    break;
                }
                // The countdown starts before the request is sent, disabling the button at once;
                // the failure handler in sendCodeData undoes this.
                timeCount.start();
                sendCodeData();
                break;
            case R.id.tv_letao_setting_change_pwd:

                // Input is trimmed, so the passwords compared and sent never carry leading or
                // trailing spaces.
                String vcode = et_ckeck_code.getText().toString().trim();
                String pwd_new = et_new_pwd.getText().toString().trim();
                String pwd_again = et_pwd_again.getText().toString().trim();

                // Checks run in this order and only the first failing one shows a message;
                // forgetPwdData is called only when every check passes.
                if (TextUtils.isEmpty(vcode)) {
                    ToastUtil.showToast(mContext, "请输入验证码");
                } else if (TextUtils.isEmpty(pwd_new)) {
                    ToastUtil.showText(mContext, "请输入新密码");
                } else if (TextUtils.isEmpty(pwd_again)) {
                    ToastUtil.showText(mContext, "请确认新密码");
                } else if (!TextUtils.equals(pwd_new, pwd_again)) {
                    ToastUtil.showText(mContext, "两次输入的密码不一致");
                } else if (TextUtils.isEmpty(mPhoneNum)) {
                    ToastUtil.showText(mContext, "未获取到手机号，请稍后重试");
                } else {

                    forgetPwdData(mPhoneNum, vcode, pwd_new);
                }


                break;
        }
    }

    /**
     * 退出登录
     */
    private void toLogout() {
        // Overwrites each stored session key with an empty value and sets is_login to false, then
        // clears the push alias.
        SharePre.getInstance(mContext).setValue("uid", "")
                .setValue("phone", "")
                .setValue("belong_mendian", "")
                .setValue("belong_sale", "")
                .setValue("userpic", "")
                .setValue("ispush", "")
                .setValue("token_id", "")
                .setValue("is_login", false);
        DeviceUtil.setAlias(mContext, "");
        Intent intent = new Intent(mContext, LoginActivity.class);
        // LoginActivity is started before BaseApplication.exit() runs; FLAG_ACTIVITY_CLEAR_TOP
        // brings an existing LoginActivity in the task forward and removes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        BaseApplication.getBaseApplication().exit();
    }

    /***
     *  获取登录手机号
     */
    private void getLoginPhone() {

        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> datas = new ArrayList<>();
        datas.add("b_app_id");
        datas.add("b_token_id");
        datas.add("b_timestamp");
        datas.add("b_nonce");
        datas.add("b_version");
        datas.add("b_device_id");
        datas.add("b_app_key");

        // Keys are visited in the order SortUtil.listSort returns, and each appends key_value&, so
        // the signed text follows that order rather than the order the keys were added.
        List<String> arr = SortUtil.listSort(datas);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.size(); i++) {
            String key = arr.get(i);
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }

        }
        // Drops the final & left by the loop, e.g. a_1&b_2& becomes a_1&b_2; the key list is never
        // empty, so there is always a character to remove.
        String b_sign = sb.toString().substring(0, sb.toString().length() - 1);
        // Only token, timestamp, nonce and signature go into the body; app id, version, device id
        // and app key appear only inside the signed text.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", b_nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(b_sign));


        HttpClientUtils.getLoginPhone(mContext, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);

                    // A nonzero code leaves mPhoneNum empty with no message; a result that cannot
                    // be parsed, or parses to null, ends in the catch and shows a failure toast.
                    if (mResponse.code == 0) {
                        mPhoneNum = mResponse.data;

                        String str_phone = StringUtil.getFormattedPhone(mPhoneNum);
                        // The label shows the result of StringUtil.getFormattedPhone, while
                        // mPhoneNum keeps the unformatted value used by the later requests.
                        tv_check_phone.setText(getString(R.string.letao_my_setting_change_pwd_phone, str_phone));
                    }

                } catch (Exception ex) {
                    ToastUtil.showText(mContext, "获取手机号失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showText(mContext, "获取手机号失败，请检查网络");
            }
        });
    }


    /**
     * 发送验证码
     */
    private void sendCodeData() {

        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> datas = new ArrayList<>();
        datas.add("b_app_id");
        datas.add("b_token_id");
        datas.add("b_timestamp");
        datas.add("b_nonce");
        datas.add("b_version");
        datas.add("b_device_id");
        datas.add("b_app_key");
        // Adds the number fetched by getLoginPhone to both the signed text and the body, on top of
        // the common keys.
        datas.add("mobile");

        List<String> arr = SortUtil.listSort(datas);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.size(); i++) {
            String key = arr.get(i);
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("mobile")) {
                sb.append("mobile_" + mPhoneNum + "&");
            }

        }
        String b_sign = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", b_nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
        requestParams.addBodyParameter("mobile", mPhoneNum);


        HttpClientUtils.sendCode(mContext, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);

                    // The server's message is shown whatever the code is, and the countdown keeps
                    // running even when the server declines; a parse error shows nothing.
                    ToastUtil.showText(mContext, mResponse.message);

                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                // cancel() on a CountDownTimer does not call onFinish, so onFinish is invoked
                // directly to restore the label and re-enable the button for another try.
                timeCount.cancel();
                timeCount.onFinish();
                ToastUtil.showText(mContext, "获取验证码失败");

            }
        });
    }

    /**
     * 忘记密码 - 修改密码
     *
     * @param phone
     * @param vcode
     * @param pwd_new
     */
    private void forgetPwdData(String phone, String vcode, String pwd_new) {

        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> datas = new ArrayList<>();
        datas.add("b_app_id");
        datas.add("b_token_id");
        datas.add("b_timestamp");
        datas.add("b_nonce");
        datas.add("b_version");
        datas.add("b_device_id");
        datas.add("b_app_key");
        datas.add("mobile");
        datas.add("vcode");
        // mobile, vcode and newpassword take the method arguments, and the same arguments go into
        // the body, so the signed values match the sent ones.
        datas.add("newpassword");

        List<String> arr = SortUtil.listSort(datas);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.size(); i++) {
            String key = arr.get(i);
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("mobile")) {
                sb.append("mobile_" + phone + "&");
            } else if (key.equals("vcode")) {
                sb.append("vcode_" + vcode + "&");
            } else if (key.equals("newpassword")) {
                sb.append("newpassword_" + pwd_new + "&");
            }

        }
        String b_sign = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", b_timestamp);
        requestParams.addBodyParameter("b_nonce", b_nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
        requestParams.addBodyParameter("mobile", phone);
        requestParams.addBodyParameter("vcode", vcode);
        requestParams.addBodyParameter("newpassword", pwd_new);


        HttpClientUtils.forgetPwd(mContext, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, mResponse.message);

                    // Only code 0 logs the user out; any other code keeps the screen open with the
                    // server's message so the input can be corrected.
                    if (mResponse.code == 0) {
                        toLogout();
                    }

                } catch (Exception ex) {
                    ToastUtil.showText(mContext, "修改密码失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，修改密码失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish callback touches the views
        // of a destroyed activity.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {

        /**
         * millisInFuture is the total length and countDownInterval the spacing between onTick
         * calls; this class is built with 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Reached at the natural end of the count or called directly from the send-failure
            // handler; restores the original label and lets the user request again.
            tv_get_check_code.setText(R.string.get_vcode);
            tv_get_check_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows whole seconds left, truncated, so 59500 ms displays 59; disabling on every
            // tick keeps the button locked for the whole count.
            tv_get_check_code.setText(getString(R.string.send_vcode_again, millisUntilFinished / 1000));
            tv_get_check_code.setEnabled(false);
        }


    }


}
