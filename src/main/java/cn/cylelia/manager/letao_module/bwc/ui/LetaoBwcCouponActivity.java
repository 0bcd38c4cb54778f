/*
 * Shows issued coupons in two tabs with a search box and pull-to-refresh paging: unverified
 * (status "2", the first tab) and verified (status "1"). Every load goes through getBwcCouponList,
 * which signs the query with an MD5 over sorted key_value pairs and posts it. The callback appends
 * counts to the tab labels and hands the rows to handleResponse. mStatus, mSearchContent and
 * mStartNum are shared state: each user action sets them before requesting, and handleResponse
 * rolls mStartNum back when a later page fails or comes back empty.
 */
package cn.cylelia.manager.letao_module.bwc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoBwcCouponAdapter;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcCouponSVO;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcCouponVO;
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

public class LetaoBwcCouponActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2 {

    private EditText et_content;
    private TextView tv_menu_one, tv_menu_two;
    private View view_menu_one, view_menu_two;
    private PullToRefreshListView lv_content;
    /**
     * Rows shown so far; page 1 results replace it and later pages extend it in place.
     */
    private List<LetaoBwcCouponVO> mBeans = new ArrayList<>();
    private LoadingView mLoadingView;
    private LetaoBwcCouponAdapter mAdpater;
    /**
     * One-based page index sent as pageIndex. It is raised before a pull-up request and lowered
     * again if that page fails or is empty.
     */
    private int mStartNum = 1;

    /**
     * Starts at "2", so the first tab is highlighted and loaded on open.
     */
    private String mStatus = "2";
    private String mSearchContent = "";

