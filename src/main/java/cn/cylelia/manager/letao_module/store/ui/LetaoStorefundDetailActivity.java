/*
 * Shows a store's fund records as a paged list under a header with the current balance and total
 * income, and lets the user filter by income or expense, money type, sub-type, date and keyword.
 * Three server calls share one signing scheme. A list of parameter names is ordered, each name is
 * written as name_value&, the last & is dropped, and the MD5 of that string is sent as b_sign with
 * the body parameters. The filter fields and the page index mStartNum are shared state: each
 * filter change resets the page to 1 and reloads the list. Each response may carry a new token_id,
 * which is saved for the next signed request.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.view.LetaoDataStatisticsSelectDatePop;
import cn.cylelia.manager.letao_module.store.adapter.LetaoStoreFundDetailAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundDetailVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundTypeVO;
import cn.cylelia.manager.module.home.view.MyFinancePop;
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
import com.linkagePicker.view.SinglePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 资金明细  收入明细、支出明细
 */

public class LetaoStorefundDetailActivity extends BaseActivity implements View.OnClickListener, LetaoDataStatisticsSelectDatePop.OnSelectDatePopListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, MyFinancePop.OnPopListener {

    private RelativeLayout titlbar_bg;
    private LinearLayout ll_header_content;
    private TextView tv_all_money;
    private TextView tv_balance;
    private RelativeLayout rela_choose_type;
    private RelativeLayout rela_choose_small_type;
    private RelativeLayout rela_choose_data;
    private TextView tv_choose_type;
    private TextView tv_choose_small_type;
    private TextView tv_choose_data;
    private EditText et_search_content;
    private TextView tv_btn_search;
    private PullToRefreshGridView gv_content;
    private LetaoStoreFundDetailAdapter mAdpater;

    /**
     * Rows shown by the adapter, which holds this same list. A first-page load replaces the list
     * and the adapter; a later page is appended here and the adapter is notified.
     */
    private List<LetaoStoreFundDetailVO> mBeans = new ArrayList<>();

    /**
     * Picker entries for the money type. Key holds the text shown to the user and Value holds the
     * id sent to the server, which is the reverse of the bean's key and value fields.
     */
    private List<SelectItemVO> mMoneyTypeList = new ArrayList<>(); // 资金类型

    private List<SelectItemVO> mSmallMoneyTypeList = new ArrayList<>(); // 资金小类型

    /**
     * Stays null until the summary request succeeds, and onClick uses that null to decide whether
     * to request the summary again.
     */
    private SinglePicker mChooseMoneyTypePop; // 选择资金类型框
    private SinglePicker mChooseSmallMoneyTypePop; // 选择资金小类型框

    private LinearLayout btn_right;
    private TextView tv_titlebarCommon_right;
    private LoadingView loadingView;

    private MyFinancePop myFinancePop;

    /**
     * Set from the popup position as "0", "1" or "2", and sent under both DetailType and
     * shouRuType.
     */
    private String mDetailType = "0";// 资金明细类型 ： 0 全部 1 收入 2 支出
    private String mSelectTime = "";// 选择时间
    /**
     * Stays empty until a money type is picked. The sub-type selector refuses to open while this
     * is empty and does nothing while it is "0".
     */
    private String mSelectType = "";// 选择种类
    private String mSelectSmallType = "";// 选择小种类

    /**
     * Comes from the "from_type" intent extra and is sent as storeMoneyType in all three requests.
     * Any value other than "1" also switches the header to the yellow colour.
     */
    private String mFromType = "1";

    private String mSearchKey = ""; // 搜索内容

    /**
     * Kept as a String because it goes straight into both the signed string and the body.
     */
    private String mPageSize = "20"; // 每页数量

    /**
     * One-based page index. A pull-up raises it before the request, and it is lowered again when
     * that page fails.
     */
    private int mStartNum = 1; // 当前页数

    /**
     * Supplies the nonce, which is a single digit from 0 to 9.
     */
    private Random random = new Random();

