/*
 * Shows a paged, pull-to-refresh list of promotion orders that can be narrowed by source platform,
 * status tab, status radio button or an order search. Every filter, search or paging event writes
 * into shared fields (mSourceType, mOrderState, mPageNum, mSearchOrderNum, mSearchOrderTime) and
 * then calls getPromotionOrderDetail. That method signs those fields, posts them and passes the
 * parsed list to handleResultData, which replaces the adapter on page 1 or appends rows on later
 * pages. A response may also carry a message shown in a dialog, and tapping a row copies its order
 * code to the clipboard.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.adapter.LetaoStorePromotionOrderDetailAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStorePromotionGoodsOrderDetailVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStorePromotionOrderDetailOutVO;
import cn.cylelia.manager.letao_module.store.view.LetaoSearchOrderResultDialog;
import cn.cylelia.manager.letao_module.store.view.LetaoStorePromotionOrderDetailTabView;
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
import java.util.List;
import java.util.Random;

/**
 * 乐桃-我的店铺-我的活动-成果-订单明细
 */

public class LetaoMyStorePromotionResultGODActivity extends BaseActivity implements View.OnClickListener, LetaoStorePromotionOrderDetailTabView.OnTabActionListener, RadioGroup.OnCheckedChangeListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2,LetaoStorePromotionOrderDetailAdapter.OnItemClickListener {

    private TextView tv_title;
    private LetaoStorePromotionOrderDetailTabView tabView;
    private PullToRefreshListView lv_content;
    /**
     * Rows held by mAdapter. The list is replaced when page 1 loads and appended to on later
     * pages, so it must stay the same object the adapter was built with.
     */
    private List<LetaoMyStorePromotionGoodsOrderDetailVO> mBean;
    private LetaoStorePromotionOrderDetailAdapter mAdapter;
    private LoadingView mLoading;
    private RadioGroup rg_order;
    private RadioButton rb_filter_payed_order;
    private RadioButton rb_filter_get_goods_order;
    /**
     * Sent as order_status. 1 is the all-orders value used by every reset, the radio filters set
     * 4, 5 or 6, and the tab view supplies its own type values.
     */
    private int mOrderState = 1;
    /**
     * One-based page sent as page_no. Every filter change resets it to 1, and each pull-up raises
     * it by one.
     */
    private int mPageNum = 1;
    private ImageView iv_btnRight;

    /**
     * Platform code sent as source_type and used to pick the highlighted platform tab. It starts
     * from the source_type intent extra, and the platform tabs later set it to tb, pdd, jd or ssm.
     */
    private String mSourceType = "";

