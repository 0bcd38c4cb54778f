/*
 * Lets a store withdraw cash from its balance once settlement info is set, or otherwise starts a
 * phone-code check that leads to entering that info. onCreate reads the limits, balance, phone and
 * texts from a JSON "item" extra, and init fills the screen from them. mIsSettingDrawCatch decides
 * two things: whether the amount field can be edited, and what the submit button does. Both
 * request methods build the same kind of MD5 signature from sorted keys plus the stored token, a
 * timestamp and a nonce. Both also save any new token_id from the reply. The TextWatcher trims
 * typed text to a plain amount with at most two decimals.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.ui.EditBankCardInfoActivity;
import cn.cylelia.manager.letao_module.store.bean.LetaoGetCashConfirmVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoGetCashNeedVO;
import cn.cylelia.manager.letao_module.store.view.LetaoGetCashDialog;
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
 * 乐淘门店 提现页面
 */
public class LetaoGetCashActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {
    /**
     * 余额 元
     */
    private double mBanlanceMoney;
    /**
     * 最小可提现金额
     */
    private double mMinMoney;
    /**
     * 最大可提现金额
     */
    private double mMaxMoney;
    /**
     * 手机号
     */
    private String mPhone = "";
    /**
     * 本月累计额度
     */
    private String mTotalMonthDrawCatsh = "";
    /**
     * 如果未设置提现信息就给出提示，不让提现
     */
    private String mAlert = "";
    /**
     * 风险提示
     */
    private String mTips = "";
    /**
     * 是否设置了结算信息 1：是，0：否
     */
    private String mIsSettingDrawCatch = "";
    /**
     * 按钮文字
     */
    private String mBtnText = "";

    /**
     * Amount field; it is enabled only when settlement info is set, and mMoneyTextWacher limits
     * its format.
     */
    private EditText et_get_cash;

    private TextView tv_submit;
    private TextView tv_tips;
    private TextView tv_nocard_tips;
    private TextView tv_banlance_money;
    private TextView tv_banlance_money_all;
    //验证手机号对话框
    private LetaoGetCashDialog mGetCashDialog;

    /**
     * Shown and hidden through showLD and dismissLD while each request runs.
     */
    private LoadingView mLoadingView;

    /**
     * Builds the 14-digit b_timestamp, which goes into both the signature and the request body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Source of each request's nonce, from 0 to Integer.MAX_VALUE - 1.
     */
    private Random random = new SecureRandom();

