/*
 * Shows a second order-confirmation screen for an existing order, lets the user pick WeChat Pay or
 * Alipay, then asks the server to create a payment for the order and hands the reply to the
 * payment SDK. Amounts, the order number and an is_module code arrive as Intent extras in
 * onCreate, and init binds the views and fills in the amounts. The pay button builds a signed
 * request from the chosen method, the order number and the purpose. A code-0 reply is parsed into
 * a PayInfo and passed to PaymentManager. A successful payment posts a message to mHandler, which
 * sets RESULT_OK and closes the screen.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.config.AppConfig;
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
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.security.SecureRandom;

public class LetaoManageShakeCarOrderConfirmAgainActivity extends BaseActivity implements View.OnClickListener{

    private String mAllMoney;
    private String mNeedPayMoney;
    private String mOrderNum;
    private String mBalance;
    /**
     * Stays empty until the user taps a payment row, and the pay button refuses to go on while it
     * is empty.
     */
    private String mPayMethod = "";
    /**
     * Derived from is_module in onCreate, and stays empty when that extra is not 1, 2 or 3.
     */
    private String mPayPurpose = "";

    /**
     * Produces the per-request nonce that is sent as b_nonce and also included in the signature.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as 14 digits, from year to second, used both in the body and
     * in the signed string.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private TextView tv_order_all_money;
    private TextView tv_pay_need_money;
    private TextView tv_balance_money;
    private CheckBox cb_pay_wx;
    private CheckBox cb_pay_ali;
    private TextView tv_pay_btn;
    private TextView tv_bottom_menu_pay_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_shake_car_order_confirm_again);

        Intent intent = getIntent();
        mAllMoney = intent.getStringExtra("all_money");
        mNeedPayMoney = intent.getStringExtra("need_pay_money");
        mOrderNum = intent.getStringExtra("order_num");
        mBalance = intent.getStringExtra("balance");
        // A missing extra defaults to 1, so the purpose falls back to yyc_order.
        int isModule = intent.getIntExtra("is_module", 1);
        if (1 == isModule) {
            mPayPurpose = "yyc_order";
        } else if (2 == isModule) {
            mPayPurpose = "yyc_moduleorder";
        } else if (3 == isModule) {
            mPayPurpose = "yyc_virtualgameorder";
        }

        init();
    }

    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("确认订单");

        tv_pay_need_money = (TextView) findViewById(R.id.tv_order_confirm_pay_need_money);
        tv_order_all_money = (TextView) findViewById(R.id.tv_order_confirm_order_all_money);
        tv_balance_money = (TextView) findViewById(R.id.tv_order_confirm_order_balance_money);
        findViewById(R.id.rela_order_confirm_pay_wx).setOnClickListener(this);
        findViewById(R.id.rela_order_confirm_pay_ali).setOnClickListener(this);
        cb_pay_wx = (CheckBox) findViewById(R.id.cb_order_confirm_pay_wx);
        cb_pay_ali = (CheckBox) findViewById(R.id.cb_order_confirm_pay_ali);
        tv_pay_btn = (TextView) findViewById(R.id.tv_edit_shake_car_info_start_car);
        tv_pay_btn.setOnClickListener(this);
        tv_bottom_menu_pay_money = (TextView) findViewById(R.id.tv_bottom_menu_pay_money);

        handleResponse();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:finish();break;
            // The two checkboxes act as one radio group: picking a row checks its box, clears the
            // other and records the method name that is later sent as pay_method.
            case R.id.rela_order_confirm_pay_wx:{
                mPayMethod = "weixin";
                cb_pay_wx.setChecked(true);
                cb_pay_ali.setChecked(false);
            }break;
            case R.id.rela_order_confirm_pay_ali:{
                mPayMethod = "alipay";
                cb_pay_wx.setChecked(false);
                cb_pay_ali.setChecked(true);
            }break;
            case R.id.tv_edit_shake_car_info_start_car:{
                if (TextUtils.isEmpty(mPayMethod)){
                    ToastUtil.showText(mContext, "请选择支付方式");
                    return;
                }
                payByOrderNumber();
            }break;
        }
    }

    private void handleResponse() {
        // Each of the three amounts gets the currency unit string from resources as a prefix; a
        // missing extra shows as the text null, because string concatenation renders null that
        // way.
        tv_pay_need_money.setText(getString(R.string.money_unit) + mNeedPayMoney);
        tv_order_all_money.setText(getString(R.string.money_unit) + mAllMoney);
        tv_balance_money.setText(getString(R.string.money_unit) + mBalance);
        // The bottom bar shows the amount to pay without the currency unit.
        tv_bottom_menu_pay_money.setText(mNeedPayMoney+"");
    }

    private void payByOrderNumber() {
        // nextInt(Integer.MAX_VALUE) yields a value from 0 to 2147483646, sent as its decimal
        // string.
        String nonceStr = random.nextInt(Integer.MAX_VALUE) + "";
        Date d = new Date();
        String timeStampStr = sdfYear.format(d);

        // These are all the keys that take part in the signature; b_app_id, b_version, b_device_id
        // and b_app_key are signed but not posted in the body.
        List<String> strs = new ArrayList<>();
        strs.add("b_app_id");
        strs.add("b_token_id");
        strs.add("b_timestamp");
        strs.add("b_nonce");
        strs.add("b_version");
        strs.add("b_device_id");
        strs.add("b_app_key");
        strs.add("pay_method");
        strs.add("order_number");
        strs.add("pay_purpose");
        strs.add("is_Advances");

        // Sign string: sorted "key_value" pairs joined with '&'
        List<String> listSort = SortUtil.listSort(strs);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : listSort) {
            // Each key is matched to its value, and a key with no branch would add nothing.
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id")
                        .append("_")
                        .append("APP_ID_PLACEHOLDER")
                        .append("&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id")
                        .append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", ""))
                        .append("&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp")
                        .append("_")
                        .append(timeStampStr)
                        .append("&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce")
                        .append("_")
                        .append(nonceStr)
                        .append("&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version")
                        .append("_")
                        .append(AppConfig.APP_VERSION)
                        .append("&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id")
                        .append("_")
                        .append(DeviceUtil.DEVICE_ID)
                        .append("&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key")
                        .append("_")
                        .append("APP_KEY_PLACEHOLDER")
                        .append("&");
            } else if (key.equals("pay_method")) {
                stringBuilder.append("pay_method")
                        .append("_")
                        .append(mPayMethod)
                        .append("&");
            } else if (key.equals("order_number")) {
                stringBuilder.append("order_number")
                        .append("_")
                        .append(mOrderNum)
                        .append("&");
            } else if (key.equals("pay_purpose")) {
                stringBuilder.append("pay_purpose")
                        .append("_")
                        .append(mPayPurpose)
                        .append("&");
            } else if (key.equals("is_Advances")) {
                // is_Advances is signed and posted with the fixed value 1.
                stringBuilder.append("is_Advances")
                        .append("_1&");
            }
        }
        String sign = stringBuilder.toString();
        // Every branch ends with '&', so dropping the last character removes only the trailing
        // separator; a string ending in pay_method_alipay& ends in pay_method_alipay.
        sign = sign.substring(0, sign.length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        // The server gets the plain fields plus the MD5 of the signed string as b_sign; the
        // timestamp and nonce reuse the same values that went into the signature, so the two
        // agree.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timeStampStr);
        params.addBodyParameter("b_nonce", nonceStr);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        params.addBodyParameter("pay_method", mPayMethod);
        params.addBodyParameter("order_number", mOrderNum);
        params.addBodyParameter("pay_purpose", mPayPurpose);
        params.addBodyParameter("is_Advances", "1");

        HttpClientUtils.payByOrderNumber(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading indicator shown here is dismissed first thing in both onSuccess and
                // onFailure.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();

                try {
                    Response returnObj = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means the server accepted the request: its data field is parsed into
                    // PayInfo and routed by the chosen method, WeChat to payment id 3 and Alipay
                    // to 1. Any other code shows the server's message.
                    if (returnObj.code == 0){
                        PayInfo payInfo = JSON.parseObject(returnObj.data, PayInfo.class);
                        if ("weixin".equals(mPayMethod)){
                            pay(payInfo, 3);
                        }else if ("alipay".equals(mPayMethod)){
                            pay(payInfo, 1);
                        }
                    }else {
                        ToastUtil.showText(mContext, returnObj.message);
                    }

                    // A new token_id in the reply replaces the stored one whether or not the
                    // payment request succeeded, so the next signed request uses it.
                    if (!TextUtils.isEmpty(returnObj.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", returnObj.token_id);
                    }
                }catch (Exception e){
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    // paymentId: 1 = Alipay, 3 = WeChat Pay
    private void pay(PayInfo info, int paymentId) {
        // getPayment supplies a Payment bound to this activity for the matching id.
        Payment p = null;
        switch (paymentId) {
            case 1:
                p = getPayment(1);
                break;
            case 3:
                p = getPayment(3);
                break;
        }

        PaymentManager.getInstance().invokePay(p, info, new PaymentManager.PaymentResultListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                ToastUtil.showText(mContext, "支付成功");
                // The closing work is posted to mHandler instead of being done here, and 1001 is
                // the only message it acts on.
                mHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onPayFail(PayInfo payInfo, int i, String s) {
                // A failed payment only shows the SDK's message and leaves the screen open, so the
                // user can press pay again.
                ToastUtil.showText(mContext, s);
            }
        });
    }

    private Payment getPayment(int paymentId) {
        Payment pay = null;
        switch (paymentId) {
            case 1:
                pay = new Alipay();
                break;
            case 3:
                pay = new WXPay();
                break;
        }
        if (pay != null) {
           // Each Payment created here is attached to this activity before it is returned.
           pay.setActivity(this);
        }
        return pay;
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread's looper.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001){
                // RESULT_OK tells the launching screen that payment finished before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    };
}