    //是否查询历史订单
    private int mSelectIsHistoryOrder = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_store_promotion_result_goods_order_detail);
        // Read before initView, because initView highlights the tab and sends the first request
        // from this value. If the extra is absent, getStringExtra returns null and the signed
        // string then contains source_type_null.
        mSourceType = getIntent().getStringExtra("source_type");
        initView();
    }

    /**
     * Platform filter labels and their underline markers. setOrderDetailfilterData marks exactly
     * one label and one underline for a known platform code.
     */
    private TextView tv_order_detail_filter_tb;
    private TextView tv_order_detail_filter_pdd;
    private TextView tv_order_detail_filter_jd;
    private TextView tv_order_detail_filter_ssm;
    private View view_order_detail_filter_tb;
    private View view_order_detail_filter_pdd;
    private View view_order_detail_filter_jd;
    private View view_order_detail_filter_ssm;

    /**
     * Registers this activity as the listener for the title bar, tabs, radio group, list and
     * loading view, then highlights the platform tab and starts the first fetch.
     */
    private void initView() {
        View mLeftBtn = findViewById(R.id.titlebarCommon_iv_btnLeft);
        mLeftBtn.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("订单明细");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_order_titlebar_search);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);
        ImageView iv_titlebar_left_right = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeftRight);
        tabView = (LetaoStorePromotionOrderDetailTabView) findViewById(R.id.letao_goods_detail_tab);
        tabView.setTabListener(this);
        rg_order = (RadioGroup) findViewById(R.id.rg_filter_order);
        rg_order.setOnCheckedChangeListener(this);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_goods_order_content);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page,
        // through onPullDownToRefresh and onPullUpToRefresh.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        //筛选按钮
        tv_order_detail_filter_tb = (TextView) findViewById(R.id.tv_store_promotion_result_order_detail_filter_menu_tb);
        tv_order_detail_filter_pdd = (TextView) findViewById(R.id.tv_store_promotion_result_order_detail_filter_menu_pdd);
        tv_order_detail_filter_jd = (TextView) findViewById(R.id.tv_store_promotion_result_order_detail_filter_menu_jd);
        tv_order_detail_filter_ssm = (TextView) findViewById(R.id.tv_store_promotion_result_order_detail_filter_menu_ssm);
        view_order_detail_filter_tb = findViewById(R.id.view_store_promotion_result_order_detail_filter_menu_tb);
        view_order_detail_filter_pdd = findViewById(R.id.view_store_promotion_result_order_detail_filter_menu_pdd);
        view_order_detail_filter_jd = findViewById(R.id.view_store_promotion_result_order_detail_filter_menu_jd);
        view_order_detail_filter_ssm = findViewById(R.id.view_store_promotion_result_order_detail_filter_menu_ssm);
        tv_order_detail_filter_tb.setOnClickListener(this);
        tv_order_detail_filter_pdd.setOnClickListener(this);
        tv_order_detail_filter_jd.setOnClickListener(this);
        tv_order_detail_filter_ssm.setOnClickListener(this);
        rb_filter_payed_order = (RadioButton) findViewById(R.id.rb_filter_payed_order);
        rb_filter_get_goods_order = (RadioButton) findViewById(R.id.rb_filter_get_goods_order);
        mLoading = (LoadingView) findViewById(R.id.common_loading_order_detail);
        mLoading.setLoadCallback(this);
        // tb is marked first so that one tab stays highlighted even when mSourceType matches none
        // of the four codes; setOrderDetailfilterData overrides this for a known code.
        tv_order_detail_filter_tb.setSelected(true);
        view_order_detail_filter_tb.setVisibility(View.VISIBLE);
        setOrderDetailfilterData();
        // Passing true makes onStart show the full loading view for this first fetch.
        getPromotionOrderDetail(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // Opens the search screen with request code 1001. Its order number and time come
                // back through onActivityResult.
                Intent search_intent = new Intent(mContext, LetaoSearchOrderActivity.class);
                startActivityForResult(search_intent, 1001);
                this.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            case R.id.titlebarCommon_iv_btnLeftRight:
                Intent search_order_intent = new Intent(mContext, LetaoSearchOrderActivity.class);
                startActivityForResult(search_order_intent, 1001);
                this.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            // Each platform tab stores its code, redraws the tab highlight and reloads page 1
            // under the all-orders status with the search terms cleared.
            case R.id.tv_store_promotion_result_order_detail_filter_menu_tb:
                mSourceType = "tb";
                setOrderDetailfilterData();
                getRefreshAllOrderData();
                break;
            case R.id.tv_store_promotion_result_order_detail_filter_menu_pdd:
                mSourceType = "pdd";
                setOrderDetailfilterData();
                getRefreshAllOrderData();
                break;
            case R.id.tv_store_promotion_result_order_detail_filter_menu_jd:
                mSourceType = "jd";
                setOrderDetailfilterData();
                getRefreshAllOrderData();
                break;
            case R.id.tv_store_promotion_result_order_detail_filter_menu_ssm:
                mSourceType = "ssm";
                setOrderDetailfilterData();
                getRefreshAllOrderData();
                break;
        }
    }

    /**
     * Drops the search terms, sets the tab view back to all orders and fetches page 1 with status
     * 1. It does not itself change the visibility of the radio row.
     */
    private void getRefreshAllOrderData() {
        mSearchOrderNum = "";
        mSearchOrderTime = "";
        tabView.filterChecked(LetaoStorePromotionOrderDetailTabView.ALL_ORDER);
        mOrderState = 1;
        mPageNum = 1;
        getPromotionOrderDetail(true);
    }

    /**
     * Selects the label and shows the underline of the tab that matches mSourceType, and deselects
     * the other three. Any other value, including null, leaves the current highlight unchanged.
     */
    private void setOrderDetailfilterData() {
        if("tb".equals(mSourceType)){
            tv_order_detail_filter_tb.setSelected(true);
            tv_order_detail_filter_pdd.setSelected(false);
            tv_order_detail_filter_jd.setSelected(false);
            tv_order_detail_filter_ssm.setSelected(false);
            view_order_detail_filter_tb.setVisibility(View.VISIBLE);
            view_order_detail_filter_pdd.setVisibility(View.INVISIBLE);
            view_order_detail_filter_jd.setVisibility(View.INVISIBLE);
            view_order_detail_filter_ssm.setVisibility(View.INVISIBLE);
        }else if("pdd".equals(mSourceType)){
            tv_order_detail_filter_tb.setSelected(false);
            tv_order_detail_filter_pdd.setSelected(true);
            tv_order_detail_filter_jd.setSelected(false);
            tv_order_detail_filter_ssm.setSelected(false);
            view_order_detail_filter_tb.setVisibility(View.INVISIBLE);
            view_order_detail_filter_pdd.setVisibility(View.VISIBLE);
            view_order_detail_filter_jd.setVisibility(View.INVISIBLE);
            view_order_detail_filter_ssm.setVisibility(View.INVISIBLE);
        }else if("jd".equals(mSourceType)){
            tv_order_detail_filter_tb.setSelected(false);
            tv_order_detail_filter_pdd.setSelected(false);
            tv_order_detail_filter_ssm.setSelected(false);
            tv_order_detail_filter_jd.setSelected(true);
            view_order_detail_filter_tb.setVisibility(View.INVISIBLE);
            view_order_detail_filter_pdd.setVisibility(View.INVISIBLE);
            view_order_detail_filter_ssm.setVisibility(View.INVISIBLE);
            view_order_detail_filter_jd.setVisibility(View.VISIBLE);
        }else if("ssm".equals(mSourceType)){
            tv_order_detail_filter_tb.setSelected(false);
            tv_order_detail_filter_pdd.setSelected(false);
            tv_order_detail_filter_jd.setSelected(false);
            tv_order_detail_filter_ssm.setSelected(true);
            view_order_detail_filter_tb.setVisibility(View.INVISIBLE);
            view_order_detail_filter_pdd.setVisibility(View.INVISIBLE);
            view_order_detail_filter_jd.setVisibility(View.INVISIBLE);
            view_order_detail_filter_ssm.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Order number and time returned by the search screen, sent as search_order and order_time.
     * Every tab, filter, reload or pull-down empties them, so a search applies only until the next
     * such action.
     */
    private String mSearchOrderNum = "";
    private String mSearchOrderTime = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request 1001 is handled; cancelling the search leaves the
        // list as it was. data is read without a null check, so a RESULT_OK return must carry an
        // Intent.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        mSearchOrderNum = data.getStringExtra("order_num");
                        mSearchOrderTime = data.getStringExtra("order_time");
                        // Search results are fetched under status 1 from page 1, so the tab is
                        // reset to all orders and the status radio row is hidden to match.
                        tabView.filterChecked(LetaoStorePromotionOrderDetailTabView.ALL_ORDER);
                        rg_order.setVisibility(View.GONE);
                        mOrderState = 1;
                        mPageNum = 1;
                        getPromotionOrderDetail(true);
                        break;
                }
                break;
        }
    }

    @Override
    public void onTabFilterBy(int searchType) {
        mPageNum = 1;
        mOrderState = searchType;
        mSearchOrderNum = "";
        mSearchOrderTime = "";
        getPromotionOrderDetail(true);
        if (searchType == LetaoStorePromotionOrderDetailTabView.ALL_ORDER || searchType == LetaoStorePromotionOrderDetailTabView.DISABLE_ORDER) {
            rg_order.setVisibility(View.GONE);
        } else {
            rg_order.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_filter_payed_order:
                if (rb_filter_payed_order.isChecked()) {
                    mOrderState = 4;
                    mPageNum = 1;
                    mSearchOrderNum = "";
                    mSearchOrderTime = "";
                    getPromotionOrderDetail(true);
                }
                break;
            case R.id.rb_filter_get_goods_order:
                if (rb_filter_get_goods_order.isChecked()) {
                    mOrderState = 6;
                    mPageNum = 1;
                    mSearchOrderNum = "";
                    mSearchOrderTime = "";
                    getPromotionOrderDetail(true);
                }
                break;
            case R.id.rb_filter_accounted_order:
                mOrderState = 5;
                mPageNum = 1;
                mSearchOrderNum = "";
                mSearchOrderTime = "";
                getPromotionOrderDetail(true);
                break;
        }
    }

    /**
     * Callers pass null for every failure, which shows the failed state. On page 1 an empty list
     * shows the empty state and a non-empty list gets a new adapter. On later pages rows are
     * appended, or a no-more-data toast appears when none came. Every path ends the
     * pull-to-refresh animation.
     */
    private void handleResultData(List<LetaoMyStorePromotionGoodsOrderDetailVO> bean) {
        if (bean != null) {
            if (mPageNum == 1) {
                if (bean.size() == 0) {
                    mLoading.loadEmptyData();
                    lv_content.onRefreshComplete();
                    return;
                }
                // A fresh adapter for page 1 discards the rows of any earlier filter.
                mBean = bean;
                mAdapter = new LetaoStorePromotionOrderDetailAdapter(mContext, mBean);
                mAdapter.setOnMyStoreItemClickListener(LetaoMyStorePromotionResultGODActivity.this);
                lv_content.setAdapter(mAdapter);
            } else {
                if (bean != null && bean.size() != 0) {
                    // Appends to the same list that mAdapter holds, so notifyDataSetChanged is
                    // enough to show the new rows.
                    mBean.addAll(bean);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                    lv_content.onRefreshComplete();
                    return;
                }
            }
            mLoading.loadSuccess();
        } else {
            mLoading.loadOrderFailed();
            lv_content.onRefreshComplete();
            return;
        }
        lv_content.onRefreshComplete();
    }

    @Override
    public void OnItemClick(LetaoMyStorePromotionGoodsOrderDetailVO bean) {
        if (!TextUtils.isEmpty(bean.OrderCode)) {
            copyText(bean.OrderCode, "复制成功!");
        }
    }

    /**
     * API levels above 11 use the ClipData clipboard, and lower levels the text-only
     * android.text.ClipboardManager. Nothing is copied for empty text, and the toast appears only
     * when msg is non-empty.
     */
    private void copyText(String text, String msg) {
        if (!TextUtils.isEmpty(text)) {
            if (Build.VERSION.SDK_INT > 11) {
                ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                c.setPrimaryClip(ClipData.newPlainText("copy", text));
            } else {
                android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(text);
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showBigText(mContext, msg);
            }
        }
    }

    @Override
    public void onClickReload() {
        mSearchOrderNum = "";
        mSearchOrderTime = "";
        getPromotionOrderDetail(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPageNum = 1;
        mSearchOrderNum = "";
        mSearchOrderTime = "";
        getPromotionOrderDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPageNum++;
        getPromotionOrderDetail(false);
    }

    /**
     * Source of the nonce; each request draws a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Timestamp sent as b_timestamp and included in the signature, formatted as 14 digits from
     * year down to seconds in local time.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    /**
     * Builds a signed string over all request fields, posts the values together with the MD5
     * signature and passes the outcome to handleResultData. show controls only whether onStart
     * displays the loading view.
     */
    private void getPromotionOrderDetail(final boolean show) {
        String b_nonce = String.valueOf(random.nextInt(10));
        java.util.Date date = new java.util.Date();
        final String b_timestamp = sdfYear.format(date);

        List<String> listData = new ArrayList<String>();
        listData.add("b_app_id");
        listData.add("b_token_id");
        listData.add("b_timestamp");
        listData.add("b_nonce");
        listData.add("b_version");
        listData.add("b_device_id");
        listData.add("b_app_key");
        listData.add("order_status");
        listData.add("page_no");
        listData.add("source_type");
        listData.add("search_order");
        listData.add("order_time");
        // The field names are sorted by SortUtil before the string is joined, so the signed order
        // follows that sort and not the order in which they were added. Renaming a field or
        // changing the sort changes every signature.
        List<String> sortDatas = SortUtil.listSort(listData);
        StringBuilder sb = new StringBuilder();
        // Each name becomes name_value& in sorted order, for example order_status_4&page_no_2&.
        // App id, app key, version and device id appear only in the signed string and are not
        // posted as fields.
        for (String str : sortDatas) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_"
                        + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION
                        + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("order_status")) {
                sb.append("order_status_" + mOrderState + "&");
            } else if (str.equals("page_no")) {
                sb.append("page_no_" + mPageNum + "&");
            } else if (str.equals("source_type")) {
                sb.append("source_type_" + mSourceType + "&");
            }  else if (str.equals("search_order")) {
                sb.append("search_order_" + mSearchOrderNum + "&");
            } else if (str.equals("order_time")) {
                sb.append("order_time_" + mSearchOrderTime + "&");
            }
        }
        // Removes the trailing & before hashing. The name list is never empty, so there is always
        // one to remove.
        String data = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter(
                "b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        // The MD5 of the joined string is sent as b_sign next to the values it covers.
        params.addBodyParameter("b_sign", MD5Util.MD5(data));
        params.addBodyParameter("order_status", String.valueOf(mOrderState));
        params.addBodyParameter("page_no", String.valueOf(mPageNum));
        params.addBodyParameter("source_type", mSourceType);
        params.addBodyParameter("search_order", mSearchOrderNum);
        params.addBodyParameter("order_time", mSearchOrderTime);

        //是否是历史数据
        if(1 == mSelectIsHistoryOrder){
            // A value of 1 selects getPromotionResultOrderDetail, and any other value selects
            // getPromotionResultOrderDetailNew. Both callbacks handle the response the same way.
            HttpClientUtils.getPromotionResultOrderDetail(mContext, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    if (show) {
                        mLoading.loading();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // A code of 0 means success, and its data field holds a second JSON
                        // document with the list and an optional message. Any parse error or null
                        // inside this block goes to the outer catch and shows the failed state.
                        Response response = JSON.parseObject(responseInfo.result, Response.class);
                        if (response.code == 0) {
                            LetaoMyStorePromotionOrderDetailOutVO rsp = JSON.parseObject(response.data, LetaoMyStorePromotionOrderDetailOutVO.class);
                            handleResultData(rsp.list);
                            //显示弹窗(返回的特殊情况)
                            try {
                                // Runs after the list is shown. The inner catch stops a dialog
                                // error from reaching the outer catch, which would turn a good
                                // load into a failure.
                                showWarnDialog(rsp.messageData);
                            }catch (Exception e){

                            }
                        } else {
                            handleResultData(null);
                        }
                        //token_id不为空则进行存储
                        if(!TextUtils.isEmpty(response.token_id)){
                            // A non-empty token_id in any parsed response, success or error,
                            // replaces the stored token that signs and is posted with the next
                            // request.
                            SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                        }
                    } catch (Exception e) {
                        handleResultData(null);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Network failures are shown the same way as an error code or a response that
                    // cannot be parsed.
                    handleResultData(null);
                }
            });
        }else{
            //其他
            HttpClientUtils.getPromotionResultOrderDetailNew(mContext, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    if (show) {
                        mLoading.loading();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        Response response = JSON.parseObject(responseInfo.result, Response.class);
                        if (response.code == 0) {
                            LetaoMyStorePromotionOrderDetailOutVO rsp = JSON.parseObject(response.data, LetaoMyStorePromotionOrderDetailOutVO.class);
                            handleResultData(rsp.list);
                            //显示弹窗(返回的特殊情况)
                            try {
                                showWarnDialog(rsp.messageData);
                            }catch (Exception e){

                            }
                        } else {
                            handleResultData(null);
                        }
                        //token_id不为空则进行存储
                        if(!TextUtils.isEmpty(response.token_id)){
                            SharePre.getInstance(mContext).setValue("token_id",response.token_id);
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

    /**
     * 显示弹窗
     */
    private void showWarnDialog(LetaoMyStorePromotionOrderDetailOutVO.MessageData messageData) {
        // The dialog appears only when IsVisble is 1 and both the title and the content are
        // non-empty; IsSuccess is passed through to the dialog. A null messageData throws inside
        // this try and is ignored.
        try {
            if(1 == messageData.IsVisble){
                if(TextUtils.isEmpty(messageData.MessageTitle)){
                    return;
                }
                if(TextUtils.isEmpty(messageData.MessageContent)){
                    return;
                }
                LetaoSearchOrderResultDialog dialog = new LetaoSearchOrderResultDialog(mContext);
                dialog.setContent(messageData.MessageTitle,messageData.MessageContent, messageData.IsSuccess);
                dialog.show();
            }
        }catch (Exception e){

        }
    }


}
