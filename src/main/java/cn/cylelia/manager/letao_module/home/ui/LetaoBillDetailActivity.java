/*
 * Shows the detail of one bill. The caller passes the order number, status code, status text,
 * phone and type as intent extras. onCreate reads the extras, then init wires the views, picks a
 * status icon, shows the refund button only when the type is 0, and starts the detail request.
 * onClickReload repeats that request after a failure. The request is signed with an MD5 digest of
 * sorted name_value pairs, and handleResponse uses the reply to fill the two lists and record the
 * amount that the refund button later passes on.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.LetaoBillDetailBottomAdapter;
import cn.cylelia.manager.letao_module.home.adapter.LetaoBillDetailTopAdapter;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillDetailVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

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

public class LetaoBillDetailActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback{
    private ImageView iv_status, iv_btnRight;
    private HeightFixedListView lv_top, lv_bottom;
    private TextView tv_status_text;
    private LoadingView loadingView;

    private String mBillOrder;          //账单订单号
    private String mBillMoney = "";           //账单金额
    private int mBillStatus;                 //账单状态
    private String mBillStatusText;          //账单状态Text
    private String mPhone = "";               //手机号（退款时用）
    private int mType = 0;			            //为0时显示退款按钮

    /**
     * Supplies the one-digit nonce drawn for each request.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp from year down to second with no separators, 14 digits in all.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_bill_detail);

        Intent intent = getIntent();
        // A missing "type" extra defaults to 1, so the refund button stays hidden unless the
        // caller passes 0 explicitly.
        mType = intent.getIntExtra("type", 1);
        mBillOrder = intent.getStringExtra("bill_order");
        // A missing status defaults to 0, which falls through to the failure icon in init.
        mBillStatus = intent.getIntExtra("bill_status", 0);
        mBillStatusText = intent.getStringExtra("bill_status_Text");
        mPhone = intent.getStringExtra("phone");

        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("账单明细");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_detail_tk);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.GONE);
        iv_status = (ImageView) findViewById(R.id.iv_letao_bill_detail_status_text);
        tv_status_text = (TextView) findViewById(R.id.tv_letao_bill_detail_status_text);
        lv_top = (HeightFixedListView) findViewById(R.id.lv_letao_bill_detail_top);
        lv_bottom = (HeightFixedListView) findViewById(R.id.lv_letao_bill_detail_bottom);
        loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        loadingView.setLoadCallback(this);
        tv_status_text.setText(mBillStatusText);
        // Status 1 shows the success icon and 3 or 4 the refund icon. Every other value, including
        // the default 0, shows the failure icon, while the text beside it is the caller's status
        // text as given.
        if (1 == mBillStatus) {
            iv_status.setImageResource(R.drawable.ic_letao_bill_detail_status_cg);
        } else if (3 == mBillStatus || 4 == mBillStatus) {
            iv_status.setImageResource(R.drawable.ic_letao_bill_detail_status_tk);
        } else {
            iv_status.setImageResource(R.drawable.ic_letao_bill_detail_status_sb);
        }
        if(mType == 0) {
            iv_btnRight.setVisibility(View.VISIBLE);
        } else {
            iv_btnRight.setVisibility(View.GONE);
        }

        // The request is started from init, so each creation of the activity fetches the detail
        // again.
        getSingleBillingDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // The refund screen gets mBillMoney as it stands at click time. It is still "" if
                // no detail response with a money entry at index 3 has been handled yet.
                Intent intent = new Intent(mContext, LetaoRefundActivity.class);
                intent.putExtra("bill_order", mBillOrder);
                intent.putExtra("bill_money", mBillMoney);
                intent.putExtra("phone", mPhone);
                startActivity(intent);
                break;
        }
    }

    private void handleResponse(LetaoBillDetailVO vo) {
        // A null value covers a network error, an exception while parsing or handling the reply,
        // and a null parse result. Each of these switches the loading view to its failed state,
        // from which the user can reload.
        if (vo == null) {
            loadingView.loadFailedsetContent();
            return;
        }
        // Each list gets an adapter only when it has entries. An empty list leaves that list view
        // unchanged, yet the load still counts as a success.
        if(vo.ListMoney.size() > 0) {
            // The refund amount is taken from the money entry at index 3, when present.
            if (vo.ListMoney.size() > 3) {
                mBillMoney = vo.ListMoney.get(3).DetailsValue;
            }
            lv_top.setAdapter(new LetaoBillDetailTopAdapter(mContext, vo.ListMoney));
        }
        if(vo.ListInfo.size() > 0) {
            lv_bottom.setAdapter(new LetaoBillDetailBottomAdapter(mContext, vo.ListInfo));
        }
        loadingView.loadSuccess();
    }

    /**
     * 获取单条账单详情信息
     */
    private void getSingleBillingDetails() {

        // The nonce and timestamp are drawn once per call, so the same two values go into both the
        // signed string and the body parameters.
        String nonce = String.valueOf(random.nextInt(10));
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = sdfYear.format(curDate);

        List<String> signParamsList = new ArrayList<String>();
        signParamsList.add("b_app_id");
        signParamsList.add("b_token_id");
        signParamsList.add("b_timestamp");
        signParamsList.add("b_nonce");
        signParamsList.add("b_version");
        signParamsList.add("b_device_id");
        signParamsList.add("b_app_key");
        signParamsList.add("CommercialTenant");

        // The names are sorted by SortUtil before joining, so the signed string follows that order
        // rather than the order they were added in.
        signParamsList = SortUtil.listSort(signParamsList);
        StringBuilder builder = new StringBuilder();
        // Each sorted name is rewritten as name_value followed by &, so names a and b with values
        // 1 and 2 give "a_1&b_2&". The app id, app key, version and device id enter the signature
        // here but are not added as body parameters below.
        for (String value : signParamsList) {
            if (value.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (value.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (value.equals("b_timestamp")) {
                builder.append("b_timestamp_" + timestamp + "&");
            } else if (value.equals("b_nonce")) {
                builder.append("b_nonce_" + nonce + "&");
            } else if (value.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (value.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (value.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (value.equals("CommercialTenant")) {
                builder.append("CommercialTenant_" + mBillOrder + "&");
            }
        }
        // Drops the & left after the last pair, so "a_1&b_2&" becomes "a_1&b_2".
        String sign = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // Only the MD5 digest of the joined string is sent; the joined string itself is not.
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));

        // The order number is sent under the same name it is signed under.
        params.addBodyParameter("CommercialTenant", mBillOrder);

        HttpClientUtils.getSingleBillingDetails(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Puts the view into its loading state before the reply arrives.
                loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Two layers are parsed with fastjson: first the outer Response, then its data
                    // field as the detail object. An exception in either parse or in
                    // handleResponse lands in the catch and is shown as a failure.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoBillDetailVO vo = JSON.parseObject(response.data, LetaoBillDetailVO.class);
                    handleResponse(vo);
                    // The stored token is replaced only when the reply carries a non-empty one,
                    // and only after the detail has been handled, so a parse failure skips the
                    // update.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResponse(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Each retry draws a fresh nonce, timestamp and signature, since getSingleBillingDetails
        // builds them on every call.
        getSingleBillingDetails();
    }
}
