/*
 * Shows the merchant's settlement cards in two sections and lets the user start adding a card.
 * onCreate reads getCashType, binds views and calls getBankCardInfoMD. That method signs the
 * request with an MD5 over sorted key_value pairs and posts it through HttpClientUtils. The reply
 * is parsed with fastjson into CardInfoManageVO and passed to handleBankCardInfo, which fills each
 * section through LetaoManageCardInfoAdapter or puts the LoadingView in its failed state;
 * reloading from there repeats the request. The add button opens ChooseBillTypeActivity only when
 * the server's CanAddBankCard flag is "1".
 */
package cn.cylelia.manager.getcash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.adapter.LetaoManageCardInfoAdapter;
import cn.cylelia.manager.getcash.bean.CardInfoManageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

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
 * 管理结算卡页面
 */
public class CardInfoManageActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {
    /**
     * Copied from the last successful load; it stays empty before that, so the add button does
     * nothing until data arrives.
     */
    private String mCanAddBankCard = "";
    /**
     * Forwarded unchanged to the request, both list adapters and ChooseBillTypeActivity.
     */
    private int getCashType;
    private TextView tv_btnRight;
    private LinearLayout ll_content_one, ll_content_two;
    private TextView tv_title_one, tv_title_two, tv_tips;

    private HeightFixedListView lv_one, lv_two;

    private LoadingView mLoadingView;
    /**
     * Source of the nonce; each request draws a single digit from 0 to 9.
     */
    private Random random = new Random();
    /**
     * Formats the request timestamp as 14 digits, year through second, in the device's default
     * time zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info_manage);
        // Falls back to 1 when the launching intent has no extra.
        getCashType = getIntent().getIntExtra("getCashType", 1);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("管理结算信息");
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setText("添加卡");
        tv_btnRight.setVisibility(View.VISIBLE);
        ll_content_one = (LinearLayout) findViewById(R.id.ll_card_info_manage_content_one);
        ll_content_two = (LinearLayout) findViewById(R.id.ll_card_info_manage_content_two);
        tv_title_one = (TextView) findViewById(R.id.tv_card_info_manage_title_one);
        tv_title_two = (TextView) findViewById(R.id.tv_card_info_manage_title_two);
        lv_one = (HeightFixedListView) findViewById(R.id.lv_card_info_manage_one);
        lv_two = (HeightFixedListView) findViewById(R.id.lv_card_info_manage_two);
        tv_tips = (TextView) findViewById(R.id.tv_card_info_manage_tip);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview_common);
        mLoadingView.setLoadCallback(this);
        // The first load starts here, and onClickReload repeats it.
        getBankCardInfoMD();
    }

    /**
     * Receives either a parsed response or null for any network, parse or rendering failure; null
     * only switches the loading view to its failed state.
     */
    private void handleBankCardInfo(CardInfoManageVO data) {
        if (data != null) {
            mCanAddBankCard = data.CanAddBankCard;
            tv_tips.setText(data.Tips);
            // A section is shown only when its list has entries. A missing FirstCatInfo,
            // SecondCatInfo or list throws here, and the catch in onSuccess turns that into the
            // failed state.
            if (data.FirstCatInfo.list.size() > 0) {
                ll_content_one.setVisibility(View.VISIBLE);
                tv_title_one.setText(data.FirstCatInfo.CatName);
                lv_one.setAdapter(new LetaoManageCardInfoAdapter(this, data.FirstCatInfo.list, getCashType));
            } else {
                ll_content_one.setVisibility(View.GONE);
            }
            if (data.SecondCatInfo.list.size() > 0) {
                tv_title_two.setText(data.SecondCatInfo.CatName);
                lv_two.setAdapter(new LetaoManageCardInfoAdapter(this, data.SecondCatInfo.list, getCashType));
                ll_content_two.setVisibility(View.VISIBLE);
            } else {
                ll_content_two.setVisibility(View.GONE);
            }
            mLoadingView.loadSuccess();
        } else {
            mLoadingView.loadFailedsetContent();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight:
                // Comparing against the literal keeps a null flag from throwing. This page then
                // finishes, so backing out of the new flow does not return here.
                if ("1".equals(mCanAddBankCard)) {
                    startActivity(new Intent(mContext, ChooseBillTypeActivity.class).putExtra("getCashType", getCashType));
                    finish();
                }
                break;
        }
    }

    /**
     * Builds a signature source from the eight parameter names in sorted order, hashes it with MD5
     * as b_sign, and posts it with the token, timestamp, nonce and getCashType.
     */
    private void getBankCardInfoMD() {
        String nonce = String.valueOf(random.nextInt(10));
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String timestamp = sdfYear.format(curDate);
        List<String> paramList = new ArrayList<>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        paramList.add("getCashType");
        // The signature depends on this order, so changing SortUtil or any key name changes
        // b_sign.
        List<String> finalList = SortUtil.listSort(paramList);
        StringBuilder sb = new StringBuilder();
        // Each key becomes key_value&; for example, a getCashType of 2 gives getCashType_2&.
        for (String key : finalList) {
            if (key.equals("b_app_id")) {
                // The app id and app key appear only in the signed text; they are not added to the
                // body below.
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("getCashType")) {
                sb.append("getCashType_" + getCashType + "&");
            }
        }
        // Drops the trailing & so the source ends with the last value.
        String signSource = sb.toString().substring(0, sb.toString().length() - 1);
        final RequestParams params = new RequestParams();
        // The token is read again here, so it matches the signed value unless storage changes in
        // between.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("getCashType", String.valueOf(getCashType));
        HttpClientUtils.getBankCardInfoMD(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows the loading state before the request runs.
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    LogUtil.e("myapp", "getBankCardInfoMD==" + response.data);
                    // response.data is itself a JSON string, parsed a second time into the view
                    // object.
                    CardInfoManageVO vo = JSON.parseObject(response.data, CardInfoManageVO.class);
                    handleBankCardInfo(vo);
                    // A rotated token is saved only when non-empty, and only after the page has
                    // been filled, so an exception earlier in the try skips the save.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleBankCardInfo(null);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                handleBankCardInfo(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        getBankCardInfoMD();
    }

}
