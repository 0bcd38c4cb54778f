/*
 * Shows an order number and amount passed in through the Intent, lets the user type a refund
 * amount, and sends a signed refund request to the cashier-desk endpoint. The amount field is
 * filtered by a text watcher as the user types. On submit, the amount is checked against the order
 * amount, and a confirmation dialog collects a verification code. That code then drives
 * cashierDeskRefund. The stored token_id is both read to sign the request and rewritten from the
 * server's reply.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.view.LetaoRefundDialog;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 *  乐淘退款
 */
public class LetaoRefundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set up as a title-bar button with a click listener, but hidden (GONE), so it cannot be
     * tapped.
     */
    private ImageView iv_btnRight;
    private TextView  tv_order_num, tv_order_money;
    private EditText et_refund_money;
    /**
     * Order number from the launching Intent. It is also sent as the CommercialTenant value.
     */
    private String mBillOrder = "";
    /**
     * Order amount as text. It is the upper bound for a valid refund, so it must parse as a
     * number.
     */
    private String mBillMoney = "";
    private String mPhone     = "";
    private LetaoRefundDialog mRefundDialog; //退款公共确认框
    private Random         random;           // 请求参数随机数
    private SimpleDateFormat sdfYear;// 小写的mm表示的是分钟

    public LetaoRefundActivity() {
        // Supplies the per-request nonce.
        random = new SecureRandom();
        sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_refund);
        Intent intent = getIntent();
        // Extras are read before init() so the text views can show them straight away.
        mBillOrder = intent.getStringExtra("bill_order");
        mBillMoney = intent.getStringExtra("bill_money");
        mPhone = intent.getStringExtra("phone");
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("退款");
        iv_btnRight = (ImageView)findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.GONE);

        tv_order_num = (TextView) findViewById(R.id.tv_letao_refund_order_num);
        tv_order_money = (TextView) findViewById(R.id.tv_letao_refund_order_money);
        et_refund_money = (EditText) findViewById(R.id.et_letao_refund_money);
        findViewById(R.id.tv_letao_refund_submit).setOnClickListener(this);

        et_refund_money.addTextChangedListener(mMoneyTextWacher);

        tv_order_num.setText(mBillOrder);
        tv_order_money.setText(mBillMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_refund_submit:
                hideSoftInputFromWindow();
                // Kept final so the dialog callback below sends exactly the amount that passed
                // validation.
                final String money = et_refund_money.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showText(mContext, "请输入有效金额");
                    return;
                } else if (Double.valueOf(money) > Double.valueOf(mBillMoney) || Double.valueOf(money) <= 0) {
                    ToastUtil.showText(mContext, "请输入有效金额");
                    return;
                }
                // A new dialog is built on every valid submit and kept in a field, so the success
                // callback can dismiss it.
                mRefundDialog = new LetaoRefundDialog(mContext, mPhone);
                mRefundDialog.setOnClickButtonListener(new LetaoRefundDialog.OnClickButtonListener() {
                    @Override
                    public void onClickSubmit(String token, String verification_code) {
                        cashierDeskRefund(money, verification_code);
                    }
                }).show();
                break;
        }
    }

    private void cashierDeskRefund(final String refundAmount, String verificationCode) {
        // nextInt(Integer.MAX_VALUE) gives a value from 0 to 2147483646, sent as decimal text.
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        // 14-digit local time. The same string is both signed and sent, so it is formatted once.
        String timestamp = sdfYear.format(date);

        List<String> sortList = new ArrayList<String>();
        sortList.add("b_app_id");
        sortList.add("b_token_id");
        sortList.add("b_timestamp");
        sortList.add("b_nonce");
        sortList.add("b_version");
        sortList.add("b_device_id");
        sortList.add("b_app_key");
        sortList.add("CommercialTenant");
        sortList.add("RefundAmount");
        sortList.add("Mobile");
        sortList.add("VerificationCode");
        // The signature is built in the order that SortUtil.listSort returns, so both sides must
        // agree on that order.
        List<String> newSortList = SortUtil.listSort(sortList);
        StringBuilder sbSign = new StringBuilder();
        // Each key becomes "key_value&", with the value taken from the matching source. A key
        // without a branch here would add nothing to the signature.
        for (String sortStr : newSortList) {
            if (sortStr.equals("b_app_id")) {
                sbSign.append("b_app_id_YOUR_APP_ID&");
            } else if (sortStr.equals("b_token_id")) {
                sbSign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sortStr.equals("b_timestamp")) {
                sbSign.append("b_timestamp_" + timestamp + "&");
            } else if (sortStr.equals("b_nonce")) {
                sbSign.append("b_nonce_" + nonce + "&");
            } else if (sortStr.equals("b_version")) {
                sbSign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (sortStr.equals("b_device_id")) {
                sbSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sortStr.equals("b_app_key")) {
                sbSign.append("b_app_key_YOUR_APP_KEY&");
            } else if (sortStr.equals("CommercialTenant")) {
                sbSign.append("CommercialTenant_" + mBillOrder+ "&");
            } else if (sortStr.equals("RefundAmount")) {
                sbSign.append("RefundAmount_" + refundAmount + "&");
            } else if (sortStr.equals("Mobile")) {
                sbSign.append("Mobile_" + mPhone + "&");
            } else if (sortStr.equals("VerificationCode")) {
                sbSign.append("VerificationCode_" + verificationCode + "&");
            }
        }
        // Drops the trailing "&" left by the last entry. For example, "a_1&b_2&" becomes
        // "a_1&b_2".
        String signSource = sbSign.toString().substring(0, sbSign.toString().length() - 1);

        String b_sign = MD5Util.MD5(signSource);

        RequestParams params = new RequestParams();
        // The token_id is read again here. It matches the signed value only if it did not change
        // in between.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", b_sign);
        params.addBodyParameter("CommercialTenant", mBillOrder);
        params.addBodyParameter("RefundAmount", refundAmount);
        params.addBodyParameter("Mobile", mPhone);
        params.addBodyParameter("VerificationCode", verificationCode);

        HttpClientUtils.cashierDeskRefund(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "cashierDeskRefund==" + info.result);
                    // A body that does not parse lands in the catch below and shows the
                    // network-error toast.
                    Response response = JSON.parseObject(info.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // Only code 0 closes the dialog and the screen. Any other code leaves the
                    // dialog open so the user can try again, after the server message has been
                    // shown.
                    if (response.code == 0) {
                        mRefundDialog.dismiss();
                        finish();
                    }
                    // A non-empty token_id in any reply, success or not, replaces the stored one
                    // for later signed requests.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }
        });
    }

    /**
     * Each delete below changes the Editable, which calls this watcher again. Each pass removes
     * one offending character and returns, and the next pass checks the new text.
     */
    private TextWatcher mMoneyTextWacher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            String s1 = s.toString();
            if (TextUtils.isEmpty(s1)) {
                return;
            }
            // len and index are taken from s1, the text as it was before any delete in this pass.
            int len = s1.length();//获取金额整数位及小数位总长度
            int index = s1.indexOf(".");//获取小数点在整个字符串内所在下标
            if (index < 0) {
                // Without a decimal point, at most 11 digits are kept. A 12th digit is removed.
                if (len > 11){//未输入小数点,且金额整数位长度>11,则删除输入的最后一位
                    s.delete(len - 1, len);
                    return;
                }
            } else {
                if (index == 0) {//已输入小数点且只有第一位,删除小数点
                    // A leading point is removed. For example, ".5" becomes "5".
                    s.delete(0, 1);
                    return;
                }
                if (len - index - 1 > 2) {//已输入小数点,且小数点后位数>2,删除最后一位
                    // Removes the third decimal digit. For example, "12.345" has index 2 and len
                    // 6, so 3 digits follow the point and delete(5,6) gives "12.34".
                    s.delete(index + 3, index + 4);
                    return;
                }
            }
            // A second point typed at the end is removed. For example, "1.2." becomes "1.2".
            if (s1.endsWith(".") && s1.substring(0, len - 1).contains(".")) {//若已输过小数点,再次输入小数点,则删除之
                s.delete(len - 1, len);
                return;
            }
            int lastIndex = s1.lastIndexOf(".");
            // Catches a second point typed in the middle. For example, "1..2" has index 1 and
            // lastIndex 2, so delete(2,3) gives "1.2".
            if (lastIndex != index) {//小数点中间再输入小数点,则删除后一个
                s.delete(lastIndex, lastIndex + 1);
                return;
            }
            // Here the last character is removed, not the zero. For example, typing "0" and then
            // "5" gives "05", which goes back to "0", while "0.5" passes.
            if (len > 1 && s1.startsWith("0") && !s1.startsWith("0.")) {//不允许输入 "0" 开头的数字
                s.delete(len - 1, len);
                return;
            }
        }
    };
}