    /**
     * Precondition: the "item" extra must parse to an object whose AccountBalance, MinMoney and
     * MaxMoney are numeric strings and whose Button is non-null, or Double.valueOf or the field
     * access throws before the screen is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_get_cash);

        String item = getIntent().getStringExtra("item");
        LetaoGetCashNeedVO letaoGetCashNeedVO = JSON.parseObject(item, LetaoGetCashNeedVO.class);
        // The three amounts are kept as doubles and checked against the typed amount in onClick.
        mBanlanceMoney = Double.valueOf(letaoGetCashNeedVO.AccountBalance);
        mMinMoney = Double.valueOf(letaoGetCashNeedVO.MinMoney);
        mMaxMoney = Double.valueOf(letaoGetCashNeedVO.MaxMoney);
        mPhone = letaoGetCashNeedVO.Mobile;
        mAlert = letaoGetCashNeedVO.Prompt;
        mTips = letaoGetCashNeedVO.Attention;
        mTotalMonthDrawCatsh = letaoGetCashNeedVO.TotalMonthDrawCatsh;
        mIsSettingDrawCatch = letaoGetCashNeedVO.IsSettingDrawCatch;
        mBtnText = letaoGetCashNeedVO.Button.buttontxt;

        init();
    }

    /**
     * Must run after onCreate has filled the fields, because it copies the button text, tips,
     * balance and monthly total into the views.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);// 返回
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("提现");

        tv_submit = (TextView) findViewById(R.id.tv_letao_get_cash_submit);
        tv_submit.setOnClickListener(this);

        et_get_cash = (EditText) findViewById(R.id.et_letao_get_cash_money);
        tv_tips = (TextView) findViewById(R.id.tv_letao_get_cash_tips);
        tv_nocard_tips = (TextView) findViewById(R.id.tv_letao_get_cash_nocard_tips);
        tv_banlance_money = (TextView) findViewById(R.id.tv_letao_get_cash_money);
        tv_banlance_money_all = (TextView) findViewById(R.id.tv_letao_get_cash_money_all);

        et_get_cash.addTextChangedListener(mMoneyTextWacher);

        mLoadingView = (LoadingView) findViewById(R.id.loadingview_common);
        mLoadingView.setLoadCallback(this);

        tv_submit.setText(mBtnText);
        tv_tips.setText(mTips);
        tv_banlance_money.setText(String.valueOf(mBanlanceMoney));
        tv_banlance_money_all.setText(mTotalMonthDrawCatsh);

        // Only the exact string "1" counts as set; null, empty or any other value takes the else
        // branch.
        if ("1".equals(mIsSettingDrawCatch)) {// 如果1.已经设置了结算信息 则是输入框
            et_get_cash.setEnabled(true);
            et_get_cash.setHint("请输入提现金额");
        } else {// 否则
            et_get_cash.setEnabled(false);// 不可编辑 点击按钮去设置结算信息
            et_get_cash.setHint("请点击设置结算信息按钮");
            tv_nocard_tips.setText(mAlert);
            tv_nocard_tips.setVisibility(View.VISIBLE);// 显示提示文字

        }

    }

    /**
     * The submit button takes one of two paths, chosen by the same "1" check used in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_letao_get_cash_submit:
                //1.已经设置了结算信息 则是输入框
                if ("1".equals(mIsSettingDrawCatch)) {
                    // 请求提现接口
                    hideSoftInputFromWindow();

                    // An empty field stops here with a toast. The watcher has already removed a
                    // lone leading dot, so Double.valueOf below gets digits with an optional
                    // decimal part.
                    String money = et_get_cash.getText().toString().trim();
                    if (TextUtils.isEmpty(money)) {
                        ToastUtil.showText(mContext, "请输入提现金额");
                        return;
                    }

                    Double moneyD = Double.valueOf(money);

                    // The amount passes only if it lies within [mMinMoney, mMaxMoney] and is no
                    // more than the balance. For example, with min 10, max 5000 and balance 300,
                    // the value 5 fails the minimum, 500 fails the balance check, and 100 passes.
                    if (moneyD > mMaxMoney || moneyD < mMinMoney || moneyD > mBanlanceMoney) {
                        ToastUtil.showText(mContext, "请输入有效金额");
                    } else {
                        // The trimmed text is sent, not the parsed double, so the request carries
                        // exactly what the user typed.
                        confirmDrawMoney(money);
                    }
                    //2.否则
                } else {
                    //弹出dialog，请输入验证码dialog
                    mGetCashDialog = new LetaoGetCashDialog(mContext, mPhone, "1");
                    // The dialog is kept in a field so the verification success callback can
                    // dismiss it. Its submit hands the phone and code to
                    // verificationSettleInfomatonMobileCode.
                    mGetCashDialog
                            .setOnClickButtonListener(new LetaoGetCashDialog.OnClickButtonListener() {
                                @Override
                                public void onClickSubmit(String phone, String code) {
                                    // 验证手机验证码接口
                                    verificationSettleInfomatonMobileCode(phone, code);
                                }
                            }).show();
                }

                break;
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Signs and posts the withdrawal. Each key in the sorted list adds "key_value&" to the string,
     * the last '&' is removed, and the MD5 of the result is sent as b_sign. This method adds only
     * the token, timestamp, nonce, sign and DrawMoney to the body; the app id, app key, version
     * and device id go into the signature only.
     */
    private void confirmDrawMoney(final String money) {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List paraKeys = new ArrayList();
        paraKeys.add("b_app_id");
        paraKeys.add("b_token_id");
        paraKeys.add("b_timestamp");
        paraKeys.add("b_nonce");
        paraKeys.add("b_version");
        paraKeys.add("b_device_id");
        paraKeys.add("b_app_key");
        paraKeys.add("DrawMoney");

        // The order of the signed string comes from SortUtil.listSort, not from the order the keys
        // were added above.
        List<String> sortlist = SortUtil.listSort(paraKeys);
        StringBuilder sign = new StringBuilder();
        for (String item : sortlist) {
            if (item.equals("b_app_id")) {
                sign.append("b_app_id_ZJDGANDROIDSTORE&");
            } else if (item.equals("b_token_id")) {
                sign.append("b_token_id_"
                        + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sign.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sign.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sign.append("b_app_key_ZJDGVYUCKUPM&");
            } else if (item.equals("DrawMoney")) {
                sign.append("DrawMoney_" + money + "&");
            }
        }

        // Removes the trailing '&' left by the last appended key. The list is never empty here, so
        // the string always has at least one character to remove.
        String signString = sign.toString().substring(0, sign.toString().length() - 1);
        RequestParams params = new RequestParams();
        // The token is read from SharePre again here. Nothing changes it between this read and the
        // one used for signing, so the two match.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
                .getValue("token_id", ""));// token_id名
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signString));

        params.addBodyParameter("DrawMoney", money);// 提现金额

        HttpClientUtils.confirmDrawMoney(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // The loader is dismissed before parsing, so a parse error that falls into the
                // catch still leaves the loader hidden.
                dismissLD();
                try {
                    LogUtil.e("myapp", "confirmDrawMoney==" + info.result);
                    Response result = JSON.parseObject(info.result, Response.class);
                    // A zero code means success. The confirmation page gets the amount and the
                    // re-serialized confirmation data, and this screen closes. Any other code
                    // shows the server message and the user stays here.
                    if (result.code == 0) {
                        LetaoGetCashConfirmVO item = JSON.parseObject(result.data,
                                LetaoGetCashConfirmVO.class);
                        Intent intent = new Intent(mContext, LetaoGetCashConfirmActivity.class);
                        intent.putExtra("get_cash_money", money);// 金额
                        intent.putExtra("item", JSON.toJSONString(item));// 确认页内容
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showText(mContext, result.message);
                    }

                    // Runs whether or not the code was 0, so every reply that carries a non-empty
                    // token_id replaces the stored token used to sign later requests.
                    if (!TextUtils.isEmpty(result.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", result.token_id);
                    }

                } catch (Exception e) {
                    // A reply that is not valid JSON, or a failure while handling it, is reported
                    // as a network error, the same as a transport failure.
                    ToastUtil.showText(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }
        });
    }

    @Override
    public void onClickReload() {

    }

    /**
     * Checks the phone verification code with the same signing scheme as confirmDrawMoney, but
     * with Mobile and code as the business keys. On success it moves to the settlement info
     * screen.
     */
    private void verificationSettleInfomatonMobileCode(String mobile, String code) {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List paraKeys = new ArrayList();
        paraKeys.add("b_app_id");
        paraKeys.add("b_token_id");
        paraKeys.add("b_timestamp");
        paraKeys.add("b_nonce");
        paraKeys.add("b_version");
        paraKeys.add("b_device_id");
        paraKeys.add("b_app_key");
        // Each key in this list must have a matching branch in the loop below; a key with no
        // branch adds nothing to the signed string.
        paraKeys.add("Mobile");
        paraKeys.add("code");

        List<String> sortlist = SortUtil.listSort(paraKeys);
        StringBuilder sign = new StringBuilder();
        for (String item : sortlist) {
            if (item.equals("b_app_id")) {
                sign.append("b_app_id_ZJDGANDROIDSTORE&");
            } else if (item.equals("b_token_id")) {
                sign.append("b_token_id_"
                        + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                sign.append("b_timestamp_" + timestamp + "&");
            } else if (item.equals("b_nonce")) {
                sign.append("b_nonce_" + nonce + "&");
            } else if (item.equals("b_version")) {
                sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                sign.append("b_app_key_ZJDGVYUCKUPM&");
            } else if (item.equals("Mobile")) {
                sign.append("Mobile_" + mobile + "&");
            } else if (item.equals("code")) {
                sign.append("code_" + code + "&");
            }
        }

        String signString = sign.toString().substring(0, sign.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
                .getValue("token_id", ""));// token_id名
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signString));

        params.addBodyParameter("Mobile", mobile);// 手机号
        params.addBodyParameter("code", code);// 验证码

        HttpClientUtils.verificationSettleInfomatonMobileCode(mContext, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        dismissLD();
                        try {
                            LogUtil.e("myapp", "verificationSettleInfomatonMobileCode==" + info.result);
                            Response result = JSON.parseObject(info.result, Response.class);
                            if (result.code == 0) {
                                // Dismisses the dialog opened in onClick; this callback is only
                                // reached from that dialog's submit.
                                mGetCashDialog.dismiss();

                                //到填写结算信息界面
                                startActivityForResult(new Intent(mContext,
                                        EditBankCardInfoActivity.class)
                                        .putExtra("from_type", 1), 1001);

                                //关闭当前界面
                                finish();

                            } else {
                                ToastUtil.showText(mContext, result.message);
                            }

                            // As in confirmDrawMoney, a non-empty token_id is saved whether or not
                            // the code was 0.
                            if (!TextUtils.isEmpty(result.token_id)) {
                                SharePre.getInstance(mContext).setValue("token_id", result.token_id);
                            }

                        } catch (Exception e) {
                            ToastUtil.showText(mContext, "网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dismissLD();
                        ToastUtil.showText(mContext, "网络异常");
                    }
                });
    }

    /**
     * Runs after each edit. When it changes the Editable, the watcher runs again, so one fix is
     * made per call and repeated calls bring the text back to a valid state.
     */
    private TextWatcher mMoneyTextWacher = new TextWatcher() {

        // 变化事件发生之前回调的函数
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // 变化事件发生之后回调的函数
        public void afterTextChanged(Editable s) {
            // All checks read this snapshot of the text, taken before any deletion in this call.
            String editable = s.toString();

            if (!TextUtils.isEmpty(editable)) {
                int length = editable.length();
                int index = editable.indexOf(".");
                // With no dot, whole numbers are capped at 11 characters: a 12th typed digit is
                // removed from the end.
                if (index < 0) {
                    if (length > 11) {
                        s.delete(length - 1, length);
                        return;
                    }
                } else {// 包含小数点
                    // A leading dot is removed, so ".5" becomes "5".
                    if (index == 0) {
                        s.delete(0, 1);
                        return;
                    }
                    // With more than two decimals, the character three places after the dot is
                    // removed. "1.234" becomes "1.23". A pasted "1.2345" first becomes "1.235",
                    // and the next call makes it "1.23".
                    if ((length - index - 1) > 2) {
                        s.delete(index + 3, index + 4);
                        return;
                    }
                }

                // A second dot typed at the end is dropped, so "1.2." becomes "1.2".
                if (editable.endsWith(".")) {
                    if (editable.substring(0, length - 1).contains(".")) {
                        s.delete(length - 1, length);
                        return;
                    }
                }
                // A second dot typed inside the text is removed. For "1..2", the dot at index 2
                // goes and the text becomes "1.2".
                int lastIndex = editable.lastIndexOf(".");
                if (lastIndex != index) {
                    s.delete(lastIndex, lastIndex + 1);
                    return;
                }

                // After a leading zero only a dot may follow. "05" loses its last character and
                // becomes "0", so typing after "0" keeps "0" until a dot is entered.
                if (length > 1 && editable.startsWith("0") && !editable.startsWith("0.")) {
                    s.delete(length - 1, length);
                    return;
                }

            }
        }

        // 变化事件发生的过程中回调的函数
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };
}
