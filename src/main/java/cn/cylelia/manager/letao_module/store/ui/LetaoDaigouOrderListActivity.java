/*
 * Shows a paged, single-column list of purchasing orders from the server, with keyword search and
 * a separate filter screen. Every load goes through getSmallShopPurchasingOrder, which signs the
 * page number, page size, keyword, search type, time type and time with an MD5 digest and posts
 * them. Its callback parses the reply and passes the rows to handleResponse, which either replaces
 * the adapter's data or appends to it. Search, filter results and pull-down reset mStartNum to 1
 * before loading, and pull-up increments it first. A token_id in the reply is stored for the next
 * signed request.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.adapter.LetaoDaigouOrderDetailAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoDaigouOrderVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
 * 代购订单明细列表
 */
public class LetaoDaigouOrderListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback {

    private PullToRefreshGridView gv_content;
    /**
     * Rows shown by the adapter; on page 1 this field is replaced by the parsed list itself, and
     * on later pages new rows are appended to it.
     */
    private List<LetaoDaigouOrderVO> mBeans = new ArrayList<LetaoDaigouOrderVO>();
    private LetaoDaigouOrderDetailAdapter mAdpater;
    /**
     * 1-based page index sent as index. It is changed before a request and read again in
     * handleResponse to choose between replacing and appending, so it must not change in between.
     */
    private int mStartNum = 1;
    /**
     * Kept as a string because it goes straight into both the signed string and the body.
     */
    private String mPageSize = "20";
    private String mSearchContent = "";
    /**
     * Filter values start as "0", "0" and empty and are overwritten by whatever the filter screen
     * returns; they are handed back to that screen so it can show the current choice.
     */
    private String mSearchType = "0";
    private String mTimeType = "0";
    private String mSeachTime = "";
    /**
     * Display text for the chosen time; it only round-trips through the filter screen and is never
     * signed or sent.
     */
    private String mTvSeachTime = "";
    private LoadingView loadingView;
    private Random random = new Random();
    /**
     * Formats the request timestamp as 14 digits, year down to second, in the device's default
     * time zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private EditText et_search;
    private ImageView iv_btnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_daigou_order_list);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("订单明细");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);

        et_search = (EditText) findViewById(R.id.et_letao_daigou_order_list_search);
        findViewById(R.id.tv_letao_daigou_order_list_search).setOnClickListener(this);

        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
//        添加上下拉刷新
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        //GridView设置为单列
        gv_content.getRefreshableView().setNumColumns(1);

        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);

        // The first load passes true so the loading view switches to its loading state; pull
        // refreshes pass false.
        getSmallShopPurchasingOrder(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // The current filter values go to the filter screen, and its answer comes back in
                // onActivityResult under request code 1001.
                Intent intent = new Intent(mContext, LetaoDaigouOrderFilterActivity.class);
                intent.putExtra("filter_type", mSearchType);
                intent.putExtra("filter_time_type", mTimeType);
                intent.putExtra("filter_data", mSeachTime);
                intent.putExtra("filter_tv_data", mTvSeachTime);
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            case R.id.tv_letao_daigou_order_list_search:
                hideSoftInputFromWindow();
                // The trimmed text stays the keyword for every later page, so pull-up keeps paging
                // through the same search until the next one.
                mSearchContent = et_search.getText().toString().trim();
                // Restarting at page 1 makes handleResponse replace the list instead of appending
                // to it.
                mStartNum = 1;
                getSmallShopPurchasingOrder(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads page 1 without switching the loading view to its loading state.
        mStartNum = 1;
        getSmallShopPurchasingOrder(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before the request; handleResponse steps it back if that page fails or
        // is empty, for example 3 becomes 4 and returns to 3.
        mStartNum += 1;
        getSmallShopPurchasingOrder(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1001 replaces all four filter values and reloads from page
        // 1; any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    String filter_type = data.getStringExtra("filter_type");
                    String filter_time_type = data.getStringExtra("filter_time_type");
                    String filter_data = data.getStringExtra("filter_data");
                    String filter_tv_data = data.getStringExtra("filter_tv_data");
                    mSearchType = filter_type;
                    mSeachTime = filter_data;
                    mTimeType = filter_time_type;
                    mTvSeachTime = filter_tv_data;
                    mStartNum = 1;
                    getSmallShopPurchasingOrder(true);
                    break;
            }
        }
    }

    /**
     * A null list means the request or its parsing failed. Every branch calls onRefreshComplete so
     * the pull header is released.
     */
    private void handleResponse(List<LetaoDaigouOrderVO> beans) {
        if (beans == null) {
            // A failed later page steps mStartNum back so the next pull-up asks for the same page
            // again; page 1 stays at 1.
            if (mStartNum > 1) {
                mStartNum -= 1;
            }
            loadingView.loadFailedsetContent();
            gv_content.onRefreshComplete();
            return;
        }
        // An empty first page is shown through the same failed state as an error, while an empty
        // later page only shows a toast and steps the page back.
        if (mStartNum == 1) {
            if (beans.size() == 0) {
                loadingView.loadFailedsetContent();
                gv_content.onRefreshComplete();
                return;
            }
        } else {
            if (beans.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                mStartNum -= 1;
                gv_content.onRefreshComplete();
                return;
            }
        }

        // Page 1 gets a new adapter around the returned list; later pages add to the existing list
        // and notify the adapter.
        if (mStartNum == 1) {
            mBeans = beans;
            mAdpater = new LetaoDaigouOrderDetailAdapter(mContext, mBeans);
            gv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(beans);
            mAdpater.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    /**
     * 获取代购订单明细
     */
    private void getSmallShopPurchasingOrder(final boolean isload) {
        // The nonce is one random digit from 0 to 9; it and the timestamp are computed once so the
        // signed string and the body carry the same values.
        String nonce = String.valueOf(random.nextInt(10));
        Date now = new Date();
        final String timestamp = sdfYear.format(now);
        // Names of every signed field, the common b_ fields and this call's own; SortUtil.listSort
        // orders them before the sign string is built.
        List<String> datas = new ArrayList<String>();
        datas.add("b_app_id");
        datas.add("b_token_id");
        datas.add("b_timestamp");
        datas.add("b_nonce");
        datas.add("b_version");
        datas.add("b_device_id");
        datas.add("b_app_key");

        datas.add("index");
        datas.add("size");
        datas.add("Seachkey");
        datas.add("SearchType");
        datas.add("SeachTime");
        datas.add("TimeType");
        List<String> sortList = SortUtil.listSort(datas);
        StringBuilder sb = new StringBuilder();
        // Each name becomes name_value& with the value current at this moment, e.g. index with
        // mStartNum 2 adds index_2&, and an empty keyword still adds Seachkey_&.
        for (String string : sortList) {
            if (string.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
            //接口自定义参数
            else if (string.equals("index")) {
                sb.append("index_" + mStartNum + "&");
            } else if (string.equals("size")) {
                sb.append("size_" + mPageSize + "&");
            } else if (string.equals("Seachkey")) {
                sb.append("Seachkey_" + mSearchContent + "&");
            } else if (string.equals("SearchType")) {
                sb.append("SearchType_" + mSearchType + "&");
            } else if (string.equals("SeachTime")) {
                sb.append("SeachTime_" + mSeachTime + "&");
            } else if (string.equals("TimeType")) {
                sb.append("TimeType_" + mTimeType + "&");
            }
        }
        // Drops the trailing & before hashing; the list always has 13 names, so the builder is
        // never empty here.
        sb = new StringBuilder(sb.substring(0, sb.toString().length() - 1));

        // This body holds the token, timestamp, nonce and MD5 sign plus the same custom values
        // that were signed; app id, version, device id and app key are not added to params here
        // and only enter the signed string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sb.toString()));

        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("Seachkey", mSearchContent);
        params.addBodyParameter("SearchType", mSearchType);
        params.addBodyParameter("SeachTime", mSeachTime);
        params.addBodyParameter("TimeType", mTimeType);

        HttpClientUtils.getSmallShopPurchasingOrder(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // isload decides whether the loading view shows its loading state; pull refreshes
                // pass false.
                if (isload) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The envelope's data field is itself a JSON array string and is parsed a
                    // second time into order rows; any exception, including a null envelope, is
                    // handled like a network failure.
                    Response data = JSON.parseObject(responseInfo.result, Response.class);
                    // 只记录业务数据，不记录返回的token
                    LogUtil.e("myapp", "getSmallShopPurchasingOrder==" + data.data);
                    List<LetaoDaigouOrderVO> beans = JSON.parseArray(data.data, LetaoDaigouOrderVO.class);
                    handleResponse(beans);

                    // A non-empty token_id replaces the stored token, which the next request both
                    // signs and sends.
                    if (!TextUtils.isEmpty(data.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", data.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures take the same path as a null list.
                handleResponse(null);
            }
        });
    }

    @Override
    public void onClickReload() {
        getSmallShopPurchasingOrder(true);
    }
}
