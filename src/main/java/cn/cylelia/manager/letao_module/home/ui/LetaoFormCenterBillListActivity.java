/*
 * Shows a paged list of bill details fetched from the server and opens a detail screen when an
 * item is tapped. onCreate reads the status and report-time filters from the intent, then init
 * wires the views and loads page 1 behind the loading view. Pull-down resets mStartNum to 1 and
 * pull-up advances it, and both call getBillingDetailsList, which signs and sends the current
 * field values. Both network callbacks end in handleResponse, which either replaces the list and
 * adapter (page 1) or appends to them, and on a failed later page it moves mStartNum back one.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.LetaoBillAdapter;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillSVO;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillVO;
import cn.cylelia.manager.utils.DeviceUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐淘-首页-账单明细列表
 *
 */
public class LetaoFormCenterBillListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView>,LoadingView.LoadingCallback,LetaoBillAdapter.OnLetaoBillAdapterListener{

    /**
     * Set up in init and hidden there, so the title bar shows only the back button.
     */
    private ImageView iv_btnRight;//标题右侧按钮
    private PullToRefreshGridView gv_content;//表格区域

    private LoadingView loadingView;
    private LetaoBillAdapter mAdpater;
    /**
     * On page 1 this is replaced by the list parsed from the server; later pages are appended to
     * that same list, which the adapter also holds.
     */
    private List<LetaoBillVO> mBeans = new ArrayList<LetaoBillVO>();


    // 请求服务端的参数
    private int mStartNum = 1;
    /**
     * Kept as a string because it goes straight into both the signature text and the body field
     * "size".
     */
    private String mPageSize = "10";
    /**
     * Nothing in this class assigns these four filters, so they are signed and sent as empty
     * strings.
     */
    private String mSearchContent = "";
    private String mStatus = "";
    private String mPaymentMethod = "";
    private String mStartTradingTime = "";
    private String mEndTradingTime = "";
    /**
     * Stays empty unless the intent carries a non-empty "time" extra.
     */
    private String mReportTime = "";

