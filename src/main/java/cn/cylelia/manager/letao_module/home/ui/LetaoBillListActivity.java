/*
 * Shows a paged, filterable list of bill records along with today's transaction totals, fetched
 * through HttpClientUtils.getBillingDetailsList. Search, scan, the filter screen, pull-down,
 * pull-up and reload each change the shared query fields (page number, search text, payment
 * method, status, time range, payee) and then call getBillingDetailsList. That method signs the
 * same fields and posts them. The callback parses the reply, writes the totals and hands the list
 * to handleResponse, which replaces the adapter on page 1 or appends to it on later pages. A token
 * returned by the server replaces the stored token_id, which the next request reads.
 */
package cn.cylelia.manager.letao_module.home.ui;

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
import cn.cylelia.manager.letao_module.home.adapter.LetaoBillAdapter;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillSVO;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillVO;
import cn.cylelia.manager.module.activetask.ui.ActiveScanCodeActivity;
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
 * Listens to its own title bar, search and scan clicks, to both pull directions of the grid, to
 * the loading view's reload and to item clicks from the adapter.
 */
public class LetaoBillListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, LetaoBillAdapter.OnLetaoBillAdapterListener {

    private TextView tv_today_transact_money;//今日交易金额
    private TextView tv_today_transact_num;//今日交易笔数

    private EditText et_search;//搜索框
    private ImageView iv_btnRight;//右边筛选的按钮

    private PullToRefreshGridView gv_content;
    private LetaoBillAdapter mAdpater;
    private LoadingView loadingView;

    /**
     * Rows currently shown. On page 1 the server's list replaces it; on later pages that list is
     * appended to it. The adapter holds this same list object.
     */
    private List<LetaoBillVO> mBeans = new ArrayList<>();
    /**
     * 1-based page index sent as "index". Pull-up raises it before the request, and handleResponse
     * lowers it again when that page fails or comes back empty.
     */
    private int mStartNum = 1;
    /**
     * Kept as a String because it goes straight into both the signature source and the "size" body
     * parameter.
     */
    private String mPageSize = "10";
    private String mSearchContent = "";//搜索框内容
    private String mStatus = "";//状态：订单状态
    private String mPaymentMethod = "";//支付方式
    private String mStartTradingTime = "";//交易开始时间
    private String mEndTradingTime = "";//交易结束时间
    /**
     * Filled from each successful response and passed on to the detail screen. It stays empty
     * until the first response arrives.
     */
    private String mLegalPersonMobile = "";//法人手机号码

    /**
     * The default "0" pairs with the display name "全部". Both travel to and from the filter screen
     * together, and search or scan never clears them.
     */
    private String mPayeeUserId = "0";//收款人id
    private String mPayeeUserName = "全部";//收款人名称

