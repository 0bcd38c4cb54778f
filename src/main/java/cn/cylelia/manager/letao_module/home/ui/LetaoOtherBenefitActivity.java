/*
 * Shows a paged list of "other income" entries that can be pulled down to reload and pulled up to
 * load more, and can be narrowed by a filter screen. getOtherBenefit signs and posts each request,
 * and handleResponse replaces the list when mPageNum is 1 and appends to it otherwise. The filter
 * screen is opened with the current day/month mode, date and category names, and its result
 * replaces mSeachType, mSeachTime, mTvSeachTime and mClassCode before a reload from page 1. A
 * token_id returned by the server overwrites the stored one, and the next request uses it.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.adapter.LetaoPromotionOtherBenefitAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoPromotionOtherBenefitVO;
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
 * 乐淘，推广，其他收入明细
 */
public class LetaoOtherBenefitActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2{
    /**
     * Read from "store_or_micro", -1 when the extra is absent; 0 gives the white title bar styling
     * and FromWhere "A05", and any other value gives "A14". It is also passed on to the filter
     * screen.
     */
    private int mExtra;
    private RelativeLayout rl_titlbar_bg;
    private ImageView iv_btnLeft, iv_btnRight;
    private TextView tv_title;
    private PullToRefreshListView lv_content;
    private LoadingView loadingView;
    /**
     * Empty until the filter screen returns a result; the same value goes into the request body as
     * SearchKey and into the sign string.
     */
    private String mSeachTime = "";//查询的日期
    private String mTvSeachTime = "";//查询日期的显示文字
    /**
     * Once a filter has been applied this is only ever "day" or "month", and it is sent as
     * SearchCode.
     */
    private String mSeachType = "";//查询的类型
    private List<LetaoPromotionOtherBenefitVO.ListContentBean> mList = new ArrayList<>();//明细清单列表
    private List<String> listClass;//分类
    private LetaoPromotionOtherBenefitAdapter mAdapter;
    /**
     * Page 1 replaces the list and any higher page appends to it; pull-down and a new filter reset
     * it to 1.
     */
    private int mPageNum = 1; // 第几页数据
    /**
     * The filter's selected category names, joined with commas; empty means no category filter.
     */
    private String mClassCode = "";//传入分类
    private String mFromWhere = "";

    /**
     * The nonce is a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();//sign使用的随机数
    /**
     * Gives a 14-digit timestamp; one formatted value is used for both the sign string and the
     * b_timestamp body field, so the two agree.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");//sign使用的当前时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_other_benefit);
        mExtra = getIntent().getIntExtra("store_or_micro", -1);
        init();
    }

    private void init() {
        rl_titlbar_bg = (RelativeLayout) findViewById(R.id.titlbar_bg);
        iv_btnLeft = (ImageView) findViewById(R.id.titlebarCommon_iv_btnLeft);
        iv_btnLeft.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("其他收入明细");
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);
        //明细列表
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        // BOTH enables both onPullDownToRefresh and onPullUpToRefresh.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        mAdapter = new LetaoPromotionOtherBenefitAdapter(mContext, mList);
        lv_content.setAdapter(mAdapter);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setLoadCallback(this);

        if (mExtra == 0) {
            rl_titlbar_bg.setBackgroundColor(getResources().getColor(R.color.titlebar_common_bg));
            iv_btnLeft.setImageResource(R.drawable.ic_titlebar_common_back);
            tv_title.setTextColor(getResources().getColor(R.color.white));
            tv_title.setText("其他收入明细");
            findViewById(R.id.ll_letao_other_top).setBackgroundColor(getResources().getColor(R.color.white));
            iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_white_right);
            mFromWhere = "A05";
        } else {
            mFromWhere = "A14";
        }
        // The first load passes true so that the loading view is shown.
        getOtherBenefit(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // Only "day" or "month" are forwarded; before any filter has been applied the
                // filter screen gets an empty type.
                String type = "";
                if ("day".equals(mSeachType))
                {
                    type = "day";
                }
                else if ("month".equals(mSeachType))
                {
                    type = "month";
                }
                // listClass is null until a response carries ListClass, and the filter screen only
                // adds tags for a non-empty parsed list.
                String classNames = JSON.toJSONString(listClass);
                Intent intentToFilter = new Intent(mContext, LetaoOtherBenefitFilterActivity.class);
                intentToFilter.putExtra("filter_type", type);//筛选方式
                intentToFilter.putExtra("filter_data", mSeachTime);//筛选数据
                intentToFilter.putExtra("filter_tv_data", mTvSeachTime);//筛选数据
                intentToFilter.putExtra("filter_class_name", classNames);//筛选标签
                intentToFilter.putExtra("store_or_micro", mExtra);
                // Request code 1001 is the only one that onActivityResult handles.
                startActivityForResult(intentToFilter, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mPageNum = 1;
        getOtherBenefit(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request, so page_no asks for the next page.
        mPageNum++;
        getOtherBenefit(false);
    }

    @Override
    public void onClickReload() {
        getOtherBenefit(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled filter screen leaves every filter field unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {//筛选结果
                String filterType = data.getStringExtra("filter_type");
                String filterData = data.getStringExtra("filter_data");
                String filterTvData = data.getStringExtra("filter_tv_data");
                String filterClassName = data.getStringExtra("filter_class_name");
                mSeachTime = filterData;
                mTvSeachTime = filterTvData;
                // Replaced even when empty, so submitting with no tags checked removes the
                // category filter.
                mClassCode = filterClassName;
                // A type other than "day" or "month" keeps the previous mSeachType.
                if ("day".equals(filterType))
                {
                    mSeachType = "day";
                }
                else if ("month".equals(filterType))
                {
                    mSeachType = "month";
                }
                // Reloads only when display text came back; the filter screen only submits after a
                // date has been chosen.
                if (!TextUtils.isEmpty(mTvSeachTime)) {
                    mPageNum = 1;
                    getOtherBenefit(true);
                }
            }

        }
    }

    /**
     * A null response, which covers network failure and parse errors, stops the refresh and shows
     * the failed view with its reload callback.
     */
    private void handleResponse(LetaoPromotionOtherBenefitVO response) {
        if (response == null) {
            lv_content.onRefreshComplete();
            loadingView.loadFailedsetContent();
            return;
        }
        // A response without ListClass keeps the last category list it received.
        if (response.ListClass != null) {
            listClass = response.ListClass;
        }

        //下拉刷新时清数据，加载更多时不清
        if (mPageNum == 1) {
            // An empty first page shows the empty view and returns without clearing mList.
            if (response.ListContent.size() == 0) {
                lv_content.onRefreshComplete();
                loadingView.loadStoreEmpty("暂无明细");
                return;
            }
            mList.clear();
            mList.addAll(response.ListContent);
        } else {
            // An empty later page only shows a toast, and the list stays as it is.
            if (response.ListContent.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            } else {
                mList.addAll(response.ListContent);
            }
        }
        // Reached on every non-null path except an empty first page, which stops the refresh
        // itself above.
        lv_content.onRefreshComplete();
        mAdapter.notifyDataSetChanged();

        loadingView.loadSuccess();
    }