    /**
     * nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1, so the nonce is never
     * negative.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the timestamp as 14 digits from year to second with no separators; the same string
     * is both signed and posted.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_bwc_coupon);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("霸王餐已发放优惠券列表");

        findViewById(R.id.tv_letao_bwc_coupon_search).setOnClickListener(this);

        et_content = (EditText) findViewById(R.id.et_letao_bwc_coupon_search);
        tv_menu_one = (TextView) findViewById(R.id.tv_letao_bwc_coupon_menu_one);
        view_menu_one = findViewById(R.id.view_letao_bwc_coupon_menu_one);
        tv_menu_two = (TextView) findViewById(R.id.tv_letao_bwc_coupon_menu_two);
        view_menu_two = findViewById(R.id.view_letao_bwc_coupon_menu_two);

        findViewById(R.id.rl_letao_bwc_coupon_menu_one).setOnClickListener(this);
        findViewById(R.id.rl_letao_bwc_coupon_menu_two).setOnClickListener(this);

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_bwc_coupon_content);
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        // Only this first load and onClickReload pass true, which puts the loading view into its
        // loading state.
        selectMenu(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_bwc_coupon_search:
                hideSoftInputFromWindow();
                // The trimmed text is read only when search is pressed, and a new search always
                // starts again from page 1.
                mSearchContent = et_content.getText().toString().trim();
                mStartNum = 1;
                getBwcCouponList(false);
                break;
            case R.id.rl_letao_bwc_coupon_menu_one:
                mStatus = "2";
                selectMenu(false);
                break;
            case R.id.rl_letao_bwc_coupon_menu_two:
                mStatus = "1";
                selectMenu(false);
                break;
        }
    }

    // status：1 已核销，2 未核销
    private void selectMenu(boolean load) {
        hideSoftInputFromWindow();
        // The box is re-read here, so a tab switch keeps filtering by whatever text it holds, even
        // if search was not pressed.
        mSearchContent = et_content.getText().toString().trim();

        // A status other than "1" or "2" leaves both tabs as they were.
        if ("1".equals(mStatus)) {
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(true);
            view_menu_one.setVisibility(View.INVISIBLE);
            view_menu_two.setVisibility(View.VISIBLE);
        } else if ("2".equals(mStatus)) {
            tv_menu_one.setSelected(true);
            tv_menu_two.setSelected(false);
            view_menu_one.setVisibility(View.VISIBLE);
            view_menu_two.setVisibility(View.INVISIBLE);
        }
        mStartNum = 1;
        getBwcCouponList(load);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 1;
        getBwcCouponList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // handleResponse undoes this increment if the page fails or is empty, so the next pull-up
        // asks for the same page again. For example, on page 3 a pull-up requests 4; an empty
        // reply shows a toast and sets the index back to 3.
        mStartNum++;
        getBwcCouponList(false);
    }

    @Override
    public void onClickReload() {
        mStartNum = 1;
        getBwcCouponList(true);
    }

    private void handleResponse(List<LetaoBwcCouponVO> beans) {
        // Stops the pull indicator first, so it ends on every outcome, including failure.
        lv_content.onRefreshComplete();
        // A null list means the request or its parsing failed. The tab labels lose their counts,
        // and the loading view shows its failed content.
        if (null == beans) {
            tv_menu_one.setText("未核销");
            tv_menu_two.setText("已核销");
            mLoadingView.loadFailedsetContent();
            // Only later pages are rolled back; page 1 stays at 1.
            if (mStartNum > 1) {
                mStartNum--;
            }
            return;
        }

        // An empty first page shows the failed content and returns before the adapter is touched.
        if (mStartNum == 1) {
            if (beans.size() == 0) {
                mLoadingView.loadFailedsetContent();
                return;
            }
        } else {
            // An empty later page only shows a toast; the code below still appends nothing and
            // steps the index back.
            if (beans.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }

        if (mStartNum == 1) {
            // Page 1 builds a new adapter around this list, and later pages append to the same
            // list and then notify the adapter.
            mBeans = beans;
            mAdpater = new LetaoBwcCouponAdapter(mContext, mBeans);
            lv_content.setAdapter(mAdpater);
        } else {
            mBeans.addAll(beans);
            mAdpater.notifyDataSetChanged();
            if (beans.size() == 0) {
                mStartNum--;
            }
        }
        mLoadingView.loadSuccess();
    }

    private void getBwcCouponList(final boolean load) {
        // 签名：参数名排序后拼接为 key1_value1&key2_value2...，再做MD5运算
        final String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // Every key listed here needs a matching branch below, or it is left out of the signed
        // string.
        List<String> oldSignData = new ArrayList<>();
        oldSignData.add("b_app_id");
        oldSignData.add("b_token_id");
        oldSignData.add("b_timestamp");
        oldSignData.add("b_nonce");
        oldSignData.add("b_version");
        oldSignData.add("b_device_id");
        oldSignData.add("b_app_key");
        oldSignData.add("pageIndex");

        oldSignData.add("status");
        oldSignData.add("searchkey");

        List<String> newSignData = SortUtil.listSort(oldSignData);
        StringBuilder builder = new StringBuilder();
        for (String str : newSignData) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_").append("YOUR_APP_ID").append("&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_").append(timestamp).append("&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_").append(nonce).append("&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_").append("YOUR_APP_KEY").append("&");
            } else if (str.equals("pageIndex")) {
                builder.append("pageIndex_").append(mStartNum).append("&");
            } else if (str.equals("status")) {
                builder.append("status_").append(mStatus).append("&");
            } else if (str.equals("searchkey")) {
                // An empty search still contributes "searchkey_" with nothing after it.
                builder.append("searchkey_").append(mSearchContent).append("&");
            }
        }

        String signData = builder.toString();
        // The list is never empty and every key matches a branch, so the string always ends with
        // one "&" to strip, for example "status_2&" becomes "status_2".
        String signStr = signData.substring(0, signData.length() - 1);

        // The posted token, timestamp, nonce, page, status and search term must be the same
        // strings that were signed. The app id, version, device id and app key are signed but not
        // added to params in this method.
        RequestParams params = new RequestParams("UTF-8");
        // The token is read again from the same key used in the signature, so both carry any token
        // saved by an earlier reply.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));

        params.addBodyParameter("pageIndex", String.valueOf(mStartNum));

        params.addBodyParameter("status", mStatus);
        params.addBodyParameter("searchkey", mSearchContent);

        HttpClientUtils.getBwcCouponList(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The envelope is parsed first, and its data field holds the JSON for
                    // LetaoBwcCouponSVO.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoBwcCouponSVO coupon = JSON.parseObject(response.data, LetaoBwcCouponSVO.class);
                    // The counts are appended directly to the labels; for example, "未核销" with
                    // UnUseNum "5" shows "未核销5".
                    tv_menu_one.setText("未核销" + coupon.UnUseNum);
                    tv_menu_two.setText("已核销" + coupon.UsedNum);
                    handleResponse(coupon.DataList);

                    // A non-empty token_id in a reply replaces the stored token for the next
                    // request, and this happens only after the rows are handled.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling, such as a null coupon object, takes
                    // the same path as a failed request.
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure removes the counts from the tabs, shows the failed content and
                // rolls back a later page index.
                handleResponse(null);
            }
        });
    }
}
