/*
 * Shows a paged list of subsidy records and a money and count summary, each fetched by a signed
 * HTTP request. The page number, search text and filter type and date are kept in fields. Search,
 * a filter result, pull-down and reload reset the page to 1 and request both summary and list;
 * pull-up asks only for the next list page. Each request sorts its parameter names with SortUtil,
 * joins "name_value" pairs with '&' and MD5-hashes the result as b_sign. A non-empty token_id in
 * either response is stored and used in the next signature.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterFilterActivity;
import cn.cylelia.manager.letao_module.store.adapter.LetaoZjSubsidyAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoZjSubsidyCountVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoZjSubsidySVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoZjSubsidyVO;
import cn.cylelia.manager.letao_module.store.view.LetaoZjSubsidyFilterView;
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
 * 中捷补贴明细
 * @ClassName: LetaoZjSubsidyActivity
 */
public class LetaoZjSubsidyActivity extends BaseActivity implements
        View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView>,
        LoadingView.LoadingCallback,LetaoZjSubsidyFilterView.OnFilterClickListener {

    // 交易量
    private TextView tv_today_transact_money;
    // 交易笔数
    private TextView tv_today_transact_num;
    // 搜索条件
    private EditText et_search;
    // 刷新控件
    private PullToRefreshGridView gv_content;
    // 加载状况控件
    private LoadingView loadingView;
    // 筛选条件
    private LetaoZjSubsidyFilterView filter_type;
    // 内容
    private List<LetaoZjSubsidyVO> mBeans = new ArrayList<LetaoZjSubsidyVO>();
    // 内容adapter
    private LetaoZjSubsidyAdapter mAdpater;
    // 筛选按钮
    private ImageView iv_btnRight;

    // 页码
    private int mStartNum = 1;
    // 页码大小
    private String mPageSize = "10";
    // 搜索内容
    private String mSearchContent = "";
    // 筛选类型
    private String mFilterType = "";
    // 筛选时间
    private String mFilterDate = "";

    /**
     * Source of the per-request nonce; nextInt(10) yields a single digit from 0 to 9, which goes
     * into both the signature and the body.
     */
    private Random random = new Random();
    /**
     * Formats the request time as a 14-digit string of year, month, day, hour, minute and second
     * with no separators, used as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_letao_zj_subsidy);

        init();
    }

    /**
     * Wires the title bar, search box, filter view, grid and loading view, then fires both
     * requests with page 1 and empty search and filter values. The list request here shows the
     * loading animation.
     */
    private void init() {
        // 返回键
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        // 标题
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("中捷补贴明细");

        // 筛选键
        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        // The right title-bar icon starts hidden in the shared title bar and is made visible here
        // as the filter button.
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);

        // 交易量
        tv_today_transact_money = (TextView) findViewById(R.id.tv_letao_bill_list_today_transact_money);
        // 交易笔数
        tv_today_transact_num = (TextView) findViewById(R.id.tv_letao_bill_list_today_transact_num);


        // 搜索条件
        et_search = (EditText) findViewById(R.id.et_letao_bill_list_search);
        findViewById(R.id.tv_letao_bill_list_search).setOnClickListener(this);

        filter_type = (LetaoZjSubsidyFilterView) findViewById(R.id.filter_zj_subsidy);
        filter_type.setOnFilterListener(this);

        // 内容
        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) gestures, handled by
        // the two OnRefreshListener2 methods.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // One column makes the grid behave as a plain list.
        gv_content.getRefreshableView().setNumColumns(1);

        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        // The loading view's retry action calls back into onClickReload.
        loadingView.setLoadCallback(this);

        getSubsideCount();
        getSubsideList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titlebarCommon_iv_btnLeft: {
                finish();
            }
            break;

            // Passes the current filter so the filter screen can show it; the chosen filter comes
            // back through onActivityResult with request code 1001.
            case R.id.titlebarCommon_iv_btnRight: {
                // 筛选
                Intent intent = new Intent(mContext, LetaoFormCenterFilterActivity.class);
                intent.putExtra("filter_type", mFilterType);
                intent.putExtra("filter_data", mFilterDate);
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom,
                        R.anim.activity_standby);
            }
            break;
            case R.id.tv_letao_bill_list_search: {
                // Search and filter are exclusive: a search clears filter type and date, and a
                // filter result clears the search text.
                hideSoftInputFromWindow();
                // 搜索条件
                String searchContent = et_search.getText().toString().trim();

                // A new search always starts from the first page, so the list is replaced rather
                // than appended.
                mStartNum = 1;

                mFilterType = "";
                mFilterDate = "";

                mSearchContent = searchContent;

                getSubsideCount();
                getSubsideList(true);
            }
            break;
            default:
                break;
        }

    }

    // 监听点击筛选事件
    @Override
    public void onClickFilter(String filterType) {
        // The chosen type is only shown as a toast; the query fields and data stay as they are.
        ToastUtil.showText(mContext, filterType);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down reloads the summary and the first page without the full-screen loading
        // animation.
        mStartNum = 1;
        getSubsideCount();
        getSubsideList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is advanced before the request. handleResponse steps it back if that page fails
        // or is empty, so mStartNum stays on the last page that loaded.
        mStartNum++;
        getSubsideList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result from the filter button's request is handled; a cancelled return leaves
        // the current query unchanged.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // 筛选条件传递
            String filterType = data.getStringExtra("filter_type");
            String filterDate = data.getStringExtra("filter_data");

            mStartNum = 1;
            mSearchContent = "";
            mFilterType = filterType;
            mFilterDate = filterDate;

            getSubsideCount();
            getSubsideList(true);
        }
    }

    /**
     * 处理补贴列表
     * @param lists
     */
    private void handleResponse(final List<LetaoZjSubsidyVO> lists) {
        // The refresh indicator is stopped first so that no early return below leaves it spinning.
        gv_content.onRefreshComplete();
        // null means the request failed or its response could not be parsed. On a later page the
        // page number is restored and the shown list is kept. On the first page the loading view
        // shows its failed state.
        if (lists == null) {
            if (mStartNum > 1) {
                mStartNum--;
                return;
            }
            loadingView.loadFailedsetContent();
            return;
        }

        // An empty first page is treated like a failure. An empty later page counts as the end of
        // the data: if page 3 returns nothing, mStartNum goes back to 2 and a toast is shown, so
        // the next pull-up asks for page 3 again.
        if (mStartNum == 1) {
            if (lists.size() == 0) {
                loadingView.loadFailedsetContent();
                return;
            }
        }else if(lists.size() == 0){
            mStartNum--;
            ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            return;
        }

        if (mStartNum == 1) {

            // The first page replaces the list reference and builds a new adapter, which drops
            // earlier pages. Later pages are appended to the same list the adapter holds, so
            // notifyDataSetChanged is enough.
            mBeans = lists;
            mAdpater = new LetaoZjSubsidyAdapter(mContext, mBeans);
            gv_content.setAdapter(mAdpater);

        } else {
            mBeans.addAll(lists);
            mAdpater.notifyDataSetChanged();
        }

        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    /**
     * 请求补贴列表
     * @param isload（是否显示加载动画）
     */
    private void getSubsideList(final boolean isload) {

        // Nonce and timestamp are computed once, so the values that are signed match the values
        // that are sent.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        // These twelve names make up the signature. SortUtil sorts them before joining, so the
        // signed order depends on that sort, not on the order they are added here.
        List<String> app_params = new ArrayList<String>();
        app_params.add("b_app_id");
        app_params.add("b_token_id");
        app_params.add("b_timestamp");
        app_params.add("b_nonce");
        app_params.add("b_version");
        app_params.add("b_device_id");
        app_params.add("b_app_key");
        app_params.add("page_no");
        app_params.add("page_size");
        app_params.add("order_no");
        app_params.add("filter_type");
        app_params.add("filter_date");

        List<String> mSignParams = SortUtil.listSort(app_params);
        StringBuilder mSbSign = new StringBuilder();

        // Each name becomes "name_value&" from the current fields, so mStartNum, mSearchContent
        // and the filter fields must be set before this method is called. For example, mStartNum 2
        // gives "page_no_2&". b_app_id, b_version, b_device_id and b_app_key are signed but not
        // put in the body.
        for (String mSortParams : mSignParams) {

            if (mSortParams.equals("b_app_id")) {
                mSbSign.append("b_app_id_YOUR_APP_ID&");
            } else if (mSortParams.equals("b_token_id")) {
                mSbSign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (mSortParams.equals("b_timestamp")) {
                mSbSign.append("b_timestamp_" + b_timestamp + "&");
            } else if (mSortParams.equals("b_nonce")) {
                mSbSign.append("b_nonce_" + b_nonce + "&");
            } else if (mSortParams.equals("b_version")) {
                mSbSign.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (mSortParams.equals("b_device_id")) {
                mSbSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (mSortParams.equals("b_app_key")) {
                mSbSign.append("b_app_key_YOUR_APP_KEY&");
            } else if (mSortParams.equals("page_no")) {
                mSbSign.append("page_no_" + mStartNum + "&");
            } else if (mSortParams.equals("page_size")) {
                mSbSign.append("page_size_" + mPageSize + "&");
            } else if (mSortParams.equals("order_no")) {
                mSbSign.append("order_no_" + mSearchContent + "&");
            } else if (mSortParams.equals("filter_type")) {
                mSbSign.append("filter_type_" + mFilterType + "&");
            } else if (mSortParams.equals("filter_date")) {
                mSbSign.append("filter_date_" + mFilterDate + "&");
            }

        }

        // Drops the final '&'. The twelve names above always leave the builder non-empty.
        String signSource = mSbSign.toString().substring(0, mSbSign.toString().length() - 1);
        String encode_sign = MD5Util.MD5(signSource);

        RequestParams params = new RequestParams();
        // The token is read again from the same store as the signature used, with no write in
        // between, so both carry the same value.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);// 当前时间
        params.addBodyParameter("b_nonce", b_nonce);// 随机数
        params.addBodyParameter("b_sign", encode_sign);
        params.addBodyParameter("page_no", String.valueOf(mStartNum));// 页码
        params.addBodyParameter("page_size", mPageSize);// 页码大小
        params.addBodyParameter("order_no", mSearchContent);// 搜索内容
        params.addBodyParameter("filter_type", mFilterType);
        params.addBodyParameter("filter_date", mFilterDate);

        HttpClientUtils.getSubsideList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (isload) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String str = responseInfo.result;
                    LogUtil.e("myapp", "getSubsideList==" + str);
                    // response.data is a JSON string parsed a second time into the page wrapper.
                    // Any exception, including a null data or list wrapper, falls through to
                    // handleResponse(null).
                    Response response = JSON.parseObject(str, Response.class);
                    LetaoZjSubsidySVO subsidySVO = JSON.parseObject(response.data, LetaoZjSubsidySVO.class);
                    // The list is handled before the new token is stored, and the token is saved
                    // only if the parse above succeeded.
                    handleResponse(subsidySVO.list);

                    // A non-empty token_id replaces the stored one and is used by the next
                    // request's signature and body.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResponse(null);
            }
        });
    }

    /**
     * 获取补贴统计
     */
    private void getSubsideCount() {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> app_params = new ArrayList<String>();
        app_params.add("b_app_id");
        app_params.add("b_token_id");
        app_params.add("b_timestamp");
        app_params.add("b_nonce");
        app_params.add("b_version");
        app_params.add("b_device_id");
        app_params.add("b_app_key");
        app_params.add("filter_type");
        app_params.add("filter_date");


        List<String> mSignParams = SortUtil.listSort(app_params);
        StringBuilder mSbSign = new StringBuilder();

        for (String mSortParams : mSignParams) {

            if (mSortParams.equals("b_app_id")) {
                mSbSign.append("b_app_id_YOUR_APP_ID&");
            } else if (mSortParams.equals("b_token_id")) {
                mSbSign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (mSortParams.equals("b_timestamp")) {
                mSbSign.append("b_timestamp_" + b_timestamp + "&");
            } else if (mSortParams.equals("b_nonce")) {
                mSbSign.append("b_nonce_" + b_nonce + "&");
            } else if (mSortParams.equals("b_version")) {
                mSbSign.append("b_version_" + AppConfig.APP_VERSION + "&");
            }  else if (mSortParams.equals("b_device_id")) {
                mSbSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (mSortParams.equals("b_app_key")) {
                mSbSign.append("b_app_key_YOUR_APP_KEY&");
            } else if (mSortParams.equals("filter_type")) {
                mSbSign.append("filter_type_" + mFilterType + "&");
            } else if (mSortParams.equals("filter_date")) {
                mSbSign.append("filter_date_" + mFilterDate + "&");
            }

        }

        String signSource = mSbSign.toString().substring(0, mSbSign.toString().length() - 1);
        String encode_sign = MD5Util.MD5(signSource);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);// 当前时间
        params.addBodyParameter("b_nonce", b_nonce);// 随机数
        params.addBodyParameter("b_sign", encode_sign);
        params.addBodyParameter("filter_type", mFilterType);
        params.addBodyParameter("filter_date", mFilterDate);

        HttpClientUtils.getSubsideCount(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String str = responseInfo.result;
                    LogUtil.e("myapp", "getSubsideCount==" + str);
                    Response response = JSON.parseObject(str, Response.class);
                    LetaoZjSubsidyCountVO subsidyCountVO = JSON.parseObject(response.data,LetaoZjSubsidyCountVO.class);
                    // 交易量
                    tv_today_transact_money.setText(subsidyCountVO.money);
                    // 交易笔数
                    tv_today_transact_num.setText(subsidyCountVO.count);

                    // The token is saved only when the whole response parsed; a parse error leaves
                    // the old token stored.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {

                }
            }

            // A network failure likewise leaves the summary unchanged and does not show any error.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void onClickReload() {
        getSubsideCount();
        getSubsideList(true);
    }
}