    /**
     * 其他收入明细
     * @param show 是否显示加载中
     */
    private void getOtherBenefit(boolean show) {
        // Builds an MD5 sign over the sorted parameter names and their values, then posts the same
        // values as body fields.
        String nonce = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String curTime = sdfYear.format(now);
        // Each name here must also have a branch in the loop below, or it is left out of the sign
        // string.
        List<String> paramSort = new ArrayList<>();
        paramSort.add("b_app_id");
        paramSort.add("b_token_id");
        paramSort.add("b_timestamp");
        paramSort.add("b_nonce");
        paramSort.add("b_version");
        paramSort.add("b_device_id");
        paramSort.add("b_app_key");

        paramSort.add("page_no");
        paramSort.add("SearchCode");
        paramSort.add("SearchKey");
        paramSort.add("ClassCode");
        paramSort.add("FromWhere");

        // The sign string follows the order that SortUtil.listSort returns, so the server must
        // sort the names the same way.
        List<String> paramSortResult = SortUtil.listSort(paramSort);
        StringBuilder stringBuilderOne = new StringBuilder();
        // Each name becomes "name_value&"; for example page 2 gives "page_no_2&". b_app_id,
        // b_version, b_device_id and b_app_key appear only in the sign, not in the body.
        for (String param : paramSortResult) {
            if (param.equals("b_app_id")) {
                stringBuilderOne.append("b_app_id_YOUR_APP_ID&");
            } else if (param.equals("b_token_id")) {
                stringBuilderOne.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (param.equals("b_timestamp")) {
                stringBuilderOne.append("b_timestamp_" + curTime + "&");
            } else if (param.equals("b_nonce")) {
                stringBuilderOne.append("b_nonce_" + nonce + "&");
            } else if (param.equals("b_version")) {
                stringBuilderOne.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (param.equals("b_device_id")) {
                stringBuilderOne.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (param.equals("b_app_key")) {
                stringBuilderOne.append("b_app_key_YOUR_APP_KEY&");
            } else if (param.equals("page_no")) {
                stringBuilderOne.append("page_no_" + mPageNum + "&");
            } else if (param.equals("SearchCode")) {
                stringBuilderOne.append("SearchCode_" + mSeachType + "&");
            } else if (param.equals("SearchKey")) {
                stringBuilderOne.append("SearchKey_" + mSeachTime + "&");
            } else if (param.equals("ClassCode")) {
                stringBuilderOne.append("ClassCode_" + mClassCode + "&");
            } else if (param.equals("FromWhere")){
                stringBuilderOne.append("FromWhere_" + mFromWhere + "&");
            }
        }
        // Drops the final "&"; all 12 names match a branch, so the builder is never empty here.
        String signStr = stringBuilderOne.toString().substring(0, stringBuilderOne.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", curTime);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
        params.addBodyParameter("SearchCode", mSeachType);
        params.addBodyParameter("page_no", String.valueOf(mPageNum));
        params.addBodyParameter("SearchKey", mSeachTime);
        params.addBodyParameter("ClassCode", mClassCode);
        params.addBodyParameter("FromWhere", mFromWhere);
        HttpClientUtils.getOtherBenefitDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Pull-to-refresh passes false because the list header already shows progress.
                if (show) loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("myapp", "getOtherBenefit="+responseInfo.result);
                try {
                    // The envelope is parsed first and its data string is parsed a second time;
                    // any exception from either step is treated as a failure.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoPromotionOtherBenefitVO data = JSON.parseObject(response.data, LetaoPromotionOtherBenefitVO.class);
                    handleResponse(data);
                    // Runs after handleResponse and stores a non-empty token_id, so the next
                    // request signs with it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure takes the same path as unreadable data.
                handleResponse(null);
            }
        });
    }
    
}
