/*
 * Shows a withdrawal's requested amount, fee, net amount and card number, then submits the
 * withdrawal with a verification code. onCreate reads the amount and a JSON confirmation object
 * from the launching Intent, and init fills the views from that object and keeps its phone, help
 * URL and fee in fields. Tapping submit opens a dialog built with the phone, and its submit
 * callback hands the entered code to drawMoneyTiXian, which signs and posts the request. A zero
 * response code opens LetaoGetCashSuccessActivity with the result and finishes this screen, and
 * any returned token_id replaces the stored one.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.bean.LetaoGetCashConfirmVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoGetCashSuccessVO;
import cn.cylelia.manager.letao_module.store.view.LetaoGetCashDialog;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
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
 * 用户确认提现信息
 *
 */
public class LetaoGetCashConfirmActivity extends BaseActivity implements
        View.OnClickListener,LoadingView.LoadingCallback {

    /**
     * Views for the requested amount, the fee, the amount after the fee and the card number, each
     * filled once in init.
     */
    private TextView tv_appwithdrawalamount,
            tv_commissionmoney, tv_aftercommissionwithdrawalamount,tv_withdrawalcardNum;

    /**
     * Set from mConfirmVO in init, except mDrawMoney, which comes straight from the Intent extra
     * and is both sent as the amount and forwarded to the success screen.
     */
    private String mPhone = "";
    private String mDrawMoney = "";
    private String mCommissionMoney = "";
    private String mHelpH5Url = "";
    /**
     * Kept in a field so the success callback can dismiss the same dialog; it is assigned only
     * when submit is tapped, which is the only path into drawMoneyTiXian.
     */
    private LetaoGetCashDialog mGetCashDialog;
    private LetaoGetCashConfirmVO mConfirmVO;
    private LoadingView mLoadingView;
    /**
     * Source of the request nonce.
     */
    private Random random = new SecureRandom();
    // 用于生成请求时间戳
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_get_cash_confirm);

        Intent intent = getIntent();
        mDrawMoney = intent.getStringExtra("get_cash_money");
        String json = intent.getStringExtra("item");
        // init reads mConfirmVO's fields directly, so this parse must yield an object before init
        // runs.
        mConfirmVO = JSON.parseObject(json, LetaoGetCashConfirmVO.class);

        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title))
                .setText("确认提现信息");

        tv_appwithdrawalamount = (TextView) findViewById(R.id.tv_get_cash_confirm_appwithdrawalamount);
        tv_commissionmoney = (TextView) findViewById(R.id.tv_get_cash_confirm_commissionmoney);
        tv_aftercommissionwithdrawalamount = (TextView) findViewById(R.id.tv_get_cash_confirm_aftercommissionwithdrawalamount);
        tv_withdrawalcardNum=(TextView) findViewById(R.id.tv_get_cash_confirm_withdrawalcardNum);

        findViewById(R.id.tv_get_cash_confirm_commissionmoney_help)
                .setOnClickListener(this);
        findViewById(R.id.tv_letao_get_cash_confirm_submit).setOnClickListener(
                this);
        mLoadingView=(LoadingView) findViewById(R.id.loadingview_common);

        // onClickReload is empty, so a reload request from the loading view does nothing.
        mLoadingView.setLoadCallback(this);
        mPhone = mConfirmVO.Mobile;
        mHelpH5Url = mConfirmVO.HelpH5Url;
        mCommissionMoney = mConfirmVO.TaxMoney;

        // The server strings are shown as received, with only the yuan suffix appended and no
        // number formatting.
        tv_appwithdrawalamount.setText(mConfirmVO.ApplyMoney + "元");
        tv_commissionmoney.setText(mCommissionMoney + "元");//TaxMoney

        tv_aftercommissionwithdrawalamount.setText(mConfirmVO.AfterTaxMoney + "元");
        tv_withdrawalcardNum.setText(mConfirmVO.BankCardId);//提现卡号
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.titlebarCommon_iv_btnLeft) {
            finish();

            // 提交
        } else if (i == R.id.tv_letao_get_cash_confirm_submit) {
            // A new dialog is built on every tap and replaces the previous one in the field.
            mGetCashDialog = new LetaoGetCashDialog(mContext, mPhone, "2");
            mGetCashDialog.setOnClickButtonListener(
                    new LetaoGetCashDialog.OnClickButtonListener() {

                        @Override
                        public void onClickSubmit(String userName,
                                                  String authcode) {
                            // The user name from the dialog is ignored; only the code is
                            // forwarded.
                            drawMoneyTiXian(authcode);
                        }
                    }).show();

            // 佣金说明
        } else if (i == R.id.tv_get_cash_confirm_commissionmoney_help) {
            // With an empty help URL the tap does nothing.
            if (!TextUtils.isEmpty(mHelpH5Url)) {
                Intent intent = new Intent(mContext,
                        WebSiteActivity.class).putExtra("url", mHelpH5Url);
                startActivity(intent);
            }

        }
    }

    /**
     * 提现
     */
    private void drawMoneyTiXian(String authcode) {
        // The nonce is a single decimal digit, 0 to 9, as a string.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        // Computed once so the signed string and the body parameter carry the same 14-digit value.
        String b_timestamp = sdfYear.format(date);

        // Keys that make up the signature; their order in the string follows what
        // SortUtil.listSort returns.
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("moeny");
        list.add("code");

        List<String> listSort = SortUtil.listSort(list);

        // 按排序后的键拼接签名串
        StringBuilder kvStr = new StringBuilder();
        // Each key adds "key_value&", for example a code of 1234 adds "code_1234&"; app id, app
        // key, version and device id appear only here and are not sent as body fields.
        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                kvStr.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                kvStr.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                kvStr.append("b_timestamp_").append(b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                kvStr.append("b_nonce_").append(b_nonce + "&");
            } else if (key.equals("b_version")) {
                kvStr.append("b_version_").append(AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                kvStr.append("b_device_id_").append(DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                kvStr.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("moeny")) {
                kvStr.append("moeny_").append(mDrawMoney + "&");
            } else if (key.equals("code")) {
                kvStr.append("code_").append(authcode + "&");
            }
        }
        // 去掉最后一个字符；
        String str = kvStr.toString().substring(0, kvStr.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        // The server receives the MD5 of the joined string as b_sign, alongside the raw values it
        // was built from.
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("moeny", mDrawMoney);
        params.addBodyParameter("code", authcode);
        HttpClientUtils.drawMoneyTiXian(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading indicator is shown here and hidden in both the success and failure
                // callbacks.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "drawMoneyTiXian==" + arg0.result);

                    // Any exception while parsing or reading the result, including missing data,
                    // falls to the catch and shows the network-error toast.
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    if (response.code == 0) {

                        LetaoGetCashSuccessVO letaoGetCashSuccessVO = JSON.parseObject(response.data, LetaoGetCashSuccessVO.class);
                        // The dialog is closed before leaving so it does not outlive this
                        // activity.
                        mGetCashDialog.dismiss();
                        Intent intent = new Intent(mContext, LetaoGetCashSuccessActivity.class);
                        intent.putExtra("success_title", letaoGetCashSuccessVO.tips);
                        intent.putExtra("success_remark", letaoGetCashSuccessVO.remark);
                        intent.putExtra("success_get_money", mDrawMoney);
                        intent.putExtra("success_fc_balance", letaoGetCashSuccessVO.balance);
                        startActivity(intent);
                        // Finishing removes the confirm screen, so the success screen's button
                        // does not lead back here.
                        finish();
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // Runs after either branch, so a token refreshed by the server is saved even
                    // when the withdrawal is refused.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue(
                                "token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                // Transport failures show the same message as an unreadable response.
                ToastUtil.showText(mContext, "网络异常");
            }
        });
    }

	@Override
	public void onClickReload() {
	}
}
