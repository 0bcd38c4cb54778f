/*
 * Verifies a phone number in a centered dialog. The get-code button sends a signed request for a
 * verification code and locks itself during a 60-second countdown. Submit passes the phone and the
 * typed code to the listener. refundMobileCode builds an MD5 signature from a list of parameter
 * names sorted by SortUtil and sends the request through HttpClientUtils. Any non-empty token_id
 * in the reply is saved to SharePre, where the next signature reads it. onStop cancels the
 * countdown and restores the button, so the dialog comes back ready.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 手机验证
 */
public class LetaoRefundDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private OnClickButtonListener mOnClickButtonListener;

    private TextView tv_getcode;
    private CountDownTimer mCountDownTimer;
    private boolean isBackAvailable = true;
    private String mPhone = "";
    private TextView tv_phone;
    private EditText et_code;
    // 格式化时间
    private SimpleDateFormat sdfYear = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    /**
     * Supplies the one-digit nonce for each code request.
     */
    private Random random = new SecureRandom();

    /**
     * @param context
     * @param cancelable 是否能点击外部取消
     */
    public LetaoRefundDialog(Context context, boolean cancelable, String phone) {
        super(context, R.style.common_activity_dialog);
        mPhone = phone;
        mContext = context;
        isBackAvailable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        loadLayout();
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
    }

    public LetaoRefundDialog(Context context, String phone) {
        this(context, true, phone);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_refund);
        tv_phone = (TextView) findViewById(R.id.tv_dialog_letao_refund_phone);
        et_code = (EditText) findViewById(R.id.et_dialog_letao_refund_code);
        tv_getcode = (TextView) findViewById(R.id.tv_dialog_letao_refund_getcode);
        tv_getcode.setOnClickListener(this);
        findViewById(R.id.tv_letao_refund_submit).setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);

        // An exception from getFormattedPhone is swallowed, leaving the phone view with the
        // layout's text.
        try {
            tv_phone.setText(StringUtil.getFormattedPhone(mPhone));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.tv_dialog_letao_refund_getcode:
                // The request goes out on every tap. The countdown below disables the button from
                // its first tick, so further taps are blocked until it finishes.
                refundMobileCode();
                // Any earlier timer is cancelled so that two countdowns never write to the button
                // at once.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds left, because integer division truncates: 59500 ms
                        // remaining shows 59.
                        tv_getcode.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
                        tv_getcode.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        tv_getcode.setText("获取验证码");
                        tv_getcode.setEnabled(true);
                    }
                };
                mCountDownTimer.start();

                break;
            case R.id.tv_letao_refund_submit:
                String code = et_code.getText().toString().trim();
                // Empty input only shows a toast. Otherwise the listener gets the code and the
                // dialog stays open, so a listener must be set before submit is tapped.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showText(mContext, "请输入验证码");
                    return;
                }

                mOnClickButtonListener.onClickSubmit(mPhone, code);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        // Only when a countdown exists: it is cancelled, the reference is dropped and the button
        // text and enabled state are reset.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            tv_getcode.setText("获取验证码");
            tv_getcode.setEnabled(true);
        }
        super.onStop();
    }

    public LetaoRefundDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    /**
     * 获取验证码
     */
    private void refundMobileCode() {
        // nextInt(10) yields 0 to 9, so the nonce is a single decimal digit.
        String random_num = String.valueOf(random.nextInt(10));
        final Date date = new Date();
        // One Date is formatted once, so the signed timestamp and the sent timestamp are the same
        // 14-digit local time, year first down to seconds.
        final String timestampYear = sdfYear.format(date);

        // 按参数名称的字母顺序排序
        List<String> Array = new ArrayList<String>();
        // The list fixes which eight names are signed; their order in the signature comes from
        // SortUtil.listSort.
        Array.add("b_app_id");
        Array.add("b_token_id");
        Array.add("b_timestamp");
        Array.add("b_nonce");
        Array.add("b_version");
        Array.add("b_device_id");
        Array.add("b_app_key");
        Array.add("Mobile");
        List<String> ArrayAfterSort = SortUtil.listSort(Array);
        // 根据签名加密原则处理参数
        StringBuilder sign = new StringBuilder();
        // Each name adds "name_value&": for example, the Mobile entry adds "Mobile_", then the
        // phone, then "&".
        for (String s : ArrayAfterSort) {
            if (s.equals("b_app_id")) {
                sign.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (s.equals("b_token_id")) {

                // The stored token_id is read fresh here, so a token saved by an earlier reply is
                // signed on the next request.
                String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
                sign.append("b_token_id_" + token_id + "&");
            } else if (s.equals("b_timestamp")) {
                sign.append("b_timestamp_" + timestampYear + "&");
            } else if (s.equals("b_nonce")) {
                sign.append("b_nonce_" + random_num + "&");
            } else if (s.equals("b_version")) {
                sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                sign.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (s.equals("Mobile")) {
                sign.append("Mobile_" + mPhone + "&");
            }
        }
        // The "&" after the last entry is cut off before hashing.
        String needSign = sign.toString().substring(0,
                sign.toString().length() - 1);

        RequestParams requestParams = new RequestParams();
        String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
        // Only five fields go into the body; app id, key, version and device id are signed but not
        // added here. The timestamp and nonce sent must be the same values that were signed.
        requestParams.addBodyParameter("b_token_id", token_id);
        requestParams.addBodyParameter("b_timestamp", timestampYear);
        requestParams.addBodyParameter("b_nonce", random_num);
        // b_sign is MD5Util.MD5 of the joined string.
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(needSign));
        requestParams.addBodyParameter("Mobile", mPhone);

        HttpClientUtils.refundMobileCode(mContext, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    // the response body carries a token, so it is not logged
                    LogUtil.e("myapp", "refundMobileCode response received");
                    // A parse error is swallowed, so a malformed reply shows no toast and keeps
                    // the old token.
                    Response res = JSON.parseObject(arg0.result,
                            Response.class);
                    ToastUtil.showText(mContext, res.message);

                    // An empty token_id in the reply leaves the stored one in place rather than
                    // clearing it.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }

    /**
     * 点击事件处理
     */
    public interface OnClickButtonListener {
        /**
         * phone is the number given at construction, not read from the view.
         */
        void onClickSubmit(String phone, String code);
    }
}
