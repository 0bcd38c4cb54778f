/*
 * Shows the detail of one fund transaction whose id arrives as the "itemId" intent extra. onCreate
 * binds the views and requests the record, and handleMoneyDetail renders the reply. getMoneyDetail
 * builds a form request whose b_sign is an MD5 over key_value pairs in sorted-key order, then
 * posts it through HttpClientUtils.setAdvancesBalanceInfo. Every outcome, including parse errors
 * and network failure, goes into handleMoneyDetail, where null means failure. The loading view's
 * reload callback repeats the same request, and a successful reply may replace the stored token_id
 * that signs the next call.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageMoneyDetailAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageMoneyDetailVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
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

/**
 * 乐淘管家交易详情
 */
public class LetaoManageMoneyDetailActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    //除 标题和 资金余额外 其他信息展示
    private HeightFixedListView lv_money_detail_content;
    private RelativeLayout rl_money_detail;
    private TextView tv_coupon_money;
    private TextView tv_store_name, tv_user_name, tv_store_phone;

    private LoadingView mLoadingView;
    /**
     * Transaction id sent as the Id parameter and signed as Id_<value>; onCreate replaces it with
     * the "itemId" extra when that extra is non-empty.
     */
    private String mId = "";

    private LetaoManageMoneyDetailAdapter mAdapter;

    /**
     * Source of the b_nonce value; nextInt(10) yields a single digit, 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Formats b_timestamp as 14 digits from year down to second, in the device's default time
     * zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_money_detail);
        // LetaoManageMoneyListActivity puts the tapped row's Id under this key.
        String itemId = getIntent().getStringExtra("itemId");
        if (!TextUtils.isEmpty(itemId)) {
            mId = itemId;
        } else {
            finish();
        }
        init();
        // true makes onStart show the full-screen loading state before the reply arrives.
        getMoneyDetail(true);
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("交易详情");

        lv_money_detail_content = (HeightFixedListView) findViewById(R.id.lv_letao_manage_shake_car_manage_money_detail_money);

        rl_money_detail = (RelativeLayout) findViewById(R.id.rl_letao_manage_shake_car_manage_money_detail_money);
        tv_coupon_money = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_money_detail_money);

        tv_store_name = (TextView) findViewById(R.id.tv_letao_manage_money_detail_store_name);
        tv_user_name = (TextView) findViewById(R.id.tv_letao_manage_money_detail_user_name);
        tv_store_phone = (TextView) findViewById(R.id.tv_letao_manage_money_detail_store_phone);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft://返回
                finish();
                break;
        }
    }

    //呈现详情
    private void handleMoneyDetail(LetaoManageMoneyDetailVO bean) {
        // Null is the shared failure signal from the catch in onSuccess and from onFailure, so the
        // loading view switches to its failed state, which offers reload.
        if (bean == null) {
            mLoadingView.loadFailedsetContent();
            return;
        }
        // Only the row container is toggled; the amount is shown as the raw string from the reply.
        if (TextUtils.isEmpty(bean.CouponMoney)) {//没有乐淘币时隐藏
            rl_money_detail.setVisibility(View.GONE);
        } else {
            rl_money_detail.setVisibility(View.VISIBLE);
            tv_coupon_money.setText(bean.CouponMoney);
        }
        // Concatenating with "" turns a null field into the text "null".
        tv_store_name.setText(bean.ShopName + "");
        tv_store_phone.setText(bean.Mobile + "");
        tv_user_name.setText(bean.RealName + "");

        List<LetaoManageTypeShakeCarVO> typelist = bean.Typelist;
        // When the type list is null or empty no adapter is set, so after a reload the list keeps
        // whatever an earlier adapter showed.
        if (typelist != null && typelist.size() > 0) {
            mAdapter = new LetaoManageMoneyDetailAdapter(mContext, typelist);
            lv_money_detail_content.setAdapter(mAdapter);
        }
        // Reached only for a non-null bean, after all fields are filled.
        mLoadingView.loadSuccess();
    }

    private void getMoneyDetail(final boolean load) {
        // Nonce, timestamp and token are read once per call so the signed string and the body
        // parameters carry identical values.
        final String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String b_timestamp = sdfYear.format(date);

        // Every key listed here needs a matching branch in the loop below, otherwise it
        // contributes nothing to the signed string.
        List<String> liststr = new ArrayList<>();
        liststr.add("b_app_id");
        liststr.add("b_token_id");
        liststr.add("b_timestamp");
        liststr.add("b_nonce");
        liststr.add("b_version");
        liststr.add("b_device_id");
        liststr.add("b_app_key");

        liststr.add("Id");

        // The order returned here fixes the order of segments in the string that b_sign is
        // computed over.
        List<String> sortedStr = SortUtil.listSort(liststr);

        StringBuilder temp = new StringBuilder();
        // Each key becomes a key_value& segment; the app id, version, device id and app key enter
        // only the signature and are not added to the body here.
        for (String str : sortedStr) {
            if (str.equals("b_app_id"))
                temp.append("b_app_id_APP_ID_PLACEHOLDER&");
            else if (str.equals("b_token_id"))
                temp.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            else if (str.equals("b_timestamp"))
                temp.append("b_timestamp_" + b_timestamp + "&");
            else if (str.equals("b_nonce"))
                temp.append("b_nonce_" + b_nonce + "&");
            else if (str.equals("b_version"))
                temp.append("b_version_" + AppConfig.APP_VERSION + "&");
            else if (str.equals("b_device_id"))
                temp.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            else if (str.equals("b_app_key"))
                temp.append("b_app_key_APP_KEY_PLACEHOLDER&");
            else if (str.equals("Id"))
                temp.append("Id_" + mId + "&");
        }
        // Drops the trailing '&', so for example "b_nonce_7&Id_42&" becomes "b_nonce_7&Id_42";
        // every listed key appends a segment, so there is always a character to drop.
        String md5Source = temp.toString().substring(0, temp.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(md5Source));

        params.addBodyParameter("Id", mId);

        HttpClientUtils.setAdvancesBalanceInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A malformed body, a null response or data that does not parse as the VO
                    // throws and lands in the catch, which shows the failure state.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoManageMoneyDetailVO bean = JSON.parseObject(response.data, LetaoManageMoneyDetailVO.class);
                    handleMoneyDetail(bean);
                    // The token is stored after rendering, so the next request, including a
                    // reload, signs with the token the server last returned; an empty token keeps
                    // the old one.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleMoneyDetail(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleMoneyDetail(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        // Reload passes true, so it shows the loading view just as the first load does.
        getMoneyDetail(true);
    }
}
