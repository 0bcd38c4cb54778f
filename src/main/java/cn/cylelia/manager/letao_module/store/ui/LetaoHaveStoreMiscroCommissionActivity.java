/*
 * Shows a paged, pull-to-refresh list of commission records, loaded from one of two endpoints
 * chosen by the "from_type" extra. A value of 1 queries by store number; any other value queries
 * by partner phone. The search button, tab filter, filter-screen result, reload and pull gestures
 * all update shared query state (search text, order state, date filter, page) and then call the
 * matching loader. Each loader signs its parameters, posts them and passes the parsed list to
 * handleResultData, which either replaces or appends to the adapter's list and updates the loading
 * view.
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
import cn.cylelia.manager.letao_module.store.adapter.LetaoHaveStoreMiscroCommissionAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoHaveStoreMiscroCommissionVO;
import cn.cylelia.manager.letao_module.store.view.LetaoHaveStoreMiscroCommissionDetailTabView;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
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
 * 佣金明细
 */
public class LetaoHaveStoreMiscroCommissionActivity extends BaseActivity implements
        View.OnClickListener, LetaoHaveStoreMiscroCommissionDetailTabView.OnTabActionListener,
        LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2 {
    private TextView tv_title;
    private ImageView iv_btnRight;
    private LetaoHaveStoreMiscroCommissionDetailTabView tabView;
    private LoadingView mLoading;
    private String mTitle;
    /**
     * Tab state sent and signed as "orderType"; only onTabFilterBy changes it.
     */
    private int mOrderState = 0;
    private EditText et_search;
    /**
     * 1-based page index, sent and signed as "index". Every new query resets it to 1 and pull-up
     * increments it. handleResultData treats 1, or any page while no list is held yet, as
     * "replace the list" and anything else as "append".
     */
    private int mPageNum = 1;
    /**
     * Kept as a string because it goes straight into both the signature and the body as "size".
     */
    private String mPageSize = "10";
    private PullToRefreshListView lv_content;
    private LetaoHaveStoreMiscroCommissionAdapter mAdapter;
    private List<LetaoHaveStoreMiscroCommissionVO> mBean;
    /**
     * Sent as "storeNo" when mFromType is 1, otherwise as "ContractPhone". Only the search button
     * and a tab change re-read it from the edit text, so typing alone does not alter later page
     * loads.
     */
    private String mSearchContent = "";
    /**
     * Date chosen on the filter screen, sent as "SeachTime". It is in year-month-day form for a
     * day filter and year-month form for a month filter.
     */
    private String mSeachTime = "";
    /**
     * Sent as "SeachType". It stays "0" until the filter screen returns "1" (day) or "2" (month).
     */
    private String mSeachType = "0";

    // 筛选日期
    private String mTvSeachTime = "";
    /**
     * Chooses the endpoint and search field: 1 uses store number, anything else uses partner
     * phone.
     */
    private int mFromType = 1;

    // 随机数生成器
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit timestamp that is both signed and sent as "b_timestamp".
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_have_store_miscro_commission_detail);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        // Defaults to 1 when the extra is absent.
        mFromType = intent.getIntExtra("from_type", 1);
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_white_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);
        tv_title.setText(mTitle);
        tabView = (LetaoHaveStoreMiscroCommissionDetailTabView) findViewById(R.id.letao_goods_detail_tab);
        tabView.setTabListener(this);
        et_search = (EditText) findViewById(R.id.et_letao_bill_list_search);
        findViewById(R.id.tv_letao_bill_list_search).setOnClickListener(this);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_goods_order_content);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        mLoading = (LoadingView) findViewById(R.id.common_loading_order_detail);
        mLoading.setLoadCallback(this);
        // Picks the hint text and the first query; the first load shows the full-screen loading
        // view.
        if (1 == mFromType) {
            et_search.setHint("请输入小店编号");
            getSmallShopPromotionOrder(true);
        } else {
            et_search.setHint("请输入合伙人手机号");
            getMemberPromotionOrder(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // Passes the current filter so the filter screen can pre-select it.
                Intent intent = new Intent(mContext, LetaoHaveStoreMiscroCommissionFilterActivity.class);
                intent.putExtra("filter_type", mSeachType);
                intent.putExtra("filter_data", mSeachTime);
                intent.putExtra("filter_tv_data", mTvSeachTime);
                // The request code 1001 is what onActivityResult matches.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom,
                        R.anim.activity_standby);
                break;
            case R.id.tv_letao_bill_list_search:
                mSearchContent = et_search.getText().toString().trim();
                // Resetting to page 1 makes handleResultData replace the list instead of appending
                // to it.
                mPageNum = 1;
                if (1 == mFromType) {
                    getSmallShopPromotionOrder(true);
                } else {
                    getMemberPromotionOrder(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancel, close or back leave the filter unchanged because no RESULT_OK is set in those
        // cases.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1001) {
            String filter_type = data.getStringExtra("filter_type");
            String filter_data = data.getStringExtra("filter_data");
            String filter_tv_data = data.getStringExtra("filter_tv_data");
            mSeachTime = filter_data;
            mSeachType = filter_type;
            mTvSeachTime = filter_tv_data;
            mPageNum = 1;
            if (1 == mFromType) {
                getSmallShopPromotionOrder(true);
            } else {
                getMemberPromotionOrder(true);
            }
        }
    }

    @Override
    public void onTabFilterBy(int state) {
        // Picks up the typed search text as well, so a tab change also applies any pending search.
        mSearchContent = et_search.getText().toString().trim();
        mPageNum = 1;
        this.mOrderState = state;
        if (1 == mFromType) {
            getSmallShopPromotionOrder(true);
        } else {
            getMemberPromotionOrder(true);
        }
    }

    /**
     * Applies one page of results. A null list means a network or parse failure. In both the
     * failure and the "no more data" branches, the page counter is stepped back so the next
     * pull-up retries the same page. Example: on page 2, pull-up sets mPageNum to 3; an empty
     * reply drops it back to 2 and shows a toast. The refresh indicator is stopped on every path.
     */
    private void handleResultData(List<LetaoHaveStoreMiscroCommissionVO> res) {
        if (res == null) {
            if (mPageNum > 1) mPageNum--;
            mLoading.loadOrderFailed();
            lv_content.onRefreshComplete();
        } else {
            // Page 1, or no list held yet, means replace. An empty first page shows the empty
            // state and leaves any earlier list and adapter untouched.
            if (mPageNum == 1 || mBean == null) {
                if (res.size() == 0) {
                    if (mPageNum > 1) mPageNum--;
                    mLoading.loadEmptyData();
                    lv_content.onRefreshComplete();
                    return;
                }
                // A fresh adapter is built around the new list, and later pages append to this
                // same list object.
                mBean = res;
                mAdapter = new LetaoHaveStoreMiscroCommissionAdapter(mContext, mBean, mFromType);
                lv_content.setAdapter(mAdapter);
            } else if (res == null || res.size() == 0) {
                mPageNum--;
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                lv_content.onRefreshComplete();
                return;
            } else {
                // Appends in place so the adapter sees the new rows after notifyDataSetChanged.
                mBean.addAll(res);
                mAdapter.notifyDataSetChanged();
            }
            mLoading.loadSuccess();
            lv_content.onRefreshComplete();
        }

    }

    @Override
    public void onClickReload() {
        if (1 == mFromType) {
            getSmallShopPromotionOrder(true);
        } else {
            getMemberPromotionOrder(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Passes false so the full-screen loading view stays hidden while the list shows its own
        // pull indicator.
        mPageNum = 1;
        if (1 == mFromType) {
            getSmallShopPromotionOrder(false);
        } else {
            getMemberPromotionOrder(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before the request; handleResultData undoes this if the page fails or
        // is empty.
        mPageNum++;
        if (1 == mFromType) {
            getSmallShopPromotionOrder(false);
        } else {
            getMemberPromotionOrder(false);
        }
    }

    /**
     * Loads commission records filtered by store number. The signature string joins every key in
     * keyList, in the order SortUtil.listSort returns, as key_value pairs separated by "&" (for
     * example "index_1&size_10"), and sends its MD5 as "b_sign". The app id, version, device id
     * and app key are part of the signature but are not added as body parameters here.
     */
    private void getSmallShopPromotionOrder(final boolean isShowLoading) {
        // Nonce is a single digit, 0 to 9.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new java.util.Date();

        // The same timestamp string is used in the signature and the body, so both must come from
        // this one value.
        String date_str = sdfYear.format(date);

        List<String> keyList = new ArrayList<String>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("storeNo");
        keyList.add("orderType");
        keyList.add("index");
        keyList.add("size");
        keyList.add("SeachTime");
        keyList.add("SeachType");

        // The signature depends on the order returned here, so any added key must go into keyList
        // and the chain below.
        List<String> result = SortUtil.listSort(keyList);
        StringBuilder build_sign = new StringBuilder();
        for (String ss : result) {
            if (ss.equals("b_app_id")) {
                build_sign.append("b_app_id_YOUR_APP_ID" + "&");
            } else if (ss.equals("b_token_id")) {
                // Reads the stored token at signing time; the body reads it again, so both use the
                // token current when the request is built.
                build_sign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (ss.equals("b_timestamp")) {
                build_sign.append("b_timestamp_" + date_str + "&");
            } else if (ss.equals("b_nonce")) {
                build_sign.append("b_nonce_" + nonce + "&");
            } else if (ss.equals("b_version")) {
                build_sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (ss.equals("b_device_id")) {
                build_sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (ss.equals("b_app_key")) {
                build_sign.append("b_app_key_YOUR_APP_KEY" + "&");
            } else if (ss.equals("storeNo")) {
                build_sign.append("storeNo_" + mSearchContent + "&");
            } else if (ss.equals("orderType")) {
                build_sign.append("orderType_" + mOrderState + "&");
            } else if (ss.equals("index")) {
                build_sign.append("index_" + mPageNum + "&");
            } else if (ss.equals("size")) {
                build_sign.append("size_" + mPageSize + "&");
            } else if (ss.equals("SeachTime")) {
                build_sign.append("SeachTime_" + mSeachTime + "&");
            } else if (ss.equals("SeachType")) {
                build_sign.append("SeachType_" + mSeachType + "&");
            }
        }
        // Drops the trailing "&". keyList always holds 13 keys, so the builder is never empty
        // here.
        String signStr = build_sign.toString().substring(0, build_sign.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", date_str);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("storeNo", mSearchContent);
        params.addBodyParameter("orderType", String.valueOf(mOrderState));
        params.addBodyParameter("index", String.valueOf(mPageNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("SeachTime", mSeachTime);
        params.addBodyParameter("SeachType", mSeachType);
        // The callbacks run handleResultData for both success and failure, so the list and the
        // loading view always settle.
        HttpClientUtils.getSmallShopPromotionOrder(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only the full-screen loading view is conditional; pull gestures pass false.
                if (isShowLoading)
                    mLoading.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(
                            responseInfo.result, Response.class);
                    LogUtil.e("myapp", "getSmallShopPromotionOrder=" + response.data);
                    // Response.data holds a JSON array of records; a missing or malformed array
                    // throws into the catch and is treated as a failure.
                    List<LetaoHaveStoreMiscroCommissionVO> res = JSON.parseArray(
                            response.data, LetaoHaveStoreMiscroCommissionVO.class);
                    handleResultData(res);

                    // Stores any token returned by the server so the next request signs and sends
                    // it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(LetaoHaveStoreMiscroCommissionActivity.this.mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResultData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleResultData(null);
            }
        });

    }

    /**
     * Same flow as getSmallShopPromotionOrder, except the search text is signed and sent as
     * "ContractPhone" and the request goes to the member endpoint.
     */
    private void getMemberPromotionOrder(final boolean isShowLoading) {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new java.util.Date();

        String date_str = sdfYear.format(date);

        List<String> keyList = new ArrayList<String>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("ContractPhone");
        keyList.add("orderType");
        keyList.add("index");
        keyList.add("size");
        keyList.add("SeachTime");
        keyList.add("SeachType");

        List<String> result = SortUtil.listSort(keyList);
        StringBuilder build_sign = new StringBuilder();
        for (String ss : result) {
            if (ss.equals("b_app_id")) {
                build_sign.append("b_app_id_YOUR_APP_ID" + "&");
            } else if (ss.equals("b_token_id")) {
                build_sign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (ss.equals("b_timestamp")) {
                build_sign.append("b_timestamp_" + date_str + "&");
            } else if (ss.equals("b_nonce")) {
                build_sign.append("b_nonce_" + nonce + "&");
            } else if (ss.equals("b_version")) {
                build_sign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (ss.equals("b_device_id")) {
                build_sign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (ss.equals("b_app_key")) {
                build_sign.append("b_app_key_YOUR_APP_KEY" + "&");
            } else if (ss.equals("ContractPhone")) {
                build_sign.append("ContractPhone_" + mSearchContent + "&");
            } else if (ss.equals("orderType")) {
                build_sign.append("orderType_" + mOrderState + "&");
            } else if (ss.equals("index")) {
                build_sign.append("index_" + mPageNum + "&");
            } else if (ss.equals("size")) {
                build_sign.append("size_" + mPageSize + "&");
            } else if (ss.equals("SeachTime")) {
                build_sign.append("SeachTime_" + mSeachTime + "&");
            } else if (ss.equals("SeachType")) {
                build_sign.append("SeachType_" + mSeachType + "&");
            }
        }
        // Drops the trailing "&" from the 13 joined pairs before hashing.
        String signStr = build_sign.toString().substring(0, build_sign.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", date_str);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("ContractPhone", mSearchContent);
        params.addBodyParameter("orderType", String.valueOf(mOrderState));
        params.addBodyParameter("index", String.valueOf(mPageNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("SeachTime", mSeachTime);
        params.addBodyParameter("SeachType", mSeachType);
        // Both outcomes end in handleResultData, with null marking a failure.
        HttpClientUtils.getMemberPromotionOrder(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (isShowLoading)
                    mLoading.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(
                            responseInfo.result, Response.class);
                    // A parse failure of either the wrapper or the array falls to the catch and is
                    // handled like a network failure.
                    LogUtil.e("myapp", "getMemberPromotionOrder=" + response.data);
                    List<LetaoHaveStoreMiscroCommissionVO> res = JSON.parseArray(
                            response.data, LetaoHaveStoreMiscroCommissionVO.class);
                    handleResultData(res);

                    // Keeps the stored token in step with the server's latest one for later signed
                    // requests.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(LetaoHaveStoreMiscroCommissionActivity.this.mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResultData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleResultData(null);
            }
        });

    }

}
