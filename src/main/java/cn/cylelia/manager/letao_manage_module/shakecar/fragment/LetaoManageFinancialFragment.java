/*
 * Shows one store's shake-car financial report as a paged pull-to-refresh list with a header view,
 * and lets the user open start details, submit a balance reduction and page through review
 * records. The report request, the reduction request and the review query build their signature
 * the same way: a sorted key list becomes "key_value&" pairs, the trailing ampersand is cut, and
 * the MD5 of that string is posted as b_sign. Report paging shares mStartNum, mFilter_type and
 * mSearchDate, which the header callbacks, list refreshes and the filter activity result reset or
 * update before calling getFinancialReportForm. A response may carry a new token_id, which is
 * saved and then read by the next signed request. Review records page with their own counter,
 * mResultStartNum.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageSingleStoreFinancialAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageResultVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSingleStoreFinancialReportFormVO;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LeTaoManageSingleStoreFinancialHeaderView;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageCheckResultDialog;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageReduceMoneyDialog;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterFilterActivity;
import cn.cylelia.manager.letao_module.home.view.OneBtnImgDialog;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarStartDtailActivity;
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

public class LetaoManageFinancialFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, LeTaoManageSingleStoreFinancialHeaderView.OntimeSelectListener,
    LoadingView.LoadingCallback, View.OnClickListener,LeTaoManageSingleStoreFinancialHeaderView.OnShakeStartDetailListener, LetaoManageCheckResultDialog.OnClickButtonListener {

    /**
     * Pulls both ways: pull-down reloads page 1 and pull-up asks for the next page; the header
     * view is added to its inner list after the first successful load.
     */
    private PullToRefreshListView lv_financial_content;
    private LetaoManageSingleStoreFinancialAdapter mAdapter;
    private String mSearchType = "";
    /**
     * Custom date filter returned by the filter activity; it is cleared when a preset type is
     * chosen and is always signed and sent as filter_date, even when empty.
     */
    private String mSearchDate = "";
    /**
     * One-based report page number. Pull-up raises it before the request, and it is stepped back
     * when that page fails or comes back empty.
     */
    private int mStartNum = 1;
    /**
     * Rows given to the adapter. On page 1 it becomes either the server list or a single
     * placeholder row marked IsEmptyData "1".
     */
    private List<LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean> mBeans = new ArrayList<LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean>();
    private LoadingView mLoadingView;
    private String mStore_id = "";
    /**
     * Created lazily on the first successful report load, so the time-select paths that call into
     * it depend on that load having happened.
     */
    public LeTaoManageSingleStoreFinancialHeaderView headerView;
    /**
     * Preset filter type, "3" to "7" from the header, or whatever value the filter activity
     * returns.
     */
    private String mFilter_type = "3";
    /**
     * This value and mIs_from_global are never changed in this class; both are signed and posted
     * with every report request.
     */
    private String mIs_from_smallstore = "";
    private String mIs_from_global = "2";

    private TextView tv_financial_definitions;
    /**
     * AlertTips from the latest report response; the explanation text view opens a dialog only
     * while this is non-empty.
     */
    private String mDefinitions = "";

    private LetaoManageReduceMoneyDialog mMoneyDialog;
    private LetaoManageCheckResultDialog mResultDialog;
    /**
     * Page counter for review records, kept apart from mStartNum so the two lists page
     * independently.
     */
    private int mResultStartNum = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init run only while mRootView is null, so a fragment whose root view is
        // still held is not re-inflated and does not request the report again.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_letao_manage_single_store_financial, null);
            init();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // The fragment needs an arguments bundle with store_id; without a bundle getArguments()
        // returns null and this line throws.
        mStore_id = getArguments().getString("store_id");
        lv_financial_content = (PullToRefreshListView) findViewById(R.id.lv_letao_manage_shake_car_manage_financial);
        lv_financial_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_financial_content.setOnRefreshListener(this);

        tv_financial_definitions = (TextView) findViewById(R.id.tv_letao_manage_financial_definitions);
        tv_financial_definitions.setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        // Only this first load and onClickReload pass true, which makes the full-screen loading
        // view show; list refreshes pass false.
        getFinancialReportForm(true);

    }

    /**
     * 摇车启动明细
     */
    @Override
    public void onStartDetail() {
        // Opens start details for this store, with fromtpe set to 0.
        Intent i = new Intent(mContext, LetaoShakeCarStartDtailActivity.class);
        i.putExtra("fromtpe", 0);
        i.putExtra("store_id", mStore_id);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())){
            case R.id.tv_letao_manage_financial_definitions:	//收益说明
                // Before the first report arrives, or when AlertTips was empty or null, a tap does
                // nothing.
                if (!TextUtils.isEmpty(mDefinitions)){
                    new OneBtnImgDialog(mContext).setContent(mDefinitions).setButtonBgColor(R.color.titlebar_common_bg).setButtonText("确定")
                        .setOnClickButtonListener(new OneBtnImgDialog.OnClickButtonLonelyListener() {
                        @Override
                        public void onClickButton() {

                        }
                    }).show();
                }

                break;
        }
    }

    /**
     * 减余额
     */
    @Override
    public void onReduceMoney() {
        // A new dialog is built on each call and kept in the field so that setReduceMoney can
        // dismiss it once the server answers with code 0.
        mMoneyDialog = new LetaoManageReduceMoneyDialog(mContext);
        mMoneyDialog.setOnClickButtonListener(new LetaoManageReduceMoneyDialog.OnClickButtonListener() {
            @Override public void onClickLeft() {
            }

            @Override public void onClickRight(String money, String reason) {
                // The amount and reason are passed on as entered, and both become part of the
                // signed string and the posted body.
                setReduceMoney(money, reason);
            }
        });
        mMoneyDialog.show();
    }

    /**
     * 审核状态
     */
    @Override
    public void onCheckResult() {
        // Starting again at page 1 makes handleData open a fresh result dialog instead of
        // appending to an open one.
        mResultStartNum = 1;
        getCheckResult();
    }

    /**
     * 审核状态 查看更多
     */
    @Override
    public void onCheckMore() {
        // The counter is raised before the request, and handleData appends the rows to the dialog
        // that is already open.
        mResultStartNum += 1;
        getCheckResult();
    }

    @Override
    public void onSelectTimeClick(String type) {
        // A null type means a custom date range: the filter activity opens with the current type
        // and date, and the request happens later in onActivityResult under request code 1001.
        if (type == null) {
            Intent i = new Intent(mContext, LetaoFormCenterFilterActivity.class);
            i.putExtra("fromtpe", 0);
            i.putExtra("filter_type", mFilter_type);
            i.putExtra("filter_data", mSearchDate);
            startActivityForResult(i, 1001);
            getActivity().overridePendingTransition(
                    R.anim.activity_slide_in_bottom, R.anim.activity_standby);
            return;
        } else if (type.equals("3")) {
            mFilter_type = "3";
        } else if (type.equals("4")) {
            mFilter_type = "4";
        } else if (type.equals("5")) {
            mFilter_type = "5";
        } else if (type.equals("6")) {
            mFilter_type = "6";
        } else if (type.equals("7")) {
            mFilter_type = "7";
        }
        // A preset replaces any custom date, so the date display is hidden and filter_date is sent
        // empty; the page goes back to 1 because the data set changes.
        mStartNum = 1;
        headerView.setTimeSelectVisible(false);
        mSearchDate = "";
        getFinancialReportForm(false);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads the first page with the current filters.
        mStartNum = 1;
        getFinancialReportForm(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // If the next page fails or is empty, the handler steps this counter back so the same page
        // is asked for again.
        mStartNum += 1;
        getFinancialReportForm(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1001 is handled; the returned type and date replace the
        // current filter, and the header shows the chosen date.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                mFilter_type = data.getStringExtra("filter_type");
                mSearchDate = data.getStringExtra("filter_data");

                mStartNum = 1;
                headerView.setTimeSelectVisible(true);
                headerView.setTimeBtnNoSelect(true);
                headerView.setTimeSelectShow(mSearchDate);
                getFinancialReportForm(false);
            }
        }
    }

    // ---------------------------------查询收益------------------------------------------//

    private void handleShakeCarFinancialHeaderData(LetaoManageSingleStoreFinancialReportFormVO bean) {
        // Null means a network failure or a response that failed to parse. A pull-up that had
        // moved to page 3 drops back to 2, so the next pull-up asks for 3 again.
        if (bean == null) {
            if (mStartNum > 1) {
                mStartNum--;
            }
            mLoadingView.loadFailedsetContent();
            lv_financial_content.onRefreshComplete();
            return;
        }

        List<LetaoManageSingleStoreFinancialReportFormVO.ItemBean> AllYYCTotalList = bean.AllYYCTotal;
        // A missing list is replaced with an empty one so the size checks below cannot hit null.
        List<LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean> KidRadSumList = bean.KidRidSumList != null ? bean.KidRidSumList : new ArrayList<LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean>();

        // AlertTips is copied even when null, which turns off the explanation dialog until a later
        // response supplies text.
        mDefinitions = bean.AlertTips;

        if (mStartNum != 1 && KidRadSumList.size() == 0) {
            ToastUtil.showToast(mContext, R.string.alert_no_more_data);
        }

        // Page 1 replaces the rows and builds a new adapter. An empty result shows one placeholder
        // row rather than an empty list.
        if (mStartNum == 1) {
            if (KidRadSumList == null || KidRadSumList.size() == 0) {
                mBeans.clear();
                LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean bean1 = new LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean();
                bean1.IsEmptyData = "1";
                mBeans.add(bean1);
            } else {
                // mBeans now refers to the parsed list itself, and later pages are appended to it.
                mBeans = KidRadSumList;
            }
            mAdapter = new LetaoManageSingleStoreFinancialAdapter(mContext, mBeans);
            lv_financial_content.setAdapter(mAdapter);
        } else {

            // Later pages are appended. An empty page undoes the increment: at page 2 with no
            // rows, mStartNum returns to 1, and the next pull-up asks for page 2 again.
            mBeans.addAll(KidRadSumList);
            mAdapter.notifyDataSetChanged();
            if (KidRadSumList.size() == 0) {
                mStartNum--;
            }
        }

        mLoadingView.loadSuccess();
        lv_financial_content.onRefreshComplete();
        //获取listview的头信息 start添加区
        if (headerView == null) {
            headerView = new LeTaoManageSingleStoreFinancialHeaderView(
                    mContext);
            lv_financial_content.getRefreshableView().addHeaderView(headerView);
            headerView.setFinancialData(bean);
            // The summary is set only when the list has entries, so an empty or missing
            // AllYYCTotal keeps whatever summary the header already shows.
            if(AllYYCTotalList != null && AllYYCTotalList.size() > 0){
                headerView.setShakeCarSummaryData(AllYYCTotalList);
            }
            headerView.setSmallStoreSelectIsShow(false);
            headerView.setOntimeSelectListener(this);
            headerView.setOnShakeStartDetailListener(this);
        } else {
            headerView.setFinancialData(bean);
            if(AllYYCTotalList != null && AllYYCTotalList.size() > 0){
                headerView.setShakeCarSummaryData(AllYYCTotalList);
            }
        }
    }

    /**
     * Gives a 14-digit local timestamp, used as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private Random random = new SecureRandom();

    private void getFinancialReportForm(final boolean load) {
        // The nonce is a single digit from 0 to 9, drawn from the SecureRandom above.
        String mNonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        // The timestamp and nonce are computed once, so the signed string and the posted
        // parameters carry the same values.
        String mTimestamp = sdfYear.format(date);
        // b_app_id, b_version, b_device_id and b_app_key are signed but are not posted as body
        // parameters here.
        List<String> mSignSourceList = new ArrayList<String>();
        mSignSourceList.add("b_app_id");
        mSignSourceList.add("b_token_id");
        mSignSourceList.add("b_timestamp");
        mSignSourceList.add("b_nonce");
        mSignSourceList.add("b_version");
        mSignSourceList.add("b_device_id");
        mSignSourceList.add("b_app_key");
        mSignSourceList.add("store_id");
        mSignSourceList.add("page_no");
        mSignSourceList.add("filter_type");
        mSignSourceList.add("filter_date");
        mSignSourceList.add("is_from_smallstore");
        mSignSourceList.add("is_from_global");

        // The pairs follow the order that SortUtil.listSort returns, not the insertion order
        // above.
        mSignSourceList = SortUtil.listSort(mSignSourceList);
        StringBuilder temp = new StringBuilder();
        // Each key becomes a "key_value&" segment. With mStartNum at 2 the page segment is
        // "page_no_2&", and an empty date still adds "filter_date_&".
        for (String key : mSignSourceList) {
            if (key.equals("b_app_id")) {
                temp.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                // The token is read at request time, so it is the one saved from the most recent
                // response.
                temp.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                temp.append("b_timestamp_" + mTimestamp + "&");
            } else if (key.equals("b_nonce")) {
                temp.append("b_nonce_" + mNonce + "&");
            } else if (key.equals("b_version")) {
                temp.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                temp.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                temp.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("store_id")) {
                temp.append("store_id_" + mStore_id + "&");
            }  else if (key.equals("page_no")) {
                temp.append("page_no_" + mStartNum + "&");
            }  else if (key.equals("filter_type")) {
                temp.append("filter_type_" + mFilter_type + "&");
            }  else if (key.equals("filter_date")) {
                temp.append("filter_date_" + mSearchDate + "&");
            }  else if (key.equals("is_from_smallstore")) {
                temp.append("is_from_smallstore_" + mIs_from_smallstore + "&");
            }else if (key.equals("is_from_global")) {
                temp.append("is_from_global_" + mIs_from_global + "&");
            }


        }
        // The key list is never empty, so temp always ends with '&' and removing the last
        // character is safe.
        String deleteStr = temp.toString();
        String sign = deleteStr.substring(0,
                deleteStr.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", mTimestamp);
        params.addBodyParameter("b_nonce", mNonce);
        // The MD5 of the joined string is sent as b_sign next to the raw values it covers.
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        params.addBodyParameter("store_id", mStore_id);
        params.addBodyParameter("page_no", String.valueOf(mStartNum));
        params.addBodyParameter("filter_type", mFilter_type);
        params.addBodyParameter("filter_date", mSearchDate);
        params.addBodyParameter("is_from_smallstore", mIs_from_smallstore);
        params.addBodyParameter("is_from_global", mIs_from_global);
        HttpClientUtils.getShakeCarManageFinancialReportForm(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The full-screen loading view appears only on the initial load or a reload; pull
                // refreshes rely on the list's own indicator.
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // A parse exception here, or in the handler, goes to the same null path as a
                    // network failure.
                    LetaoManageSingleStoreFinancialReportFormVO bean = JSON.parseObject(response.data, LetaoManageSingleStoreFinancialReportFormVO.class);
                    handleShakeCarFinancialHeaderData(bean);
                    // The token is saved after the data is handled, and only when the response
                    // contains one.
                    if (!TextUtils.isEmpty(response.token_id)) { //接口会返回一个最新的token，需要保存 在下次提交时使用
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleShakeCarFinancialHeaderData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleShakeCarFinancialHeaderData(null);
            }
        });
    }

    // ---------------------------------查询收益------------------------------------------//

    // ---------------------------------审核信息------------------------------------------//

    private void handleData(LetaoManageResultVO vo) {
        // A null result comes from both onFailure and parse errors. Dismissing here covers
        // onFailure, which does not dismiss the progress indicator itself.
        if (vo == null) {
            dismissLD();
            ToastUtil.showText(mContext, "网络异常，请稍后重试");
            return;
        }
        List<LetaoManageResultVO.ItemBean> list = vo.BalanceMoneyList;
        // On page 1 a dialog opens with the records, or a toast says there are none. On later
        // pages rows are added to the existing dialog, or a toast says there is nothing more.
        if (mResultStartNum == 1) {
            if (list != null && list.size() != 0) {
                mResultDialog = new LetaoManageCheckResultDialog(mContext, list);
                mResultDialog.setOnClickButtonListener(this);
                mResultDialog.show();
            } else {
                ToastUtil.showText(mContext, "暂无审核数据");
            }
        } else {
            if (list == null || list.size() == 0) {
                ToastUtil.showText(mContext, "没有更多数据了~");
            } else {
                // This relies on mResultDialog having been created by an earlier page-1 response.
                mResultDialog.setMoreResultData(list);
            }
        }
    }

    /**
     * Signs and posts a balance reduction for this store, with the amount and reason as extra
     * signed fields in addition to the shared ones.
     */
    private void setReduceMoney(String money, String reason) {
        String mNonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String mTimestamp = sdfYear.format(date);
        List<String> mSignSourceList = new ArrayList<String>();
        mSignSourceList.add("b_app_id");
        mSignSourceList.add("b_token_id");
        mSignSourceList.add("b_timestamp");
        mSignSourceList.add("b_nonce");
        mSignSourceList.add("b_version");
        mSignSourceList.add("b_device_id");
        mSignSourceList.add("b_app_key");
        mSignSourceList.add("store_id");
        mSignSourceList.add("BalanceMoney");
        mSignSourceList.add("Reason");

        mSignSourceList = SortUtil.listSort(mSignSourceList);
        StringBuilder temp = new StringBuilder();
        for (String key : mSignSourceList) {
            if (key.equals("b_app_id")) {
                temp.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                temp.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                temp.append("b_timestamp_" + mTimestamp + "&");
            } else if (key.equals("b_nonce")) {
                temp.append("b_nonce_" + mNonce + "&");
            } else if (key.equals("b_version")) {
                temp.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                temp.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                temp.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("store_id")) {
                temp.append("store_id_" + mStore_id + "&");
            } else if (key.equals("BalanceMoney")) {
                temp.append("BalanceMoney_" + money + "&");
            } else if (key.equals("Reason")) {
                temp.append("Reason_" + reason + "&");
            }

        }
        String deleteStr = temp.toString();
        String sign = deleteStr.substring(0,
                deleteStr.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", mTimestamp);
        params.addBodyParameter("b_nonce", mNonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        params.addBodyParameter("store_id", mStore_id);
        params.addBodyParameter("BalanceMoney", money);
        params.addBodyParameter("Reason", reason);

        // The progress indicator is shown for the request and dismissed first in both callbacks.
        HttpClientUtils.reduceBalanceAccountsMoney(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown whatever the outcome.
                    ToastUtil.showText(mContext, response.message);
                    // Code 0 closes the entry dialog. Any other code leaves it open with its input
                    // still in place.
                    if (response.code == 0){
                        mMoneyDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(response.token_id)) { //接口会返回一个最新的token，需要保存 在下次提交时使用
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    // A malformed response is reported the same way as a network failure.
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 获取审核信息
     */
    private void getCheckResult() {
        // Builds its signature like the report request, but uses the review page counter
        // mResultStartNum for page_no.
        String mNonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String mTimestamp = sdfYear.format(date);
        List<String> mSignSourceList = new ArrayList<String>();
        mSignSourceList.add("b_app_id");
        mSignSourceList.add("b_token_id");
        mSignSourceList.add("b_timestamp");
        mSignSourceList.add("b_nonce");
        mSignSourceList.add("b_version");
        mSignSourceList.add("b_device_id");
        mSignSourceList.add("b_app_key");
        mSignSourceList.add("store_id");
        mSignSourceList.add("page_no");

        mSignSourceList = SortUtil.listSort(mSignSourceList);
        StringBuilder temp = new StringBuilder();
        for (String key : mSignSourceList) {
            if (key.equals("b_app_id")) {
                temp.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                temp.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                temp.append("b_timestamp_" + mTimestamp + "&");
            } else if (key.equals("b_nonce")) {
                temp.append("b_nonce_" + mNonce + "&");
            } else if (key.equals("b_version")) {
                temp.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                temp.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                temp.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("store_id")) {
                temp.append("store_id_" + mStore_id + "&");
            }  else if (key.equals("page_no")) {
                temp.append("page_no_" + mResultStartNum + "&");
            }



        }
        String deleteStr = temp.toString();
        String sign = deleteStr.substring(0,
                deleteStr.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", mTimestamp);
        params.addBodyParameter("b_nonce", mNonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        params.addBodyParameter("store_id", mStore_id);
        params.addBodyParameter("page_no",String.valueOf(mResultStartNum));

        // Success dismisses the progress indicator before handleData, and a parse failure then
        // reaches handleData(null), which dismisses again.
        HttpClientUtils.reduceBalanceMoneyResult(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoManageResultVO vo = JSON.parseObject(response.data, LetaoManageResultVO.class);
                    handleData(vo);
                    if (!TextUtils.isEmpty(response.token_id)) { //接口会返回一个最新的token，需要保存 在下次提交时使用
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleData(null);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleData(null);
            }
        });
    }

    // ---------------------------------审核信息------------------------------------------//

    @Override
    public void onClickReload() {
        // Reload from the error view keeps the current filters, starts at page 1 and shows the
        // loading view again.
        mStartNum = 1;
        getFinancialReportForm(true);
    }
}