    /**
     * Gives the fourteen-digit timestamp, year through second, that is used both in the signed
     * string and as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_fund_detail);
        // A missing or empty extra keeps the default "1".
        String stringExtra = getIntent().getStringExtra("from_type");
        if (!TextUtils.isEmpty(stringExtra)) {
            mFromType = stringExtra;
        }
        init();
    }

    private void init() {
        titlbar_bg = (RelativeLayout) findViewById(R.id.titlbar_bg);
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        title.setText("资金明细");
        btn_right = (LinearLayout) findViewById(R.id.titlebarCommon_ll_Right);
        btn_right.setOnClickListener(this);
        tv_titlebarCommon_right = (TextView) findViewById(R.id.tv_titlebarCommon_right);
        ll_header_content = (LinearLayout) findViewById(R.id.ll_letao_fund_detail_header_content);
        tv_all_money = (TextView) findViewById(R.id.tv_letao_fund_detail_all_money);
        tv_balance = (TextView) findViewById(R.id.tv_letao_fund_detail_balance);
        rela_choose_type = (RelativeLayout) findViewById(R.id.rela_letao_fund_detail_choose_type);
        rela_choose_small_type = (RelativeLayout) findViewById(R.id.rela_letao_fund_detail_choose_small_type);
        rela_choose_data = (RelativeLayout) findViewById(R.id.rela_letao_fund_detail_choose_data);
        tv_choose_type = (TextView) findViewById(R.id.tv_letao_fund_detail_choose_type);
        tv_choose_small_type = (TextView) findViewById(R.id.tv_letao_fund_detail_choose_small_type);
        tv_choose_data = (TextView) findViewById(R.id.tv_letao_fund_detail_choose_data);
        rela_choose_type.setOnClickListener(this);
        rela_choose_small_type.setOnClickListener(this);
        rela_choose_data.setOnClickListener(this);
        et_search_content = (EditText) findViewById(R.id.et_letao_fund_detail_search);
        tv_btn_search = (TextView) findViewById(R.id.tv_letao_fund_detail_search);
        tv_btn_search.setOnClickListener(this);
        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_my_finance);
        // BOTH turns on the pull-down callback, which reloads page 1, and the pull-up callback,
        // which loads the next page.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        // A single column makes the grid lay out as a plain list.
        gv_content.getRefreshableView().setNumColumns(1);
        loadingView = (LoadingView) findViewById(R.id.loadingview_my_finance);
        loadingView.setLoadCallback(this);
        myFinancePop = new MyFinancePop(this.mContext);
        myFinancePop.setOnPopListener(this);
        if (!"1".equals(mFromType)) {
            titlbar_bg.setBackgroundColor(getResources().getColor(R.color.color_f6bb0b));
            ll_header_content.setBackgroundColor(getResources().getColor(R.color.color_f6bb0b));
            tv_btn_search.setBackgroundResource(R.drawable.bg_common_yellow);
        }
        // The summary is loaded without a dialog and without opening the type picker. The list
        // uses load=true, so the LoadingView shows progress on the first load.
        getPromotionMoneyView(false);
        getPromotionMoneyLog(true);
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page goes back to 1 so handleResponse replaces the rows, and the header summary is
        // refreshed with them.
        mStartNum = 1;
        getPromotionMoneyLog(false);
        getPromotionMoneyView(false);
    }

    /**
     * 上拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The index is raised before the request. handleResponse or the error branch lowers it
        // again if the page cannot be loaded, so the next pull asks for the same page.
        mStartNum++;
        getPromotionMoneyLog(false);
    }

    // 处理列表数据
    private void handleResponse(List<LetaoStoreFundDetailVO> beans) {
        // A null list means a network or parse failure. Past page 1 the index is stepped back, and
        // the LoadingView switches to its failed state.
        if (beans == null) {
            if (mStartNum > 1) {
                mStartNum--;
            }
            gv_content.onRefreshComplete();
            loadingView.loadFailedsetContent();
            return;
        }
        if (mStartNum == 1) {    // 表示第一页
            // An empty first page shows the LoadingView's failed or empty state instead of an
            // empty list.
            if (beans.size() == 0) {    //  表示没有数据
                gv_content.onRefreshComplete();
                loadingView.loadFailedsetContent();
                return;
            }
        } else {
            // An empty later page only shows a toast. The code below still runs, appends nothing,
            // and mStartNum keeps its raised value.
            if (beans.size() == 0) {    // 表示已经没有更多数据
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }
        if (mStartNum == 1) {    // 表示第一页
            // A new adapter is built over the new list, so earlier pages are dropped. For example,
            // after three pulls of 20 rows each, a pull-down leaves only the 20 rows of page 1.
            mBeans = beans;
            mAdpater = new LetaoStoreFundDetailAdapter(mContext, mBeans);
            gv_content.setAdapter(mAdpater);
        } else {  // 表示加载更多数据
            mBeans.addAll(beans);
            mAdpater.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    /**
     * pop窗点击事件
     */
    @Override
    public void onPopItemClick(int position) {
        // Positions 0, 1 and 2 set the labels 全部, 收入 and 支出. Any position is still stored as
        // mDetailType, and the list reloads from page 1.
        if (position == 0) {
            tv_titlebarCommon_right.setText("全部");
        } else if (1 == position) {
            tv_titlebarCommon_right.setText("收入");
        } else if (2 == position) {
            tv_titlebarCommon_right.setText("支出");
        }
        mDetailType = String.valueOf(position);
        mStartNum = 1;
        getPromotionMoneyLog(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_ll_Right:
                myFinancePop.showPopupWindow(btn_right);
                break;
            case R.id.rela_letao_fund_detail_choose_type:
                // If the picker is null, the summary is requested again with load=true, which
                // shows a dialog and opens the picker once it is built.
                if (mChooseMoneyTypePop == null) { // 如果空的，可能服务端异常，需要重新请求数据
                    getPromotionMoneyView(true);
                } else {
                    mChooseMoneyTypePop.show();
                }
                break;
            case R.id.rela_letao_fund_detail_choose_small_type:
                // The sub-types are fetched again on each tap for the current money type, and the
                // sub-type picker is rebuilt from that response.
                if (TextUtils.isEmpty(mSelectType)) {
                    ToastUtil.showText(mContext, "请选择资金大类型");
                    return;
                }
                if ("0".equals(mSelectType)) {
                    return;
                }
                getSmallMoneyType(mSelectType);
                break;
            case R.id.rela_letao_fund_detail_choose_data:
                // A new date popup is created on each tap, and this activity receives the chosen
                // date through onSelectDatePopClick.
                LetaoDataStatisticsSelectDatePop sel = new LetaoDataStatisticsSelectDatePop(mContext, 1);
                sel.setOnSelectDatePopListener(this);
                sel.showPopupWindow(rela_choose_data);
                break;
            case R.id.tv_letao_fund_detail_search:
                hideSoftInputFromWindow();
                // The keyword is trimmed, and an empty result clears the keyword filter on the
                // next request.
                mSearchKey = et_search_content.getText().toString().trim();
                mStartNum = 1;
                getPromotionMoneyLog(false);
                break;

        }
    }