    //随机数
    private Random random = new Random();
    //定义时间格式
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_bill_list);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        TextView textviewTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        textviewTitle.setText("账单明细");

        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);

        tv_today_transact_money = (TextView) findViewById(R.id.tv_letao_bill_list_today_transact_money);
        tv_today_transact_num = (TextView) findViewById(R.id.tv_letao_bill_list_today_transact_num);

        et_search = (EditText) findViewById(R.id.et_letao_bill_list_search);
        findViewById(R.id.tv_letao_bill_list_search).setOnClickListener(this);
        findViewById(R.id.iv_letao_bill_list_scan_code).setOnClickListener(this);

        //GridView
        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // A single column makes the grid behave as a plain vertical list.
        gv_content.getRefreshableView().setNumColumns(1);

        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        loadingView.setLoadCallback(this);

        //账单明细数据
        getBillingDetailsList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft://返回按钮
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight://右边筛选的按钮
                // Sends the current filter values so the filter screen opens pre-filled. Its
                // result comes back under request code 1001.
                Intent filterIntent = new Intent(mContext, LetaoBillFilterActivity.class);
                //支付方式
                filterIntent.putExtra("trans_type", mPaymentMethod);
                //订单状态
                filterIntent.putExtra("trans_status", mStatus);
                //交易开始时间
                filterIntent.putExtra("start_time", mStartTradingTime);
                //交易结束时间
                filterIntent.putExtra("end_time", mEndTradingTime);
                //收款人id
                filterIntent.putExtra("user_id", mPayeeUserId);
                //收款人名称
                filterIntent.putExtra("user_name", mPayeeUserName);
                startActivityForResult(filterIntent, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            case R.id.tv_letao_bill_list_search://搜索
                //收起软键盘
                hideSoftInputFromWindow();
                //搜索内容
                String searchContent = et_search.getText().toString().trim();
                //页码重置为1，交易类型、交易状态、交易开始时间、交易结束时间 设置为空值
                mStartNum = 1;
                //支付方式
                mPaymentMethod = "";
                //订单状态
                mStatus = "";
                //交易开始时间
                mStartTradingTime = "";
                //交易结束时间
                mEndTradingTime = "";
                // Search clears payment method, status and time range but keeps the payee filter.
                // It then restarts from page 1 with the loading view shown.
                mSearchContent = searchContent;
                getBillingDetailsList(true);
                break;
            case R.id.iv_letao_bill_list_scan_code://扫码
                Intent scanIntent = new Intent(mContext, ActiveScanCodeActivity.class);
                // from_where 2 asks the scan screen to return its result, which arrives under
                // request code 1002 as scan_content.
                scanIntent.putExtra("from_where", 2);//返回数据
                startActivityForResult(scanIntent, 1002);
                break;
        }
    }

    /**
     * Opens the bill detail for a tapped row. It passes the row's order number, status, status
     * text and refund flag, plus the legal person's phone from the last response.
     */
    @Override
    public void onItemClick(LetaoBillVO itemData) {
        //账单详情
        Intent intent = new Intent(mContext, LetaoBillDetailActivity.class);
        //订单号
        intent.putExtra("bill_order", itemData.CommercialTenantOrder);
        //支付状态
        intent.putExtra("bill_status", itemData.Status);
        //订单状态描述
        intent.putExtra("bill_status_Text", itemData.StatusTxt);
        //法人电话
        intent.putExtra("phone", mLegalPersonMobile);
        //退款权限：判断是否能进行退款操作
        intent.putExtra("type", itemData.IsShowRefund);
        startActivity(intent);
    }

    /******************************************* 刷新 start *************************************************/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts at page 1. Passing false keeps the full-screen loading view
        // hidden during the gesture.
        mStartNum = 1;
        getBillingDetailsList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request. If that page fails or returns nothing,
        // handleResponse steps it back, so pulling again retries the same page.
        mStartNum++;
        getBillingDetailsList(false);
    }
    /******************************************* 刷新 end *************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves every query field unchanged and sends no request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001://账单明细筛选数据
                    //支付方式
                    String transactionTypes = data.getStringExtra("trans_type");
                    //订单状态
                    String transactionStatus = data.getStringExtra("trans_status");
                    //交易开始时间
                    String startTradingTime = data.getStringExtra("start_time");
                    //交易结束时间
                    String endTradingTime = data.getStringExtra("end_time");
                    //收款人id
                    String payeeUserId = data.getStringExtra("user_id");
                    //收款人名称
                    String payeeUserName = data.getStringExtra("user_name");

                    // Filter values replace the current ones wholesale, including payee. The
                    // search text is left as it was, so it still narrows the new query.
                    mStartNum = 1;
                    mPaymentMethod = transactionTypes;
                    mStatus = transactionStatus;
                    mStartTradingTime = startTradingTime;
                    mEndTradingTime = endTradingTime;
                    mPayeeUserId = payeeUserId;
                    mPayeeUserName = payeeUserName;
                    getBillingDetailsList(true);
                    break;
                case 1002://扫码返回
                    String scanContent = data.getStringExtra("scan_content");
                    // A scanned code is handled like a typed search: every filter except payee is
                    // cleared, the code is written into the search box, and page 1 is fetched.
                    mStartNum = 1;
                    //支付方式
                    mPaymentMethod = "";
                    //订单状态
                    mStatus = "";
                    //交易开始时间
                    mStartTradingTime = "";
                    //交易结束时间
                    mEndTradingTime = "";
                    mSearchContent = scanContent;
                    et_search.setText(mSearchContent);
                    getBillingDetailsList(true);
                    break;
            }
        }
    }

    /**
     * 统一处理返回的数据，并显示数据
     *
     * @param beans 对象数据
     */
    private void handleResponse(List<LetaoBillVO> beans) {
        // null means the request or parsing failed. Example: a failure on page 3 sets mStartNum
        // back to 2, so the next pull-up asks for page 3 again.
        if (beans == null) {
            if (mStartNum > 1) mStartNum--;
            gv_content.onRefreshComplete();
            loadingView.loadFailedsetContent();
            return;
        }
        //空数据
        if (mStartNum == 1) {
            // An empty first page is shown as the failure state rather than as an empty list.
            if (beans.size() == 0) {
                gv_content.onRefreshComplete();
                loadingView.loadFailedsetContent();
                return;
            }
        } else {
            if (beans.size() == 0) {
                // An empty later page only shows a toast. The code below still runs: it appends
                // nothing and then steps the page number back.
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }
        //数据显示
        if (mStartNum == 1) {
            // Page 1 replaces the list and builds a new adapter, which drops rows left over from
            // any earlier search or filter.
            mBeans = beans;
            mAdpater = new LetaoBillAdapter(mContext, mBeans);
            mAdpater.setOnItemListener(this);
            gv_content.setAdapter(mAdpater);
        } else {
            // Later pages append to the list the adapter already holds, so notifying the adapter
            // is enough to show them.
            mBeans.addAll(beans);
            mAdpater.notifyDataSetChanged();
        }
        //加载成功
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
        // Example: if page 4 comes back empty, the counter returns to 3; a page that has rows
        // keeps its number.
        if (mStartNum > 1 && beans.size() == 0) mStartNum--;
    }

    /**
     * 获取账单明细数据
     */
    private void getBillingDetailsList(final boolean isload) {
        //随机数
        String random = String.valueOf(this.random.nextInt(10));
        //当前时间，yyyyMMddHHmmss格式
        Date date = new Date();
        // The single-digit nonce (0–9) and this timestamp are computed once, so the signed string
        // and the body parameters carry the same values.
        String currentTime = sdfYear.format(date);

        // Names of every signed field. SortUtil.listSort sets the order in which the signature
        // string is built. A new field that must be signed needs its name added here and a
        // matching branch in the loop below.
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("index");//页码
        list.add("size");//每页数
        list.add("Seachkey");//搜索
        list.add("PaymentMethod");//支付方式
        list.add("Status");//订单状态
        list.add("StartTradingTime");//交易开始时间
        list.add("EndTradingTime");//交易结束时间
        list.add("userid");//收款人id
        List<String> sortList = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();
        // Each name becomes "name_value&". For example, page 2 yields "index_2&" and the default
        // payee yields "userid_0&". An empty filter still contributes its name, as in "Status_&".
        for (String s : sortList) {
            if (s.equals("b_app_id")) {
                builder.append("b_app_id_" + "APP_ID_PLACEHOLDER&");
            } else if (s.equals("b_token_id")) {
                // Reads the same stored token that is posted as b_token_id below.
                String token_id = SharePre.getInstance(mContext)
                        .getValue("token_id", "");
                builder.append("b_token_id_" + token_id + "&");
            } else if (s.equals("b_timestamp")) {
                builder.append("b_timestamp_" + currentTime + "&");
            } else if (s.equals("b_nonce")) {
                builder.append("b_nonce_" + random + "&");
            } else if (s.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                builder.append("b_app_key_" + "APP_KEY_PLACEHOLDER&");
            } else if (s.equals("index")) {
                builder.append("index_" + mStartNum + "&");
            } else if (s.equals("size")) {
                builder.append("size_" + mPageSize + "&");
            } else if (s.equals("Seachkey")) {
                builder.append("Seachkey_" + mSearchContent + "&");
            } else if (s.equals("PaymentMethod")) {
                builder.append("PaymentMethod_" + mPaymentMethod + "&");
            } else if (s.equals("Status")) {
                builder.append("Status_" + mStatus + "&");
            } else if (s.equals("StartTradingTime")) {
                builder.append("StartTradingTime_" + mStartTradingTime + "&");
            } else if (s.equals("EndTradingTime")) {
                builder.append("EndTradingTime_" + mEndTradingTime + "&");
            } else if (s.equals("userid")) {
                builder.append("userid_" + mPayeeUserId + "&");
            }
        }
        // Drops the trailing "&", so for example "a_1&b_2&" becomes "a_1&b_2".
        String signSource = builder.toString().substring(0, builder.toString().length()
                - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
                .getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", currentTime);
        params.addBodyParameter("b_nonce", random);
        // b_sign is the MD5 of the joined string, so each value posted below must equal the one
        // appended above.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        //页码、搜索内容
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("Seachkey", mSearchContent);//搜索内容
        params.addBodyParameter("PaymentMethod", mPaymentMethod);//支付方式
        params.addBodyParameter("Status", mStatus);//交易状态
        params.addBodyParameter("StartTradingTime", mStartTradingTime);//交易开始时间
        params.addBodyParameter("EndTradingTime", mEndTradingTime);//交易结束时间
        params.addBodyParameter("userid", mPayeeUserId);//收款人id

        HttpClientUtils.getBillingDetailsList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only full loads (initial, search, scan, filter, reload) show the loading view.
                // Pull-to-refresh passes false.
                if (isload) loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getBillingDetailsList==" + responseInfo.result);
                    // Any parse error, or a missing data object dereferenced below, throws inside
                    // this try. The catch routes it to handleResponse(null), the same path as a
                    // network failure.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoBillSVO svo = JSON.parseObject(response.data, LetaoBillSVO.class);

                    //法人电话
                    mLegalPersonMobile = svo.LegalPersonMobile;
                    //数据
                    tv_today_transact_money.setText(svo.TodayTransactionAmount);
                    tv_today_transact_num.setText(svo.TodayTransactionStrokeCount);
                    // The totals are written before the list is handled, so they update even when
                    // the list is empty.
                    handleResponse(svo.ListBillingDetails);

                    //更新token_id
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext)
                                .setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure takes the same path as a parse failure, including stepping the
                // page back.
                handleResponse(null);
            }
        });
    }

    /**
     * 重新加载
     */
    @Override
    public void onClickReload() {
        // Reloading from the failure view restarts at page 1 and keeps the current filters and
        // search text.
        mStartNum = 1;
        getBillingDetailsList(true);
    }
}
