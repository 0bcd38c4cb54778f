/*
 * Shows a paged, pull-to-refresh list of LetaoProfitDispatchListDataVO records loaded through
 * HttpClientUtils.getDispatchData. initView wires the list, adapter and LoadingView, then requests
 * page 1. Pull-down resets mPageNum to 1, pull-up increments it, and the reload button repeats the
 * current page. Each request signs its parameters with an MD5 over sorted key_value pairs, posts
 * them, and passes the parsed list (or null on any failure) to handleResultData, which updates
 * mList, the list the adapter shows. A token_id returned by the server replaces the stored one.
 */
package cn.cylelia.manager.letao_module.store.ui;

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
import cn.cylelia.manager.letao_module.store.adapter.LetaoProfitMicroStorRateDispatchAdapter;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 旗下小店费率分成
 */
public class LetaoProfitMicroStoreRateDispatchActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback {

    /**
     * Mode.BOTH makes both pull directions fire the OnRefreshListener2 callbacks that drive
     * paging.
     */
    private PullToRefreshListView lv_content;

    private LetaoProfitMicroStorRateDispatchAdapter mAdapter;
    /**
     * 1-based page number, sent and signed as "index". It is raised before a load-more request and
     * lowered again in handleResultData when that page fails or comes back empty.
     */
    private int mPageNum = 1;
    /**
     * Kept as a string because it goes straight into the "size" body parameter and the signature.
     */
    private String mPageSize = "20";
    private String mDevType = "3";

    /**
     * The same instance is handed to mAdapter, so handleResultData changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<LetaoProfitDispatchListDataVO> mList = new ArrayList<>();

    private LoadingView mLoading;

    /**
     * Produces the nonce; nextInt(10) gives a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();

    /**
     * Gives the request timestamp as a 14-digit string with no separators, used in both the
     * signature and the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private TextView tv_dispatch_num, tv_dispatch_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_profit_micro_store_rate_dispatch);
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("旗下小店费率分成");

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_dispatch_content);
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        mAdapter = new LetaoProfitMicroStorRateDispatchAdapter(mContext, mList);
        lv_content.setAdapter(mAdapter);
        mLoading = (LoadingView) findViewById(R.id.common_loading_dispatch);
        mLoading.setLoadCallback(this);

        // The first load passes show=true so the LoadingView spinner covers the empty list.
        getDispatchDetail(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebarCommon_iv_btnLeft) {
            finish();
        }
    }

    /**
     * A null list means the request failed. Page 1 replaces the contents, and later pages append.
     * Example: a pull-up moves mPageNum from 2 to 3; if page 3 is empty, it drops back to 2 and a
     * toast shows, so the next pull-up asks for page 3 again.
     */
    private void handleResultData(List<LetaoProfitDispatchListDataVO> items) {
        if (items == null) {
            lv_content.onRefreshComplete();
            // Rolls back the increment from onPullUpToRefresh so a retry asks for the same page.
            // Page 1 is never lowered below 1.
            if (mPageNum > 1) {
                mPageNum--;
            }
            mLoading.loadFailed();
            return;
        }

        if (mPageNum == 1) {
            // An empty first page clears any old rows and shows the empty state instead of
            // loadSuccess.
            if (items.size() == 0) {
                lv_content.onRefreshComplete();
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mLoading.loadStoreEmpty("暂无数据");
                return;
            }
            mList.clear();
            mList.addAll(items);
        } else {
            if (items.size() == 0) {
                mPageNum--;
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            } else {
                mList.addAll(items);
            }
        }

        // onRefreshComplete runs on every path so the pull indicator always stops.
        lv_content.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        mLoading.loadSuccess();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // show=false because the list's own pull indicator already shows progress.
        mPageNum = 1;
        getDispatchDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request so the signature and the "index" parameter both use the
        // new page.
        mPageNum++;
        getDispatchDetail(false);
    }

    @Override
    public void onClickReload() {
        // Repeats the request for the current mPageNum with the full-screen spinner.
        getDispatchDetail(true);
    }

    /**
     * Builds and posts one signed page request. The nonce and timestamp are made once and used in
     * both the signature and the body, so the server can recompute the same MD5.
     */
    private void getDispatchDetail(final boolean show) {
        final String nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        final String timestamp = sdfYear.format(currentTime);

        /**
         * 参数签名
         */
        List<String> paramList = new ArrayList<String>();
        paramList.add("b_app_id");
        paramList.add("b_token_id");
        paramList.add("b_timestamp");
        paramList.add("b_nonce");
        paramList.add("b_version");
        paramList.add("b_device_id");
        paramList.add("b_app_key");
        paramList.add("index");
        paramList.add("size");
        paramList.add("DevType");
        paramList.add("SeachTime");
        paramList.add("SeachType");
        //排序
        List<String> sortList = SortUtil.listSort(paramList);
        //签名原串
        StringBuilder stringBuilder = new StringBuilder();
        // Each key in the order SortUtil.listSort returns becomes "key_value&". With mPageNum 2,
        // for example, "index" adds "index_2&".
        for (String key : sortList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp" + "_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce" + "_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("index")) {
                stringBuilder.append("index" + "_" + mPageNum + "&");
            } else if (key.equals("size")) {
                stringBuilder.append("size" + "_" + mPageSize + "&");
            } else if (key.equals("DevType")) {
                stringBuilder.append("DevType" + "_" + mDevType + "&");
            } else if (key.equals("SeachTime")) {
                // SeachTime and SeachType are signed with empty values to match the empty body
                // parameters sent below.
                stringBuilder.append("SeachTime" + "_" + "" + "&");
            } else if (key.equals("SeachType")) {
                stringBuilder.append("SeachType" + "_" + "" + "&");
            }
        }
        // Removes the final '&'. The key list is never empty, so the string always has at least
        // one character.
        String sourceStr = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        //MD5签名
        String MD5Str = MD5Util.MD5(sourceStr);

        // b_app_id, b_version, b_device_id and b_app_key go only into the signature. The body
        // built here carries the token, timestamp, nonce, sign and the query fields.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Str);

        params.addBodyParameter("index", String.valueOf(mPageNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("DevType", String.valueOf(mDevType));
        params.addBodyParameter("SeachTime", "");
        params.addBodyParameter("SeachType", "");

        HttpClientUtils.getDispatchData(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (show) {
                    mLoading.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response res = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 is read as success. Any other code goes to the failure path.
                    if (res.code == 0) {
                        List<LetaoProfitDispatchListDataVO> items = JSON.parseArray(res.data, LetaoProfitDispatchListDataVO.class);
                        handleResultData(items);

                    } else {
                        handleResultData(null);
                    }

                    // A new token_id is saved after the result is handled, so the next request
                    // signs with it.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors, including a null res, end in the failure path.
                    handleResultData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResultData(null);
            }
        });
    }
}
