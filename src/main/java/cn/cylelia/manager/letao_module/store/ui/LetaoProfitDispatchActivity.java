/*
 * Commission-balance screen: it loads the withdrawable amount, an income breakdown and three web
 * addresses through a signed request, and lets the user start a withdrawal or open detail pages.
 * getProfitResultData signs and posts the request, and its callback passes the parsed result, or
 * null on failure, to handleResultData, which fills the views and ends the refresh and loading
 * states. The withdraw button first checks with the server through getTiXianInfo, then opens the
 * cash-out page under request code 1006, and onActivityResult reloads when that page returns OK.
 * Both requests replace the stored token whenever a reply carries a new one.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.ui.StoreGetCashActivity;
import cn.cylelia.manager.letao_module.store.adapter.LetaoProfitDispathOtherIncomeAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoProfitDispatchResultVO;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.home.ui.MyStorePromotionResultGODActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

public class LetaoProfitDispatchActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView ptr_sv_content;
    /**
     * Produces the one-digit nonce; nextInt(10) yields 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request time as a 14-digit yyyyMMddHHmmss string, which is both posted as
     * b_timestamp and included in the signature.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private TextView tv_able_money;
    private HeightFixedListView lv_other_income;
    private LoadingView mLoading;
    private LetaoProfitDispathOtherIncomeAdapter mIncomeAdapter;
    /**
     * Addresses from the last successful load; they stay null until then, so a click before data
     * arrives passes a null extra.
     */
    private String mInComeUrl,mOrderUrlStore,mOrderUrlHHR;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_profit_dispatch);
        init();
    }

    private void init() {
        findViewById(R.id.titlbar_bg).setBackgroundColor(Color.parseColor("#1677ff"));
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("佣金余额");

        ptr_sv_content = (PullToRefreshScrollView) findViewById(R.id.ptr_sv_content);
        ptr_sv_content.setOnRefreshListener(this);

        tv_able_money = (TextView) findViewById(R.id.tv_store_Profit_result_money);
        findViewById(R.id.tv_store_profit_result_take_out).setOnClickListener(this);
        findViewById(R.id.rela_store_fund_detail).setOnClickListener(this);
        lv_other_income = (HeightFixedListView) findViewById(R.id.lv_letao_profit_dispatch_other_income);
        findViewById(R.id.tv_letao_profit_dispatch_ygyjmcjs).setOnClickListener(this);
        findViewById(R.id.rela_store_develop_dispatch).setOnClickListener(this);
        findViewById(R.id.rela_store_promotion_result_fzhhrfc).setOnClickListener(this);
        findViewById(R.id.rela_store_promotion_result_good_fc).setOnClickListener(this);

        mLoading = (LoadingView) findViewById(R.id.common_loading);
        mLoading.setLoadCallback(this);

        // The first load shows the full loading view; pull-to-refresh reloads rely on the pull
        // indicator instead.
        getProfitResultData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                onBackPressed();
                break;
            case R.id.tv_store_profit_result_take_out:// 提现
                getTiXianInfo();
                break;
            case R.id.rela_store_fund_detail:// 资金明细
                startActivity(new Intent(mContext, LetaoStorefundDetailActivity.class)
                        .putExtra("from_type", "1"));
                break;
            // Opens the income explanation page at the address from the last load.
            case R.id.tv_letao_profit_dispatch_ygyjmcjs:
                startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", mInComeUrl));
                break;
            case R.id.rela_store_develop_dispatch:
                startActivity(new Intent(mContext, LetaoProfitMicroStoreDispatchActivity.class));
                break;
            case R.id.rela_store_promotion_result_fzhhrfc://分站&合伙人分成
                startActivity(new Intent(mContext, LetaoFzPartnerProfitActivity.class).putExtra("fromtpe", 0));
                break;
            case R.id.rela_store_promotion_result_good_fc:
                // Passes both order addresses to the result screen under order_left_url and
                // order_left_right.
                Intent intent = new Intent(mContext, MyStorePromotionResultGODActivity.class);
                intent.putExtra("order_left_url",mOrderUrlStore);
                intent.putExtra("order_left_right",mOrderUrlHHR);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getProfitResultData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Handles both success and failure of getProfitResultData: null means the request or the
     * parsing failed, so the pull indicator is stopped and the loading view switches to its
     * failure state. With data, the list adapter is replaced only when stat has entries, so an
     * empty or missing list leaves the previous rows on screen.
     */
    private void handleResultData(LetaoProfitDispatchResultVO vo) {
        if (vo == null) {
            ptr_sv_content.onRefreshComplete();
            mLoading.loadFailedsetContent();
            return;
        }
        mInComeUrl = vo.incomeUrl;
        mOrderUrlStore = vo.OrderUrlStore;
        mOrderUrlHHR = vo.OrderUrlHHR;
        tv_able_money.setText(vo.WithdrawalAmount);
        List<LetaoProfitDispatchResultVO.IncomeBean> list = vo.stat;
        if(null!=list&&list.size()>0){
            mIncomeAdapter = new LetaoProfitDispathOtherIncomeAdapter(mContext,list);
            lv_other_income.setAdapter(mIncomeAdapter);
        }
        ptr_sv_content.onRefreshComplete();
        mLoading.loadSuccess();
    }

    /**
     * 1006 is the request code getTiXianInfo uses to open the cash-out page; when that page
     * returns OK the balance is reloaded without the full loading view, since the amount may have
     * changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    getProfitResultData(false);
                    break;
            }
        }
    }

    /**
     * Signature: each key in paramList is written as key_value, the pairs are joined with & in the
     * order SortUtil.listSort returns, and MD5Util.MD5 hashes the result. Two keys give for
     * example a_1&b_2&, trimmed to a_1&b_2. Only the token, timestamp, nonce and sign are posted;
     * the app id, version, device id and app key go only into the hash.
     */
    private void getProfitResultData(final boolean showloding) {
        //拼接签名参数
        String login_rand = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        final List<String> paramList = new ArrayList<>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        List<String> sortStrList = SortUtil.listSort(paramList);
        StringBuilder sb = new StringBuilder();
        for (String key : sortStrList) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "APP_ID_PLACEHOLDER" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + login_rand + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "APP_KEY_PLACEHOLDER" + "&");
            }
        }
        String sbStr = sb.toString();
        // Drops the & after the last pair; the key list is never empty here, so there is always a
        // character to drop.
        sbStr = sbStr.substring(0, sbStr.length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        // The posted token must match the one hashed above; both are read from SharePre's token_id
        // within this call.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", login_rand);
        params.addBodyParameter("b_sign", MD5Util.MD5(sbStr));
        HttpClientUtils.getProfitDispatchResult(mContext, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // showloding is true for the first load and the reload button, and false
                        // for pull-to-refresh and the return from cash-out.
                        if (showloding) {
                            mLoading.loading();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String msg) {
                        handleResultData(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> obj) {
                        try {
                            Response response = JSON.parseObject(obj.result, Response.class);
                            // Two-stage parse: first the envelope, then its data field as the
                            // result; an exception in either step sends the failure path through
                            // handleResultData(null).
                            LetaoProfitDispatchResultVO vo = JSON.parseObject(response.data, LetaoProfitDispatchResultVO.class);
                            handleResultData(vo);
                            // A reply may carry a fresh token, which replaces the stored one so
                            // that the next signed request hashes and posts it.
                            if (!TextUtils.isEmpty(response.token_id))
                                SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                        } catch (Exception e) {
                            handleResultData(null);
                        }
                    }
                });
    }

    /**
     * Uses the same signing scheme as getProfitResultData with one extra key, getCashType fixed at
     * 1, which is both hashed and posted. A progress dialog covers the request and is dismissed on
     * success and on failure.
     */
    private void getTiXianInfo() {
        //拼接签名参数
        String login_rand = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String timestamp = sdfYear.format(date);
        final List<String> paramList = new ArrayList<>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        paramList.add("getCashType");//提现方式
        List<String> sortStrList = SortUtil.listSort(paramList);
        StringBuilder sb = new StringBuilder();
        for (String key : sortStrList) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_" + "APP_ID_PLACEHOLDER" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + login_rand + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_" + "APP_KEY_PLACEHOLDER" + "&");
            } else if (key.equals("getCashType")) {
                sb.append("getCashType_" + "1" + "&");
            }
        }
        String sbStr = sb.toString();
        sbStr = sbStr.substring(0, sbStr.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", login_rand);
        params.addBodyParameter("b_sign", MD5Util.MD5(sbStr));
        params.addBodyParameter("getCashType", "1");
        HttpClientUtils.getTiXianBeforeInfo(mContext, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String msg) {
                        dismissLD();
                        ToastUtil.showText(mContext,"服务器异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> obj) {
                        try {
                            dismissLD();
                            Response response = JSON.parseObject(obj.result, Response.class);
                            // Code 0 allows cash-out; -2 means withdrawals are suspended and shows
                            // the server message in a dialog; any other code shows that message as
                            // a toast.
                            if (0 == response.code) {
                                Intent intent = new Intent(mContext, StoreGetCashActivity.class);
                                intent.putExtra("get_cash_type", 1);
                                // Started for a result so that onActivityResult can refresh the
                                // balance when the page returns.
                                startActivityForResult(intent, 1006);
                            } else if (-2 == response.code) {
                                new CommonOnlyOneBtnDialog(mContext, 1)
                                        .setTitle("抱歉！提现功能暂停使用！").setContent(response.message).show();
                            } else {
                                ToastUtil.showText(mContext, response.message);
                            }
                            if (!TextUtils.isEmpty(response.token_id))
                                SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                        } catch (Exception e) {
                            ToastUtil.showText(mContext,"服务器异常，请稍后重试");
                        }
                    }
                });
    }

    @Override
    public void onClickReload() {
        // Retry from the loading view's failure state; it shows the loading view again while the
        // request runs.
        getProfitResultData(true);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller; the title-bar back button also routes through
        // here.
        setResult(RESULT_OK);
        finish();
    }
}
