/*
 * Shows the coupon amount passed in by the launching screen and, when the user confirms, posts a
 * signed member integral change with changeType 1 for that coupon, member and amount. The click
 * handler calls integralChange, which builds one timestamp and one nonce and uses them both in the
 * MD5 signature string and in the request body. A response with code 0 returns RESULT_OK and
 * closes the screen. Any token_id in the response replaces the stored one.
 */
package cn.cylelia.manager.letao_module.coupon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 优惠券收款二维码
 */

public class LetaoCouponGetMoneyCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Coupon and member ids default to "" and keep it when the extra is missing or empty, so the
     * signature and body then carry an empty value.
     */
    private String mCouponId = "";
    private String mMoney = "";
    private String mMemberId = "";
    private TextView tv_money;
    private Random random = new Random();
    /**
     * Formats the request time as 14 digits, from year down to second, in the device's local time.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_coupon_get_money_code);
        Intent intent = getIntent();
        String coupon_id = intent.getStringExtra("coupon_id");
        if (!TextUtils.isEmpty(coupon_id))
            mCouponId = coupon_id;
        String member_id = intent.getStringExtra("member_id");
        if (!TextUtils.isEmpty(member_id))
            mMemberId = member_id;
        // Unlike the ids, the amount is taken as given, with no empty-string default.
        mMoney = intent.getStringExtra("money");
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("收款二维码");
        tv_money = (TextView) findViewById(R.id.tv_get_money_code_money);
        findViewById(R.id.tv_add_get_money_confirm).setOnClickListener(this);
        findViewById(R.id.tv_add_get_money_close).setOnClickListener(this);
        tv_money.setText(getString(R.string.money_unit) + mMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
            case R.id.tv_add_get_money_close://取消
                finish();
                break;
            case R.id.tv_add_get_money_confirm://确定
                integralChange();
                break;
        }
    }

    /**
     * 记录积分变化
     */
    private void integralChange() {
        // The nonce is a single digit from 0 to 9.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> list = new ArrayList<>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("changeType");
        list.add("money");
        list.add("memberId");
        list.add("couponId");
        // The signature string follows the order listSort returns, so that order decides the MD5
        // input; the loop below only maps each name to its value.
        List<String> sortList = SortUtil.listSort(list);
        StringBuilder sortContent = new StringBuilder();
        // Each known name adds "name_value&"; a name that matches no branch adds nothing.
        for (String s : sortList) {
            if (s.equals("b_app_id")) {
                sortContent.append("b_app_id_");
                sortContent.append("YOUR_APP_ID");
                sortContent.append("&");
            } else if (s.equals("b_token_id")) {
                sortContent.append("b_token_id_");
                sortContent.append(SharePre.getInstance(mContext).getValue("token_id", ""));
                sortContent.append("&");
            } else if (s.equals("b_timestamp")) {
                sortContent.append("b_timestamp_");
                sortContent.append(timestamp);
                sortContent.append("&");
            } else if (s.equals("b_nonce")) {
                sortContent.append("b_nonce_");
                sortContent.append(nonce);
                sortContent.append("&");
            } else if (s.equals("b_version")) {
                sortContent.append("b_version_");
                sortContent.append(AppConfig.APP_VERSION);
                sortContent.append("&");
            } else if (s.equals("b_device_id")) {
                sortContent.append("b_device_id_");
                sortContent.append(DeviceUtil.DEVICE_ID);
                sortContent.append("&");
            } else if (s.equals("b_app_key")) {
                sortContent.append("b_app_key_");
                sortContent.append("YOUR_APP_KEY");
                sortContent.append("&");
            } else if (s.equals("changeType")) {
                sortContent.append("changeType_");
                // Appending the int 1 gives "1", the same text sent as changeType in the body.
                sortContent.append(1);
                sortContent.append("&");
            } else if (s.equals("money")) {
                sortContent.append("money_");
                sortContent.append(mMoney);
                sortContent.append("&");
            } else if (s.equals("memberId")) {
                sortContent.append("memberId_");
                sortContent.append(mMemberId);
                sortContent.append("&");
            } else if (s.equals("couponId")) {
                sortContent.append("couponId_");
                sortContent.append(mCouponId);
                sortContent.append("&");
            }
        }
        // Drops the trailing '&'; for example "a_1&b_2&" becomes "a_1&b_2". The list always has
        // eleven names, so the string is never empty here.
        String signSource = sortContent.toString().substring(0, sortContent.toString().length() - 1);
        RequestParams params = new RequestParams();
        // b_app_id, b_version, b_device_id and b_app_key go into the signature but are not added
        // to these body parameters.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("changeType", "1");
        params.addBodyParameter("money", mMoney);
        params.addBodyParameter("memberId", mMemberId);
        params.addBodyParameter("couponId", mCouponId);
        HttpClientUtils.memberIntegralChange(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    // A body that fails to parse throws here and reaches the catch below, which
                    // shows the generic network-error toast.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // Only code 0 counts as success; for any other code the server message is
                    // shown and the screen stays open so the user can retry.
                    if (response.code == 0) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    // Runs for every parsed response, including after finish() on success, because
                    // finish does not stop this method.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The loading indicator is dismissed on both paths so it never stays on screen
                // after a failure.
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }
}
