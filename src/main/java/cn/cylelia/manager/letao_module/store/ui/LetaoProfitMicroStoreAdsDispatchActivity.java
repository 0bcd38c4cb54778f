/*
 * Shows a paged list of ad share records for the stores under this account, and lets the user
 * switch between two search types with a radio group. Every load goes through getDispatchDetail,
 * which builds a signed POST request from the current page number and search type. Its callback
 * passes the parsed list, or null on any failure, to handleResultData. That method either rebuilds
 * the adapter for page 1 or appends later pages to the list the adapter already holds. The page
 * counter mPageNum is shared state: gestures and radio changes set or raise it before a request,
 * and handleResultData lowers it when a later page fails.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.adapter.LetaoProfitMicroStorAdsDispatchAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoProfitDispatchListDataVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 旗下小店广告分成
 */
public class LetaoProfitMicroStoreAdsDispatchActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, LoadingView.LoadingCallback,RadioGroup.OnCheckedChangeListener {

    /**
     * Recreated on every successful page-1 load, so it always renders with the mSearchType that
     * was current for that load.
     */
    private LetaoProfitMicroStorAdsDispatchAdapter mAdapter;
    /**
     * Null until the first page-1 result arrives; after that it is the same list object the
     * adapter was built with, so addAll on it changes what the adapter shows.
     */
    private List<LetaoProfitDispatchListDataVO> mList;
    /**
     * 1-based page index sent as "index"; it is changed before each request, not after the
     * response.
     */
    private int mPageNum = 1;
    private String mPageSize = "20";
    private String mDevType = "2";
    /**
     * "1" is sent for the day radio button and "2" for the month button; the value is also passed
     * to the adapter.
     */
    private String mSearchType = "1";
    /**
     * nextInt(10) gives a nonce from 0 to 9, sent as a single character.
     */
    private Random random = new Random();
    /**
     * Produces a 14-digit local timestamp from year down to seconds, used both in the signature
     * and in the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private PullToRefreshListView lv_content;
    private LoadingView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_profit_micro_store_ads_dispatch);
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("旗下小店广告分成");

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_store_ads_dispatch_check);
        radioGroup.setOnCheckedChangeListener(this);

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_dispatch_content);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page), which reach
        // onPullDownToRefresh and onPullUpToRefresh.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);

        mLoading = (LoadingView) findViewById(R.id.common_loading);
        mLoading.setLoadCallback(this);

        // The first load passes true so onStart shows the loading view's spinner.
        getDispatchDetail(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }
    }

    /**
     * 处理数据
     */
    private void handleResultData(List<LetaoProfitDispatchListDataVO> data) {
        // Null covers a network failure, a non-zero server code and any exception while parsing.
        // If a pull-up had moved the page from 2 to 3 and it failed, the counter returns to 2, so
        // the next pull-up asks for page 3 again.
        if (data == null) {
            if (mPageNum > 1) {
                mPageNum--;
            }
            // The pull indicator must be closed on every path, or the list stays in its refreshing
            // state.
            lv_content.onRefreshComplete();
            mLoading.loadFailed();
            return;
        }

        // Page 1 replaces both the list and the adapter, so the rows drawn with an earlier search
        // type are dropped.
        if (mPageNum == 1) {
            mList = data;
            mAdapter = new LetaoProfitMicroStorAdsDispatchAdapter(mContext, data, mSearchType);
            lv_content.setAdapter(mAdapter);

            // An empty first page shows the empty message and returns before loadSuccess.
            if (data.size() == 0) {
                lv_content.onRefreshComplete();
                mLoading.loadStoreEmpty("暂无数据");
                return;
            }

        } else {
            if (data.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            } else {

                // Appending to mList changes the adapter's own data, so a notify is enough without
                // setting a new adapter.
                mList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

        }

        lv_content.onRefreshComplete();
        mLoading.loadSuccess();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
        // Pull-down goes back to page 1 without the full-screen spinner.
        mPageNum = 1;
        getDispatchDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
        // Raised before the request; handleResultData lowers it again if this page fails.
        mPageNum++;
        getDispatchDetail(false);
    }

    @Override
    public void onClickReload() {
        // Reload repeats the request for whatever page mPageNum holds, with the spinner shown.
        getDispatchDetail(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_ads_dispatch_day_check:
                // Changing the search type starts again from page 1 so that pages of different
                // types are never mixed.
                mPageNum = 1;
                mSearchType = "1";
                getDispatchDetail(true);
                break;
            case R.id.rb_ads_dispatch_month_check:
                mPageNum = 1;
                mSearchType = "2";
                getDispatchDetail(true);
                break;
            default:
                break;
        }
    }

    /**
     * 请求数据
     */
    private void getDispatchDetail(final boolean show) {
        // nonce and time are computed once so that the signed text and the body parameters carry
        // the same values.
        String nonce = String.valueOf(random.nextInt(10));
        Date nowTime = new Date();
        String time = sdfYear.format(nowTime);
        List<String> keyList = new ArrayList<String>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("index");
        keyList.add("size");
        keyList.add("DevType");
        keyList.add("SeachTime");
        keyList.add("SeachType");

        // The signature text is built in the order SortUtil.listSort returns, each key appended as
        // "key_value&".
        List<String> keys = SortUtil.listSort(keyList);
        StringBuilder sbPlain = new StringBuilder();
        for (String key : keys) {
            if (key.equals("b_app_id")) {
                sbPlain.append("b_app_id_APP_ID_PLACEHOLDER&");
            } else if (key.equals("b_token_id")) {
                sbPlain.append("b_token_id_"
                        + SharePre.getInstance(mContext).getValue("token_id", "")
                        + "&");
            } else if (key.equals("b_timestamp")) {
                sbPlain.append("b_timestamp_" + time + "&");
            } else if (key.equals("b_nonce")) {
                sbPlain.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                sbPlain.append("b_version_" + AppConfig.APP_VERSION
                        + "&");
            } else if (key.equals("b_device_id")) {
                sbPlain.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sbPlain.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (key.equals("index")) {
                sbPlain.append("index_" + mPageNum + "&");
            } else if (key.equals("size")) {
                sbPlain.append("size_" + mPageSize + "&");
            } else if (key.equals("DevType")) {
                sbPlain.append("DevType_" + mDevType + "&");
            } else if (key.equals("SeachTime")) {
                // SeachTime is signed with an empty value, matching the empty body parameter sent
                // below.
                sbPlain.append("SeachTime_" + "&");
            } else if (key.equals("SeachType")) {
                sbPlain.append("SeachType_" + mSearchType + "&");
            }
        }

        // Drops the trailing "&"; for example "index_1&size_20&" becomes "index_1&size_20". The
        // key list is fixed at twelve entries, so the builder is never empty here.
        String sign_plain = sbPlain.toString()
                .substring(0, sbPlain.toString().length() - 1);

        // b_app_id, b_version, b_device_id and b_app_key appear only in the signed text, not in
        // the body.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", time);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_plain));
        params.addBodyParameter("index", String.valueOf(mPageNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("DevType", mDevType);
        params.addBodyParameter("SeachTime", "");
        params.addBodyParameter("SeachType", mSearchType);

        HttpClientUtils.getDispatchData(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // show only decides whether the spinner appears; the result handling is the same
                // either way.
                if (show) {
                    mLoading.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // code 0 means success, and data is then parsed as a JSON array of records.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        List<LetaoProfitDispatchListDataVO> list = JSON.parseArray(response.data, LetaoProfitDispatchListDataVO.class);
                        handleResultData(list);
                    } else {
                        handleResultData(null);
                    }

					/*
                     * token_id不为空的时候，需要更新
					 */
                    if (!TextUtils.isEmpty(response.token_id)) {
                        // The stored token is replaced even when code is non-zero, as long as the
                        // response parsed and carried a token.
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field goes down the same failure path as an
                    // error code.
                    handleResultData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport error lowers the page counter and shows the failed state, like any
                // other failure.
                handleResultData(null);
            }
        });
    }
}