    @Override
    public void onSelectDatePopClick(String year, String month, String day, int type) { // 日期选择
        // Only one-character parts are padded, so month "3" and day "7" become "03" and "07" and
        // are joined to the year with hyphens. The type argument is not used.
        mSelectTime = year + "-" + (1 == month.length() ? "0" + month : month) + "-" + (1 == day.length() ? "0" + day : day);
        tv_choose_data.setText(mSelectTime);
        mStartNum = 1;
        getPromotionMoneyLog(false);
    }

    /**
     * 网络请求错误 重新点击的回调
     */
    @Override
    public void onClickReload() {
        // Retry after a failure reloads both the summary and page 1 of the list. load=true puts
        // the LoadingView back into its loading state.
        mStartNum = 1;
        getPromotionMoneyView(false); // 资金使用
        getPromotionMoneyLog(true); // 资金明细列表
    }

    /**
     * 资金明细接口
     *
     * @param load
     */
    private void getPromotionMoneyLog(final boolean load) {
        // The nonce and timestamp are computed once and used in both the signed string and the
        // body, so the two always match within one request.
        String number = String.valueOf(random.nextInt(10));
        Date date = new Date();//获得系统时间.
        String nowTime = sdfYear.format(date);

        // These names decide what is signed. The app id, version, device id and app key are signed
        // but not sent in the body, while every business parameter appears in both.
        List<String> res = new ArrayList<>();
        res.add("b_app_id");
        res.add("b_token_id");
        res.add("b_timestamp");
        res.add("b_nonce");
        res.add("b_version");
        res.add("b_device_id");
        res.add("b_app_key");
        res.add("DetailType");
        res.add("size");
        res.add("index");
        res.add("storeMoneyType");
        res.add("moneyType");
        res.add("shouRuType");
        res.add("moneyTime");
        res.add("searchKey");
        res.add("smallmoneyType");

        // 排序
        List<String> listRslt = SortUtil.listSort(res);

        StringBuilder result = new StringBuilder();
        // Each name becomes name_value& with no escaping. An empty value still adds its name, so
        // an empty keyword gives "searchKey_&". A name with no branch below would be left out of
        // the signature.
        for (String str : listRslt) {
            if (str.equals("b_app_id")) {
                result.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                // The token is read from SharePre here and read again for the body, so the signed
                // value and the sent value come from the same stored token.
                result.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");

            } else if (str.equals("b_timestamp")) {
                result.append("b_timestamp_" + nowTime + "&");

            } else if (str.equals("b_nonce")) {
                result.append("b_nonce_" + number + "&");

            } else if (str.equals("b_version")) {
                result.append("b_version_" + AppConfig.APP_VERSION + "&");

            } else if (str.equals("b_device_id")) {
                result.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");

            } else if (str.equals("b_app_key")) {
                result.append("b_app_key_YOUR_APP_KEY&");

            } else if (str.equals("DetailType")) {
                result.append("DetailType_" + mDetailType + "&");

            } else if (str.equals("size")) {
                result.append("size_" + mPageSize + "&");

            } else if (str.equals("index")) {
                result.append("index_" + mStartNum + "&");

            } else if (str.equals("storeMoneyType")) {
                result.append("storeMoneyType_" + mFromType + "&");

            } else if (str.equals("moneyType")) {
                result.append("moneyType_" + mSelectType + "&");

            } else if (str.equals("shouRuType")) { // 收入 支出 类型
                // mDetailType is signed a second time under this name, matching the second copy in
                // the body.
                result.append("shouRuType_" + mDetailType + "&");

            } else if (str.equals("moneyTime")) {  // 选择的时间
                result.append("moneyTime_" + mSelectTime + "&");

            } else if (str.equals("searchKey")) {  // 搜索内容
                result.append("searchKey_" + mSearchKey + "&");

            } else if (str.equals("smallmoneyType")) {  //小资金类型
                result.append("smallmoneyType_" + mSelectSmallType + "&");

            }
        }
        // Drops the final '&'. The name list is never empty, so the string always has at least one
        // entry to trim.
        String str = result.toString().substring(0, result.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", nowTime);
        params.addBodyParameter("b_nonce", number);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("DetailType", mDetailType);
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("storeMoneyType", mFromType);
        params.addBodyParameter("moneyType", mSelectType);  // 资金种类
        params.addBodyParameter("shouRuType", mDetailType); // 收入 支出 类型
        params.addBodyParameter("moneyTime", mSelectTime); // 选择的时间
        params.addBodyParameter("searchKey", mSearchKey); // 搜索内容
        params.addBodyParameter("smallmoneyType", mSelectSmallType); //  小分类
        HttpClientUtils.getPromotionMoneyLog(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Only the initial load and retry use the LoadingView. Pull-to-refresh actions
                // pass false because the refresh header already shows progress.
                if (load) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 means success, and data is parsed as an array of records.
                    if (0 == response.code) {
                        List<LetaoStoreFundDetailVO> beans = JSON.parseArray(response.data, LetaoStoreFundDetailVO.class);
                        handleResponse(beans);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                        // An error on the first page closes the screen after the toast. On a later
                        // page the index is stepped back and the refresh animation is stopped.
                        if (1 == mStartNum) {
                            finish();
                        } else {
                            mStartNum--;
                            gv_content.onRefreshComplete();
                        }
                    }
                    // The token is saved whatever the response code is, so a rotated token is kept
                    // even when the call reports an error.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                handleResponse(null);
            }
        });
    }

    /**
     * 资金使用接口
     *
     * @param load
     */
    private void getPromotionMoneyView(final boolean load) {
        // Uses the same signing scheme as the list request, but the only business parameter is
        // storeMoneyType.
        String number = String.valueOf(random.nextInt(10));
        Date date = new Date();//获得系统时间.
        String nowTime = sdfYear.format(date);

        List<String> res = new ArrayList<>();
        res.add("b_app_id");
        res.add("b_token_id");
        res.add("b_timestamp");
        res.add("b_nonce");
        res.add("b_version");
        res.add("b_device_id");
        res.add("b_app_key");

        res.add("storeMoneyType");

        // 排序
        List<String> listRslt = SortUtil.listSort(res);

        StringBuilder result = new StringBuilder();
        for (String str : listRslt) {
            if (str.equals("b_app_id")) {
                result.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                result.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");

            } else if (str.equals("b_timestamp")) {
                result.append("b_timestamp_" + nowTime + "&");

            } else if (str.equals("b_nonce")) {
                result.append("b_nonce_" + number + "&");

            } else if (str.equals("b_version")) {
                result.append("b_version_" + AppConfig.APP_VERSION + "&");

            } else if (str.equals("b_device_id")) {
                result.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");

            } else if (str.equals("b_app_key")) {
                result.append("b_app_key_YOUR_APP_KEY&");

            } else if (str.equals("storeMoneyType")) {
                result.append("storeMoneyType_" + mFromType + "&");

            }
        }

        String str = result.toString().substring(0, result.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", nowTime);
        params.addBodyParameter("b_nonce", number);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("storeMoneyType", mFromType);
        HttpClientUtils.getPromotionMoneyView(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (load) {
                    // The dialog appears only when the user tapped the type selector (load=true),
                    // not during silent refreshes.
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing so it closes even if parsing throws.
                    // The catch calls dismissLD again as well.
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The response code is not checked here. If data is missing or does not parse,
                    // the exception lands in the catch below, which only closes the dialog.
                    LetaoStoreFundTypeVO letaoStoreFundTypeVO = JSON.parseObject(response.data, LetaoStoreFundTypeVO.class);
                    tv_balance.setText(letaoStoreFundTypeVO.nowMoney);
                    tv_all_money.setText((letaoStoreFundTypeVO.allInputMoney));
                    // Rebuilds the money-type picker on every summary load, and opens it only when
                    // the user asked for it.
                    initMoneyTypeData(letaoStoreFundTypeVO.moneyTypes, load);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
            }
        });
    }

    /**
     * 资金小类型接口
     *
     * @param typeId
     */
    private void getSmallMoneyType(final String typeId) {
        // Uses the same signing scheme, with typeId added to both the signed string and the body.
        String number = String.valueOf(random.nextInt(10));
        Date date = new Date();//获得系统时间.
        String nowTime = sdfYear.format(date);

        List<String> res = new ArrayList<>();
        res.add("b_app_id");
        res.add("b_token_id");
        res.add("b_timestamp");
        res.add("b_nonce");
        res.add("b_version");
        res.add("b_device_id");
        res.add("b_app_key");

        res.add("storeMoneyType");
        res.add("typeId");

        // 排序
        List<String> listRslt = SortUtil.listSort(res);

        StringBuilder result = new StringBuilder();
        for (String str : listRslt) {
            if (str.equals("b_app_id")) {
                result.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                result.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");

            } else if (str.equals("b_timestamp")) {
                result.append("b_timestamp_" + nowTime + "&");

            } else if (str.equals("b_nonce")) {
                result.append("b_nonce_" + number + "&");

            } else if (str.equals("b_version")) {
                result.append("b_version_" + AppConfig.APP_VERSION + "&");

            } else if (str.equals("b_device_id")) {
                result.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");

            } else if (str.equals("b_app_key")) {
                result.append("b_app_key_YOUR_APP_KEY&");

            } else if (str.equals("storeMoneyType")) {
                result.append("storeMoneyType_" + mFromType + "&");

            } else if (str.equals("typeId")) {
                result.append("typeId_" + typeId + "&");

            }
        }

        String str = result.toString().substring(0, result.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", nowTime);
        params.addBodyParameter("b_nonce", number);
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        params.addBodyParameter("storeMoneyType", mFromType);
        params.addBodyParameter("typeId", typeId);
        HttpClientUtils.getSmallMoneyType(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The dialog is always shown, because this request only runs after a tap on the
                // sub-type selector.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoStoreFundTypeVO.MoneyTypesBean> smallMoneyTypesList = JSON.parseArray(response.data, LetaoStoreFundTypeVO.MoneyTypesBean.class);
                    // Builds a new sub-type picker from the response and shows it right away.
                    initSmallMoneyTypeData(smallMoneyTypesList);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // The dialog has already been dismissed at the top of the try, so only a toast
                    // is needed here.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    /**
     * 初始化小分类资金类型
     *
     * @param smallMoneyTypesList
     */
    private void initSmallMoneyTypeData(List<LetaoStoreFundTypeVO.MoneyTypesBean> smallMoneyTypesList) {
        // The shared list is cleared first. A null or empty response therefore leaves a picker
        // with no items, which is still shown.
        mSmallMoneyTypeList.clear();
        if (smallMoneyTypesList != null && smallMoneyTypesList.size() > 0) {
            for (int i = 0; i < smallMoneyTypesList.size(); i++) {
                LetaoStoreFundTypeVO.MoneyTypesBean moneyTypesBean = smallMoneyTypesList.get(i);
                SelectItemVO selectItemVO = new SelectItemVO();
                // Swapped on purpose, as for money types: Key is the text shown and Value is the
                // id sent as smallmoneyType.
                selectItemVO.Key = moneyTypesBean.value;
                selectItemVO.Value = moneyTypesBean.key;
                mSmallMoneyTypeList.add(selectItemVO);
            }
        }
        mChooseSmallMoneyTypePop = new SinglePicker<SelectItemVO>(LetaoStorefundDetailActivity.this, mSmallMoneyTypeList);
        mChooseSmallMoneyTypePop.setPickerStyle(2);
        mChooseSmallMoneyTypePop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO selectItemVO) {
                // The picked id filters the list, and the reload starts again from page 1.
                mSelectSmallType = selectItemVO.Value;
                tv_choose_small_type.setText(selectItemVO.Key);
                mStartNum = 1;
                getPromotionMoneyLog(false);
            }
        });
        mChooseSmallMoneyTypePop.show();
    }

    /**
     * 初始化资金类型
     *
     * @param moneyTypes
     * @param load
     */
    private void initMoneyTypeData(List<LetaoStoreFundTypeVO.MoneyTypesBean> moneyTypes, final boolean load) {
        // The list is cleared before refilling, so each summary load replaces the money types
        // instead of adding to them.
        mMoneyTypeList.clear();
        if (moneyTypes != null && moneyTypes.size() > 0) {
            for (int i = 0; i < moneyTypes.size(); i++) {
                LetaoStoreFundTypeVO.MoneyTypesBean moneyTypesBean = moneyTypes.get(i);
                SelectItemVO selectItemVO = new SelectItemVO();
                selectItemVO.Key = moneyTypesBean.value;
                selectItemVO.Value = moneyTypesBean.key;
                mMoneyTypeList.add(selectItemVO);
            }
        }
        // A new picker is built on each call over the shared list. After the first success
        // mChooseMoneyTypePop is no longer null, so onClick opens this picker directly.
        mChooseMoneyTypePop = new SinglePicker<SelectItemVO>(LetaoStorefundDetailActivity.this, mMoneyTypeList);
        mChooseMoneyTypePop.setPickerStyle(2);
        mChooseMoneyTypePop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO selectItemVO) {
                // Picking a money type resets the sub-type to "0" and its label to 全部, so a
                // sub-type from the previous money type is not sent with the new one.
                mSelectType = selectItemVO.Value;
                tv_choose_type.setText(selectItemVO.Key);
                mSelectSmallType = "0";
                tv_choose_small_type.setText("全部");
                mStartNum = 1;
                getPromotionMoneyLog(false);
            }
        });
        // When load is false the picker is only prepared and stays hidden until the user taps the
        // type selector.
        if (load) {
            mChooseMoneyTypePop.show();
        }
    }
}
