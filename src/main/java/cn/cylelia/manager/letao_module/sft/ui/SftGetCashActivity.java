/*
 * Runs the income cash-out screen: on start it fetches the withdrawable balance and bound phone
 * number and shows them, and it limits the typed amount with a text watcher. Submitting opens
 * StoreGetCashDialog for an SMS code. validatorStoreMobileCode checks that code and, only when the
 * server answers code 0, calls applyWithdraw, which closes the screen with RESULT_OK on success.
 * All three requests share one signing scheme built from a timestamp, a one-digit nonce and the
 * token_id kept in SharePre. Each response may replace that token_id, and the next request then
 * signs with the new one.
 */
package cn.cylelia.manager.letao_module.sft.ui;

import android.app.Activity;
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
import cn.cylelia.manager.getcash.view.StoreGetCashDialog;
import cn.cylelia.manager.letao_module.sft.bean.SftGetCashNeedVO;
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
 * Implements LoadingView.LoadingCallback so the failed-load view's reload action comes back to
 * onClickReload.
 */
public class SftGetCashActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    private TextView tv_balance_money;
    private EditText et_get_cash;
    private TextView tv_tips;
    private LoadingView mLoadingView;

    /**
     * Set only by handleGetCashInfo, so it stays null until the first balance request succeeds.
     */
    private String mBalanceMoney;
    /**
     * Empty until the balance request returns the bound mobile; passed to the SMS dialog on
     * submit.
     */
    private String mPhone = "";

    /**
     * The same value goes to the dialog and into both the signature and the body of the code
     * check.
     */
    private int mGetCashType = 2;

    /**
     * Kept as a field so the code-check callback can dismiss the dialog once the code is accepted.
     */
    private StoreGetCashDialog mGetCashDialog;

    private Random random = new SecureRandom();
    /**
     * Gives a 14-digit yyyyMMddHHmmss string; one value is computed per request and used both in
     * the signed string and in the body, so the two always agree.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sft_get_cash);
        init();

    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("收入提现");

        tv_balance_money = (TextView) findViewById(R.id.tv_get_cash_money);
        et_get_cash = (EditText) findViewById(R.id.et_get_cash_money);
        et_get_cash.addTextChangedListener(mMoneyTextWacher);
        tv_tips = (TextView) findViewById(R.id.tv_get_cash_tips);

        findViewById(R.id.tv_get_cash_all).setOnClickListener(this);
        findViewById(R.id.tv_get_cash_submit).setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.loading_view_common);
        mLoadingView.setLoadCallback(this);

        tv_tips.setText("申请审核成功后，该提现金额将自动转入到您所绑定的银行卡中。");

        // Passing true shows the full-page loading state instead of the loading dialog, because
        // nothing is on screen yet.
        getWechatPayWithdraw(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_get_cash_all:
                // Copies the loaded balance into the input; the text watcher then applies the same
                // digit and decimal limits as for typed input.
                et_get_cash.setText(mBalanceMoney + "");
                break;
            case R.id.tv_get_cash_submit:
                hideSoftInputFromWindow();
                // Captured as final so the dialog listener can hand this amount to the code check
                // later.
                final String money = et_get_cash.getText().toString().trim();
                // Only emptiness is checked here; the amount is not compared with the balance on
                // this side.
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showText(mContext, "请输入提现金额");
                    return;
                }

                // A new dialog is built on every submit and replaces the field, so the callbacks
                // dismiss the latest one.
                mGetCashDialog = new StoreGetCashDialog(mContext, mPhone, "24", mGetCashType);
                mGetCashDialog.setOnClickButtonListener(new StoreGetCashDialog.OnClickButtonListener() {
                    @Override
                    public void onClickSubmit(String phone, String code, String codeType) {
                        //校验短信验证码是否正确
                        validatorStoreMobileCode(phone, code, codeType, money);
                    }
                }).show();
                break;
        }
    }

    private void handleGetCashInfo(SftGetCashNeedVO getCashVO) {
        // Runs on every outcome, closing the loading dialog that onStart shows when the request
        // was started with load set to false.
        dismissLD();
        if (getCashVO == null) {
            // Switches the loading view to its failed state, whose reload action calls
            // onClickReload and repeats the request.
            mLoadingView.loadFailedsetContent();
            return;
        }
        //可提现金额
        mBalanceMoney = getCashVO.account_balance;
        //提现手机号
        mPhone = getCashVO.mobile;
        tv_balance_money.setText("" + mBalanceMoney);
        mLoadingView.loadSuccess();
    }

    @Override
    public void onClickReload() {
        getWechatPayWithdraw(true);
    }

    private void getWechatPayWithdraw(final boolean load) {
        // nextInt(10) yields 0 to 9, so the nonce is always a single digit.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);

        //将b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key字段按照字典序排序
        List<String> sortList = new ArrayList<String>();
        sortList.add("b_app_id");
        sortList.add("b_token_id");
        sortList.add("b_timestamp");
        sortList.add("b_nonce");
        sortList.add("b_version");
        sortList.add("b_device_id");
        sortList.add("b_app_key");
        // The loop below rebuilds the string in this returned order, and the existing comment says
        // the names are dictionary-sorted; the signature only matches if the receiving side builds
        // the same order.
        List<String> sortListNew = SortUtil.listSort(sortList);

        //将排序后的字段和值拼装到待加密的字符串(字段区分大小写)
        StringBuilder sbUnencrypted = new StringBuilder();
        // Each name becomes name_value followed by &, e.g. b_nonce with nonce 7 adds "b_nonce_7&".
        for (String param : sortListNew) {
            if (param.equals("b_app_id")) {
                sbUnencrypted.append("b_app_id_").append("YOUR_APP_ID").append("&");
            } else if (param.equals("b_token_id")) {
                sbUnencrypted.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (param.equals("b_timestamp")) {
                sbUnencrypted.append("b_timestamp_").append(timestamp).append("&");
            } else if (param.equals("b_nonce")) {
                sbUnencrypted.append("b_nonce_").append(nonce).append("&");
            } else if (param.equals("b_version")) {
                sbUnencrypted.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (param.equals("b_device_id")) {
                sbUnencrypted.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (param.equals("b_app_key")) {
                sbUnencrypted.append("b_app_key_").append("YOUR_APP_KEY").append("&");
            }
        }
        // Drops the trailing & left by the last field; the list is never empty here, so the length
        // is at least one.
        String unencrypted = sbUnencrypted.toString().substring(0, sbUnencrypted.toString().length() - 1);

        // Only token, timestamp, nonce and sign travel in the body; app id, version, device id and
        // app key enter the signed string only.
        RequestParams params = new RequestParams();
        // Read again from SharePre at send time; it matches the signed value unless the stored
        // token changed between the two reads.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(unencrypted));

        HttpClientUtils.getWechatPayWithdraw(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // true -展示加载中页面;false -展示加载动画对话框
                if (load) {
                    mLoadingView.loading();
                } else {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response mWXResponse = JSON.parseObject(responseInfo.result, Response.class);
                    // The envelope's data field is parsed a second time into the balance object.
                    SftGetCashNeedVO wechatWithdraw = JSON.parseObject(mWXResponse.data, SftGetCashNeedVO.class);
                    // The screen is updated before the new token is stored, so a failure in
                    // storing it does not hide the loaded balance.
                    handleGetCashInfo(wechatWithdraw);

                    // 重置token_id
                    if (!TextUtils.isEmpty(mWXResponse.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", mWXResponse.token_id);
                    }

                } catch (Exception e) {
                    // Any parse error is handled like a network failure and shows the reloadable
                    // failed state.
                    handleGetCashInfo(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleGetCashInfo(null);
            }

        });
    }

    private void validatorStoreMobileCode(final String mobile, String code, String codetype, final String money) {

        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);

        //将b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key字段按照字典序排序
        List<String> sortList = new ArrayList<String>();
        sortList.add("b_app_id");
        sortList.add("b_token_id");
        sortList.add("b_timestamp");
        sortList.add("b_nonce");
        sortList.add("b_version");
        sortList.add("b_device_id");
        sortList.add("b_app_key");
        // Mobile, Dxcode and CodeType begin with capitals, and the existing comment says names are
        // case-sensitive, so their place among the b_ names is whatever SortUtil.listSort gives.
        sortList.add("Mobile");
        sortList.add("Dxcode");
        sortList.add("CodeType");
        sortList.add("getCashType");
        List<String> sortListNew = SortUtil.listSort(sortList);

        //将排序后的字段和值拼装到待加密的字符串(字段区分大小写)
        StringBuilder sbUnencrypted = new StringBuilder();
        for (String param : sortListNew) {
            if (param.equals("b_app_id")) {
                sbUnencrypted.append("b_app_id_").append("YOUR_APP_ID").append("&");
            } else if (param.equals("b_token_id")) {
                sbUnencrypted.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (param.equals("b_timestamp")) {
                sbUnencrypted.append("b_timestamp_").append(timestamp).append("&");
            } else if (param.equals("b_nonce")) {
                sbUnencrypted.append("b_nonce_").append(nonce).append("&");
            } else if (param.equals("b_version")) {
                sbUnencrypted.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (param.equals("b_device_id")) {
                sbUnencrypted.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (param.equals("b_app_key")) {
                sbUnencrypted.append("b_app_key_").append("YOUR_APP_KEY").append("&");
            } else if (param.equals("Mobile")) {
                sbUnencrypted.append("Mobile_").append(mobile).append("&");
            } else if (param.equals("Dxcode")) {
                sbUnencrypted.append("Dxcode_").append(code).append("&");
            } else if (param.equals("CodeType")) {
                sbUnencrypted.append("CodeType_").append(codetype).append("&");
            } else if (param.equals("getCashType")) {
                // Appended as the int's text, the same form String.valueOf sends in the body
                // below, so the signed and posted values match.
                sbUnencrypted.append("getCashType_").append(mGetCashType).append("&");
            }
        }
        String unencrypted = sbUnencrypted.toString().substring(0, sbUnencrypted.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(unencrypted));
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("Dxcode", code);
        params.addBodyParameter("CodeType", codetype);
        params.addBodyParameter("getCashType", String.valueOf(mGetCashType));

        HttpClientUtils.validatorStoreMobileCode(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closes the spinner first; if the code passes, applyWithdraw's onStart opens a
                // new one.
                dismissLD();
                try {
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);
                    // 重置token_id
                    if (!TextUtils.isEmpty(mResponse.token_id)) {
                        // Stored before applyWithdraw runs, so the withdrawal request reads and
                        // signs with the freshly issued token.
                        SharePre.getInstance(mContext).setValue("token_id", mResponse.token_id);
                    }
                    // Only code 0 moves on; any other code shows the server message and leaves the
                    // dialog open for another try.
                    if (mResponse.code == 0) {
                        if (mGetCashDialog != null && mGetCashDialog.isShowing()) {
                            mGetCashDialog.dismiss();
                        }
                        //申请提现
                        applyWithdraw(money);
                    } else {
                        ToastUtil.showText(mContext, mResponse.message);
                    }
                } catch (Exception e) {
                    // Covers unparsable bodies; the dialog stays open and no withdrawal is sent.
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

    /**
     * Sends the amount exactly as typed, after the SMS code was accepted; the same string is
     * signed and posted.
     */
    private void applyWithdraw(final String amount) {

        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);

        //将b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key字段按照字典序排序
        List<String> sortList = new ArrayList<String>();
        sortList.add("b_app_id");
        sortList.add("b_token_id");
        sortList.add("b_timestamp");
        sortList.add("b_nonce");
        sortList.add("b_version");
        sortList.add("b_device_id");
        sortList.add("b_app_key");
        sortList.add("amount");
        List<String> sortListNew = SortUtil.listSort(sortList);

        //将排序后的字段和值拼装到待加密的字符串(字段区分大小写)
        StringBuilder sbUnencrypted = new StringBuilder();
        for (String param : sortListNew) {
            if (param.equals("b_app_id")) {
                sbUnencrypted.append("b_app_id_").append("YOUR_APP_ID").append("&");
            } else if (param.equals("b_token_id")) {
                sbUnencrypted.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (param.equals("b_timestamp")) {
                sbUnencrypted.append("b_timestamp_").append(timestamp).append("&");
            } else if (param.equals("b_nonce")) {
                sbUnencrypted.append("b_nonce_").append(nonce).append("&");
            } else if (param.equals("b_version")) {
                sbUnencrypted.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (param.equals("b_device_id")) {
                sbUnencrypted.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (param.equals("b_app_key")) {
                sbUnencrypted.append("b_app_key_").append("YOUR_APP_KEY").append("&");
            } else if (param.equals("amount")) {
                sbUnencrypted.append("amount_").append(amount).append("&");
            }
        }
        String unencrypted = sbUnencrypted.toString().substring(0, sbUnencrypted.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(unencrypted));
        params.addBodyParameter("amount", amount);

        HttpClientUtils.wechatPayApplyWithdraw(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown on success and on refusal alike.
                    ToastUtil.showText(mContext, mResponse.message);
                    if (mResponse.code == 0) {
                        // Tells the calling screen the withdrawal went through; the token update
                        // below still runs after finish because the callback continues.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    // 重置token_id
                    if (!TextUtils.isEmpty(mResponse.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", mResponse.token_id);
                    }
                } catch (Exception e) {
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

    /**
     * Each s.delete changes the Editable and fires afterTextChanged again, so one pass fixes one
     * character and a later pass checks the rest.
     */
    private TextWatcher mMoneyTextWacher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (!TextUtils.isEmpty(str)) {
                int length = str.length();
                int dot = str.indexOf(".");
                if (dot < 0) {//整数部分
                    // With no dot, a 12th digit is removed, e.g. "123456789012" becomes
                    // "12345678901".
                    if (length > 11) {
                        s.delete(length - 1, length);
                        return;
                    }
                } else if (dot == 0) {
                    // A leading dot is removed, e.g. ".5" becomes "5".
                    s.delete(0, 1);
                    return;
                } else if (length - dot - 1 > 2) {//两位小数
                    // Deletes the third decimal: "12.345" has length 6 and dot 2, so 6-2-1 = 3
                    // decimals, and delete(5, 6) leaves "12.34".
                    s.delete(dot + 3, dot + 4);
                    return;
                }
                // A second dot typed at the end is removed: for "1.2." the text before it is
                // "1.2", which already has a dot, so the result is "1.2".
                if (str.endsWith(".")) {
                    String mStr = str.substring(0, length - 1);
                    if (mStr.contains(".")) {
                        s.delete(length - 1, length);
                        return;
                    }
                }
                // A digit typed after a leading zero is removed, e.g. "05" becomes "0", while "0."
                // passes so "0.5" can be entered.
                if (length > 1 && str.startsWith("0") && !str.startsWith("0.")) {
                    s.delete(length - 1, length);
                    return;
                }
            }
        }
    };
}
