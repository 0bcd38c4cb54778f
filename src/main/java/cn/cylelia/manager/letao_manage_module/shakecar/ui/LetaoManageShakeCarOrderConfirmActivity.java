/*
 * Shows the confirmation and payment-method screen for an order whose details, total, order
 * number, balance and recharge info arrive as Intent extras. The numeric is_module extra chooses
 * both the layout and the pay_purpose sent to the server. onCreate parses the extras into fields,
 * and init binds the views and calls handleResponse to fill them. Taps on the pay rows record
 * mPayMethod and mIsAdvances, and the pay button runs payByOrderNumber, which signs and posts the
 * request. Its reply may start Alipay or WeChat through pay and getPayment, open a second payment
 * activity, or finish with RESULT_OK through mHandler or onActivityResult.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEditShakeCarInfoOneAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEditShakeCarInfoTwoAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageCountShakeCarVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManagePayOrderResultVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSubmitOrderResultVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener: onClick dispatches on view id for every view registered in init.
 */
public class LetaoManageShakeCarOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_money_content;
    private TextView tv_money;
    private HeightFixedListView lv_choose_one;
    private HeightFixedListView lv_choose_two;
    private RelativeLayout rl_pay_wx;
    private RelativeLayout rl_pay_ali;
    private RelativeLayout rela_pay_balance;
    private TextView tv_pay_balance_key;
    private CheckBox cb_pay_wx;
    private CheckBox cb_pay_ali;
    private CheckBox cb_pay_balance;
    private TextView tv_pay_btn;
    private TextView tv_bottom_menu_pay_money;
    private TextView tv_bottom_menu_pay_money_tips;

    /**
     * Views of the recharge block, filled from mOrderResult; the whole block is hidden for module
     * 4.
     */
    private LinearLayout ll_recharge_content;
    private RelativeLayout rl_recharge_phone;
    private TextView tv_recharge_phone;
    private RelativeLayout rl_recharge_way_one;
    private RelativeLayout rl_recharge_way_two;
    private RelativeLayout rl_recharge_way_three;
    private TextView tv_recharge_way_one;
    private TextView tv_recharge_way_two;
    private TextView tv_recharge_way_three;

    private LetaoManageEditShakeCarInfoOneAdapter mChooseOneAdapter;
    private LetaoManageEditShakeCarInfoTwoAdapter mChooseTwoAdapter;

    /**
     * Replaced by lists parsed from the count_car_json and type_car_json extras; when those extras
     * are absent or empty, these empty start-up lists are kept and handed to the adapters.
     */
    private List<LetaoManageCountShakeCarVO> mIntentCountBeans = new ArrayList<LetaoManageCountShakeCarVO>();
    private List<LetaoManageTypeShakeCarVO> mIntentTypeBeans = new ArrayList<LetaoManageTypeShakeCarVO>();
    private String mAllMoney;
    private String mAllMoneyTips;
    /**
     * mPayMethod and mIsAdvances stay empty until one of the pay rows is tapped; payByOrderNumber
     * signs and sends whatever they hold at that moment.
     */
    private String mPayMethod = "";
    private String mIsAdvances = "";
    private String mOrderNum;
    /**
     * A null or empty balance hides the balance payment row in handleResponse.
     */
    private String mUserAdvancesBalance = "";
    /**
     * Set in onCreate from mIsModuel: 1 gives yyc_order, 2 yyc_moduleorder, 3 yyc_virtualgameorder
     * and 4 yyc_virtualdzp; any other value leaves it empty.
     */
    private String mPayPurpose = "";
    /**
     * Read from the is_module extra with default 1. It drives the title, the layout, the adapter
     * mode, pay_purpose and whether the balance and recharge rows appear, and it is forwarded to
     * the second payment activity.
     */
    private int mIsModuel;

    //下单成功之后返回的信息主要是预付款那一块东西
    private LetaoManageSubmitOrderResultVO mOrderResult = new LetaoManageSubmitOrderResultVO();

    /**
     * Source of the one-digit nonce, 0 to 9, drawn once per pay request.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as fourteen digits, year through second, in the device's
     * default time zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_shake_car_order_confirm);

        Intent intent = getIntent();

        // All extras are read before init, because handleResponse, called from init, renders
        // straight from these fields.
        String listJSONCount = intent.getStringExtra("count_car_json");
        String listJSONType = intent.getStringExtra("type_car_json");
        mAllMoney = intent.getStringExtra("all_money");
        mAllMoneyTips = intent.getStringExtra("all_money_tips");
        mOrderNum = intent.getStringExtra("order_num");
        mUserAdvancesBalance = intent.getStringExtra("balance");

        if (!TextUtils.isEmpty(listJSONCount)) {
            mIntentCountBeans = JSON.parseArray(listJSONCount, LetaoManageCountShakeCarVO.class);
        }
        if (!TextUtils.isEmpty(listJSONType)) {
            mIntentTypeBeans = JSON.parseArray(listJSONType, LetaoManageTypeShakeCarVO.class);
        }

        // A missing is_module extra falls back to 1, the single-total order layout.
        mIsModuel = intent.getIntExtra("is_module", 1);

        if (1 == mIsModuel) {
            mPayPurpose = "yyc_order";
        } else if (2 == mIsModuel) {
            mPayPurpose = "yyc_moduleorder";
        } else if (3 == mIsModuel) {
            mPayPurpose = "yyc_virtualgameorder";
        } else if (4 == mIsModuel){
        	mPayPurpose = "yyc_virtualdzp";
        }

        String orderResultJSON = intent.getStringExtra("order_result");
        // Without an order_result extra, mOrderResult keeps its default empty instance.
        if (!TextUtils.isEmpty(orderResultJSON)) {
            mOrderResult = JSON.parseObject(orderResultJSON, LetaoManageSubmitOrderResultVO.class);
        }

        init();

    }

    /**
     * 初始化
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        // Only module 1 gets the choose-payment title; every other value, unknown ones included,
        // shows the confirm-order title.
        if (1 == mIsModuel) {
            ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("选择支付方式");
        } else {
            ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("确认订单");
        }

        ll_money_content = (LinearLayout) findViewById(R.id.ll_shake_car_pay_money_content);
        tv_money = (TextView) findViewById(R.id.tv_shake_car_pay_money);

        lv_choose_one = (HeightFixedListView) findViewById(R.id.lv_edit_shake_car_info_choose_one);
        lv_choose_two = (HeightFixedListView) findViewById(R.id.lv_edit_shake_car_info_choose_two);

        rl_pay_wx = (RelativeLayout) findViewById(R.id.rela_order_confirm_pay_wx);
        rl_pay_wx.setOnClickListener(this);

        rl_pay_ali = (RelativeLayout) findViewById(R.id.rela_order_confirm_pay_ali);
        rl_pay_ali.setOnClickListener(this);

        rela_pay_balance = (RelativeLayout) findViewById(R.id.rela_order_confirm_pay_balance);
        rela_pay_balance.setOnClickListener(this);
        tv_pay_balance_key = (TextView) findViewById(R.id.tv_order_confirm_pay_balance_key);

        cb_pay_wx = (CheckBox) findViewById(R.id.cb_order_confirm_pay_wx);
        cb_pay_ali = (CheckBox) findViewById(R.id.cb_order_confirm_pay_ali);
        cb_pay_balance = (CheckBox) findViewById(R.id.cb_order_confirm_pay_balance);

        tv_pay_btn = (TextView) findViewById(R.id.tv_edit_shake_car_info_start_car);
        tv_pay_btn.setOnClickListener(this);

        tv_bottom_menu_pay_money = (TextView) findViewById(R.id.tv_bottom_menu_pay_money);
        tv_bottom_menu_pay_money_tips = (TextView) findViewById(R.id.ll_bottom_menu_pay_money_tips);


        ll_recharge_content = (LinearLayout) findViewById(R.id.ll_order_confirm_recharge_content);
        rl_recharge_phone = (RelativeLayout) findViewById(R.id.rela_order_confirm_recharge_phone);
        tv_recharge_phone = (TextView) findViewById(R.id.tv_order_confirm_recharge_phone);
        rl_recharge_way_one = (RelativeLayout) findViewById(R.id.rl_order_confirm_recharge_way_one);
        rl_recharge_way_two = (RelativeLayout) findViewById(R.id.rl_order_confirm_recharge_way_two);
        rl_recharge_way_three = (RelativeLayout) findViewById(R.id.rl_order_confirm_recharge_way_three);
        tv_recharge_way_one = (TextView) findViewById(R.id.tv_order_confirm_recharge_way_one);
        tv_recharge_way_two = (TextView) findViewById(R.id.tv_order_confirm_recharge_way_two);
        tv_recharge_way_three = (TextView) findViewById(R.id.tv_order_confirm_recharge_way_three);

        findViewById(R.id.tv_order_confirm_call_phone).setOnClickListener(this);
        findViewById(R.id.tv_order_confirm_recharge_way_copy_one).setOnClickListener(this);
        findViewById(R.id.tv_order_confirm_recharge_way_copy_two).setOnClickListener(this);
        findViewById(R.id.tv_order_confirm_recharge_way_copy_three).setOnClickListener(this);

        // Runs last because it needs every view reference bound above.
        handleResponse();
    }

    /**
     * 点击事件的处理方法
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            // The pay button sends the request with the payment method chosen so far.
            case R.id.tv_edit_shake_car_info_start_car:
                payByOrderNumber();
                break;

            case R.id.rela_order_confirm_pay_wx:
                // 微信支付
                mPayMethod = "weixin";
                mIsAdvances = "0";
                // Each pay row checks its own box and unchecks the other two, so after any tap
                // exactly one box matches mPayMethod.
                cb_pay_wx.setChecked(true);
                cb_pay_ali.setChecked(false);
                cb_pay_balance.setChecked(false);
                break;

            case R.id.rela_order_confirm_pay_ali:
                // 支付宝支付
                mPayMethod = "alipay";
                mIsAdvances = "0";
                cb_pay_wx.setChecked(false);
                cb_pay_ali.setChecked(true);
                cb_pay_balance.setChecked(false);
                break;

            case R.id.rela_order_confirm_pay_balance:
                // 余额支付
                mPayMethod = "yufukuan";
                // Balance payment is the only choice that sends is_Advances 1; both third-party
                // methods send 0.
                mIsAdvances = "1";
                cb_pay_wx.setChecked(false);
                cb_pay_ali.setChecked(false);
                cb_pay_balance.setChecked(true);

                break;

            case R.id.tv_order_confirm_call_phone:
                // 拨打电话
                DialogUtil.callPhone(mContext, mOrderResult.YFK_RechargeMobile, false);
                break;

            case R.id.tv_order_confirm_recharge_way_copy_one:
                // 复制第一项充值方式
                copyText(mOrderResult.YFK_RechargeMode, "复制成功!");
                break;

            case R.id.tv_order_confirm_recharge_way_copy_two:
                // 复制第二项充值方式
                copyText(mOrderResult.YFK_Alipay, "复制成功!");
                break;

            case R.id.tv_order_confirm_recharge_way_copy_three:
                // 复制第三项充值方式
                copyText(mOrderResult.YFK_Wechat, "复制成功!");
                break;
        }
    }

    /**
     * 根据传入的数据显示页面
     */
    private void handleResponse() {

        // Module 1 shows only the single total; other modules hide it and show the two lists built
        // from the parsed extras.
        if (1 == mIsModuel) {
            // 1和其他的布局的不一样
            lv_choose_one.setVisibility(View.GONE);
            lv_choose_two.setVisibility(View.GONE);
            ll_money_content.setVisibility(View.VISIBLE);
            tv_money.setText(getString(R.string.money_unit) + mAllMoney);
        } else {
            lv_choose_one.setVisibility(View.VISIBLE);
            lv_choose_two.setVisibility(View.VISIBLE);
            ll_money_content.setVisibility(View.GONE);

            mChooseOneAdapter = new LetaoManageEditShakeCarInfoOneAdapter(this, mIntentCountBeans);
            lv_choose_one.setAdapter(mChooseOneAdapter);

            // The adapter's third argument is 3 for modules 2 to 4, and 2 for any other value that
            // is not 1.
            if (2 == mIsModuel || 3 == mIsModuel || 4 == mIsModuel) {
                // 2 ，3和 4 一样的
                mChooseTwoAdapter = new LetaoManageEditShakeCarInfoTwoAdapter(this, mIntentTypeBeans, 3);
                lv_choose_two.setAdapter(mChooseTwoAdapter);
            } else {
                mChooseTwoAdapter = new LetaoManageEditShakeCarInfoTwoAdapter(this, mIntentTypeBeans, 2);
                lv_choose_two.setAdapter(mChooseTwoAdapter);
            }
        }

        // tips
        if (TextUtils.isEmpty(mAllMoneyTips)) {
            // The tips line appears only when the all_money_tips extra is non-empty.
            tv_bottom_menu_pay_money_tips.setVisibility(View.GONE);
        } else {
            tv_bottom_menu_pay_money_tips.setVisibility(View.VISIBLE);
            tv_bottom_menu_pay_money_tips.setText("" + mAllMoneyTips);
        }

        // The bottom bar shows the all_money string as passed; string concatenation turns a null
        // extra into the text null.
        tv_bottom_menu_pay_money.setText("" + mAllMoney);

        // Module 4 hides both the balance row and the recharge block. Other modules show the block
        // and then hide each recharge row whose field is empty; for example, an order result with
        // only YFK_Alipay set shows just the second row, prefixed with 账号：.
        if (4 == mIsModuel){
        	// 大转盘不显示余额和充值方式
        	rela_pay_balance.setVisibility(View.GONE);
        	ll_recharge_content.setVisibility(View.GONE);
        } else {
        	ll_recharge_content.setVisibility(View.VISIBLE);
        	if (TextUtils.isEmpty(mUserAdvancesBalance)) {
        		rela_pay_balance.setVisibility(View.GONE);
        	} else {
        		rela_pay_balance.setVisibility(View.VISIBLE);
        		tv_pay_balance_key.setText("设备预付款余额（¥" + mUserAdvancesBalance + "）");
        	}

        	// 设备充值的手机号
        	if (TextUtils.isEmpty(mOrderResult.YFK_RechargeMobile)) {
        		rl_recharge_phone.setVisibility(View.GONE);
        	} else {
        		rl_recharge_phone.setVisibility(View.VISIBLE);
        		tv_recharge_phone.setText(mOrderResult.YFK_RechargeMobile);
        	}

        	if (TextUtils.isEmpty(mOrderResult.YFK_RechargeMode)) {
        		rl_recharge_way_one.setVisibility(View.GONE);
        	} else {
        		rl_recharge_way_one.setVisibility(View.VISIBLE);
        		tv_recharge_way_one.setText(mOrderResult.YFK_RechargeMode);
        	}

        	if (TextUtils.isEmpty(mOrderResult.YFK_Alipay)) {
        		rl_recharge_way_two.setVisibility(View.GONE);
        	} else {
        		rl_recharge_way_two.setVisibility(View.VISIBLE);
        		tv_recharge_way_two.setText("账号：" + mOrderResult.YFK_Alipay);
        	}

        	if (TextUtils.isEmpty(mOrderResult.YFK_Wechat)) {
        		rl_recharge_way_three.setVisibility(View.GONE);
        	} else {
        		rl_recharge_way_three.setVisibility(View.VISIBLE);
        		tv_recharge_way_three.setText("账号：" + mOrderResult.YFK_Wechat);
        	}
        }

        // 显示还是隐藏微信支付和支付宝支付
        if (mOrderResult.YFK_Alipay_Wechat_switch.equals("1")) {
            rl_pay_wx.setVisibility(View.VISIBLE);
            rl_pay_ali.setVisibility(View.VISIBLE);
        } else {
            rl_pay_wx.setVisibility(View.GONE);
            rl_pay_ali.setVisibility(View.GONE);
        }

    }

    private void payByOrderNumber() {
        // The nonce and timestamp are computed once, so the signature and the request body carry
        // identical values.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        String b_timestamp = sdfYear.format(currentTime);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("pay_method");
        list.add("order_number");
        list.add("pay_purpose");
        list.add("is_Advances");
        // Only the names are ordered by SortUtil.listSort; the if chain below then appends each
        // name with its value as name_value followed by &.
        List<String> listSort = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : listSort) {
            if (str.equals("b_app_id")) {
                // b_app_id, b_app_key, b_version and b_device_id enter the signature string but
                // are not added to the request body below.
                sb.append("b_app_id_" + "YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY&");
            } else if (str.equals("pay_method")) {
                sb.append("pay_method_" + mPayMethod + "&");
            } else if (str.equals("order_number")) {
                sb.append("order_number_" + mOrderNum + "&");
            } else if (str.equals("pay_purpose")) {
                sb.append("pay_purpose_" + mPayPurpose + "&");
            } else if (str.equals("is_Advances")) {
                sb.append("is_Advances_" + mIsAdvances + "&");
            }
        }
        // Drops the trailing &. For example, a builder holding order_number_88&pay_method_weixin&
        // becomes order_number_88&pay_method_weixin before hashing.
        String b_sign = sb.substring(0, sb.toString().length() - 1);

        // The body reuses the exact token, nonce and timestamp values that went into the
        // signature, and carries the signature as MD5Util.MD5 of the joined string.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(b_sign));
        params.addBodyParameter("pay_method", mPayMethod);
        params.addBodyParameter("order_number", mOrderNum);
        params.addBodyParameter("pay_purpose", mPayPurpose);
        params.addBodyParameter("is_Advances", mIsAdvances);
        HttpClientUtils.payByOrderNumber(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The loading indicator stays up until onSuccess or onFailure dismisses it.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissLD();
                // Any exception thrown while parsing or acting on the reply, including one from
                // pay, is reported with the generic server-error toast.
                try {
                    Response res = JSON.parseObject(response.result, Response.class);
                    // Code 0 carries the PayInfo for the third-party SDK. With balance payment
                    // neither branch below runs, so only the token refresh follows.
                    if (res.code == 0) {
                        PayInfo info = JSON.parseObject(res.data, PayInfo.class);
                        // 3 微信，1 支付宝
                        if ("weixin".equals(mPayMethod)) {
                            pay(info, 3);
                        } else if ("alipay".equals(mPayMethod)) {
                            pay(info, 1);
                        }
                    } else if (100 == res.code) {
                        // 跳转到再次支付页面
                        LetaoManagePayOrderResultVO payOrderVO = JSON.parseObject(res.data, LetaoManagePayOrderResultVO.class);
                        // Code 100 opens the second payment activity with the server's PayMoney
                        // and updated balance; an OK result from it under request 1006 closes this
                        // screen too.
                        Intent intent = new Intent(mContext, LetaoManageShakeCarOrderConfirmAgainActivity.class);
                        intent.putExtra("all_money", mAllMoney);
                        intent.putExtra("need_pay_money", payOrderVO.PayMoney);
                        intent.putExtra("order_num", mOrderNum);
                        intent.putExtra("balance", payOrderVO.UserAdvancesBalance);
                        intent.putExtra("is_module", mIsModuel);
                        startActivityForResult(intent, 1006);
                    } else if (101 == res.code) {
                        // Code 101 shows the server message and still closes this screen with
                        // RESULT_OK through message 1001.
                        ToastUtil.showText(mContext, res.message);
                        mHandler.sendEmptyMessage(1001);
                    } else {
                        // Any other code only shows the message and leaves the screen open for
                        // another attempt.
                        ToastUtil.showText(mContext, res.message);
                    }
                    // A token_id in any parsed reply, whatever its code, replaces the stored one
                    // read by the next signed request.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures dismiss the loader and keep the current choices, so the user
                // can tap pay again.
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }

        });
    }

    /**
     * 微信和支付宝支付的方法
     *
     * @param info
     * @param payType
     */
    private void pay(PayInfo info, int payType) {
        // The caller passes 1 for alipay and 3 for weixin; only those two types produce a payment
        // object.
        PaymentManager manager = PaymentManager.getInstance();
        Payment payment = null;
        switch (payType) {
            case 1:
                payment = getPayment(1);
                break;
            case 3:
                payment = getPayment(3);
                break;
            default:
                break;
        }
        manager.invokePay(payment, info, new PaymentManager.PaymentResultListener() {

            @Override
            public void onPaySuccess(PayInfo payInfo) {
                // Only SDK success finishes the screen; a failure shows the SDK message and leaves
                // the user free to pick another method and retry.
                ToastUtil.showText(mContext, "支付成功");
                mHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onPayFail(PayInfo payInfo, int i, String msg) {
                ToastUtil.showText(mContext, msg);
            }
        });
    }

    /**
     * Creates a fresh Payment on each call and hands it this activity; unknown types return null
     * without calling setActivity.
     */
    private Payment getPayment(int type) {
        Payment payment = null;
        switch (type) {
            case 1:
                payment = new Alipay();
                break;
            case 3:
                payment = new WXPay();
                break;
            default:
                break;
        }
        if (payment != null) {
            payment.setActivity(this);
        }
        return payment;
    }

    /**
     * Message 1001 is the shared exit for both the 101 reply and SDK success, returning RESULT_OK
     * to the caller. The handler is created on the UI thread during construction, so its messages
     * run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from request 1006 closes this screen; any other result returns here
        // with the earlier choices intact.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1006) {
            	setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 复制文本
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void copyText(String string, String msg) {
        // Null or empty text does nothing, not even the toast.
        if (!TextUtils.isEmpty(string)) {
            // Newer platforms use the content clipboard with a plain-text clip labelled copy;
            // older ones fall back to the text-only clipboard service.
            if (Build.VERSION.SDK_INT > 11) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("copy", string);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(string);
            }
            // The toast is optional: an empty message copies silently.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showBigText(mContext, msg);
            }
        }

    }

}