    /**
     * Source of the per-request nonce built in getBillingDetailsList.
     */
    private Random random = new SecureRandom();
    /**
     * Produces a 14-digit local timestamp that is both signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_form_center_bill_list);

        Intent intentData = getIntent();
        // Taken from the extra as is, so a missing "status" extra leaves mStatus null rather than
        // empty.
        mStatus = intentData.getStringExtra("status");
        String time = intentData.getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            mReportTime = time;
        }

        init();
    }

    private void init(){

        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("账单明细");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.GONE);

        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), which map to the two
        // OnRefreshListener2 callbacks below.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // A single column makes the grid behave as a plain vertical list.
        gv_content.getRefreshableView().setNumColumns(1);


        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);
        // The first load passes true so the full-screen loading view is shown until handleResponse
        // runs.
        getBillingDetailsList(true);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId(); // 按钮ID
        switch (viewId) {
            // 标题栏左侧按钮
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(LetaoBillVO letaoBillDetailEntity) {

        // Passes four fields of the tapped bill as extras; the keys must match what
        // LetaoBillDetailActivity reads.
        Intent intent = new Intent(mContext,LetaoBillDetailActivity.class);

        intent.putExtra("type",  letaoBillDetailEntity.IsShowRefund);
        intent.putExtra("bill_order",letaoBillDetailEntity.CommercialTenantOrder);
        intent.putExtra("bill_status",letaoBillDetailEntity.Status);
        intent.putExtra("bill_status_Text",letaoBillDetailEntity.StatusTxt);
        startActivity(intent);


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Resetting to 1 makes handleResponse replace the list and build a new adapter instead of
        // appending.
        mStartNum = 1;
        getBillingDetailsList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Advanced before the request; handleResponse moves it back if that page fails, e.g. a
        // failed page 3 returns mStartNum to 2 and keeps the loaded rows.
        mStartNum++;
        getBillingDetailsList(false);
    }

    /**
     * A null list means the request or parsing failed; a non-null list is a successful page,
     * possibly empty.
     */
    private void handleResponse(List<LetaoBillVO> billDetailList) {

        if (billDetailList == null) {
            // 获取数据失败,直接返回
            gv_content.onRefreshComplete();
            // A failed later page keeps what is already shown and only rolls back the page number;
            // only a failed page 1 shows the failure view.
            if (mStartNum > 1) {
                mStartNum--;
                return;
            }
            loadingView.loadFailedsetContent();
            return;
        }

        // An empty first page is shown with the same failure view as an error, which offers reload
        // through onClickReload.
        if (mStartNum == 1) {
            if (billDetailList.size() == 0) {
                gv_content.onRefreshComplete();
                loadingView.loadFailedsetContent();
                return;
            }
        } else {
            // 非第一次获取数据
            if (billDetailList.size() == 0) {
                // An empty later page only shows a toast; the code below still runs and appends
                // nothing.
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }

        if (mStartNum == 1) {
            // 第一次获取数据数据
            mBeans = billDetailList;
            mAdpater = new LetaoBillAdapter(mContext, mBeans);
            mAdpater.setOnItemListener(this);
            gv_content.setAdapter(mAdpater);
        } else {
            // 分页获取数据
            mBeans.addAll(billDetailList);
            // Appending relies on mAdpater having been created by an earlier page-1 load.
            mAdpater.notifyDataSetChanged();
        }

        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    /**
     * 获取账单明细列表
     *
     * @param isload true需要跳转到LoadingView界面
     */
    private void getBillingDetailsList(final boolean isload) {
        // Random value in the range 0 to Integer.MAX_VALUE minus one, used as b_nonce and in the
        // signature.
        String mNonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        final String mTimestamp = sdfYear.format(date);
        // 将所有参数名加入list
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
        keyList.add("Seachkey");
        keyList.add("PaymentMethod");
        keyList.add("Status");
        keyList.add("StartTradingTime");
        keyList.add("EndTradingTime");
        keyList.add("ReportTime");
        // The signature text follows the order SortUtil.listSort returns, so the server must use
        // the same key order.
        List<String> retList = SortUtil.listSort(keyList);
        // 拼接签名字符串
        StringBuilder sb = new StringBuilder();
        // Each key becomes "key_value&" with its current value, e.g. page 1 gives "index_1&" and
        // "size_10&".
        for (String key : retList) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_").append(mTimestamp).append("&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_").append(mNonce).append("&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_").append(AppConfig.APP_VERSION).append("&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("index")) {
                sb.append("index_").append(mStartNum).append("&");
            } else if (key.equals("size")) {
                sb.append("size_").append(mPageSize).append("&");
            } else if (key.equals("Seachkey")) {
                sb.append("Seachkey_").append(mSearchContent).append("&");
            } else if (key.equals("PaymentMethod")) {
                sb.append("PaymentMethod_").append(mPaymentMethod).append("&");
            } else if (key.equals("Status")) {
                sb.append("Status_").append(mStatus).append("&");
            } else if (key.equals("StartTradingTime")) {
                sb.append("StartTradingTime_").append(mStartTradingTime).append("&");
            } else if (key.equals("EndTradingTime")) {
                sb.append("EndTradingTime_").append(mEndTradingTime).append("&");
            } else if (key.equals("ReportTime")) {
                sb.append("ReportTime_").append(mReportTime).append("&");
            }
        }
        // Drops the trailing "&"; the builder always holds fifteen segments here, so it is never
        // empty.
        final String sign_str = sb.toString().substring(0, sb.toString().length() - 1);
        // 拼接请求参数
        RequestParams params = new RequestParams();
        // 公共参数
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", mTimestamp);
        params.addBodyParameter("b_nonce", mNonce);
        // b_app_id, b_version, b_device_id and b_app_key are only part of the signed text and are
        // not added as body fields.
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
        // 特有参数
        params.addBodyParameter("index", String.valueOf(mStartNum));
        // These body values must equal the ones signed above, which is why both read the same
        // fields.
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("Seachkey", mSearchContent);
        params.addBodyParameter("PaymentMethod", mPaymentMethod);
        params.addBodyParameter("Status", mStatus);
        params.addBodyParameter("StartTradingTime", mStartTradingTime);
        params.addBodyParameter("EndTradingTime", mEndTradingTime);
        params.addBodyParameter("ReportTime", mReportTime);

        HttpClientUtils.getBillingDetailsList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Pull refreshes pass false, so only the pull header shows progress and the list
                // stays visible.
                if (isload) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                try {
                    // Any parse error, or a null data or list field, ends in the catch and is
                    // treated like a network failure.
                    Response result = JSON.parseObject(resp.result, Response.class);
                    LetaoBillSVO resultJson = JSON.parseObject(result.data, LetaoBillSVO.class);
                    handleResponse(resultJson.ListBillingDetails);

                    // The stored token is updated after the list is handled, so the next request
                    // signs and sends the new token_id.
                    if (!TextUtils.isEmpty(result.token_id)) {
                        // 更新token_id
                        SharePre.getInstance(mContext).setValue("token_id", result.token_id);
                    }

                } catch (Exception e) {
                    // 服务端返回不是预期的数据,直接跳转到加载失败界面
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network errors take the same path as empty data: roll back a later page, or show
                // the failure view on page 1.
                handleResponse(null);
            }
        });
    }

    // 重新加载服务端数据
    @Override
    public void onClickReload() {
        // Reloads the current mStartNum with the loading view shown.
        getBillingDetailsList(true);
    }

}
