/*
 * Shows a pull-to-refresh list of statistics fetched from the server, in one of three statistics
 * types: two come from the month/day filter under the left title tab and a third from the right
 * title tab. Each user action updates mStatisticsType, mStatisticsTime and mStartNum, then calls
 * getMyStatisticsByToken. That method signs the parameters with an MD5 over sorted name/value
 * pairs and posts them. A parsed response goes to handleData, which replaces the list and adapter
 * for the first page or appends for later pages, while failures and parse errors go to
 * handleData(null). A non-empty token_id returned by the server replaces the stored one for later
 * requests.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.adapter.StatisticalAdapter;
import cn.cylelia.manager.letao_module.store.bean.StatisticalVO;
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

public class LetaoStatisticalActivity extends BaseActivity implements View.OnClickListener,
        PopSelectDate.OnSelectDatePopListener,PullToRefreshBase.OnRefreshListener2,LoadingView.LoadingCallback {

    private TextView tv_filter_menu_right, tv_statistical_tips;
    private LinearLayout ll_statistical_month_top_content;
    private LoadingView mLoadingView;

    /**
     * The page number, where 1 means a fresh first page. Each request path in this class resets it
     * to 1 first, so handleData takes its replacing branch.
     */
    private int mStartNum = 1;
    private List<StatisticalVO> mBeans = new ArrayList<>();
    private PullToRefreshListView lv_content;
    private TextView tv_titlebar_menu_left;
    /**
     * Remembers the month ("1") or day ("2") filter while the right title tab sends "3". Switching
     * back to the left tab restores mStatisticsType from this field.
     */
    private String mFilterMenuType = "1";
    private String mStatisticsType = "1";
    /**
     * An empty value means no time filter. It is still sent, and it is still signed as the bare
     * pair "statisticsTime_".
     */
    private String mStatisticsTime = "";
    private TextView tv_filter_menu_month;
    private TextView tv_filter_menu_day;
    private TextView tv_titlebar_menu_right;
    private StatisticalAdapter mAdapter;
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit yyyyMMddHHmmss timestamp, which is both signed and sent as
     * b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_statistical);
        init();
    }

    private void init() {

        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_titlebar_menu_left = ((TextView) findViewById(R.id.tv_titlebar_menu_left));
        tv_titlebar_menu_right = ((TextView) findViewById(R.id.tv_titlebar_menu_right));
        tv_titlebar_menu_left.setOnClickListener(this);
        tv_titlebar_menu_right.setOnClickListener(this);

        ll_statistical_month_top_content = (LinearLayout) findViewById(R.id.ll_statistical_month_top_content);
        tv_statistical_tips = (TextView) findViewById(R.id.tv_statistical_month_tips);
        tv_filter_menu_month = (TextView) findViewById(R.id.tv_statistical_filter_menu_month);
        tv_filter_menu_day = (TextView) findViewById(R.id.tv_statistical_filter_menu_day);
        tv_filter_menu_right = (TextView) findViewById(R.id.tv_statistical_filter_menu_right);
        tv_filter_menu_month.setOnClickListener(this);
        tv_filter_menu_day.setOnClickListener(this);
        tv_filter_menu_right.setOnClickListener(this);

        lv_content = (PullToRefreshListView) findViewById(R.id.common_lv_content);
        lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_content.setOnRefreshListener(this);
        mLoadingView = (LoadingView) findViewById(R.id.common_loadingView);
        mLoadingView.setLoadCallback(this);

        tv_titlebar_menu_left.setSelected(true);
        tv_filter_menu_month.setSelected(true);
        tv_statistical_tips.setText("每天凌晨统计一次，不包含今天的订单；每月25日结算上个月一整月的确认收货订单");
        // The first load passes true so the LoadingView shows its loading state. Tab and filter
        // switches pass false, so onStart leaves the LoadingView as it is.
        getMyStatisticsByToken(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_statistical_filter_menu_month:
                mFilterMenuType = "1";
                tv_filter_menu_month.setSelected(true);
                tv_filter_menu_day.setSelected(false);
                // Switching the filter clears any chosen time, so the new type is fetched without
                // a time and the right menu shows its prompt again.
                tv_filter_menu_right.setText("请选择统计时间");
                mStatisticsTime = "";
                mStartNum = 1;
                mStatisticsType = mFilterMenuType;
                getMyStatisticsByToken(false);
                break;
            case R.id.tv_statistical_filter_menu_day:
                mFilterMenuType = "2";
                tv_filter_menu_month.setSelected(false);
                tv_filter_menu_day.setSelected(true);
                tv_filter_menu_right.setText("请选择统计时间");
                mStatisticsTime = "";
                mStartNum = 1;
                mStatisticsType = mFilterMenuType;
                getMyStatisticsByToken(false);
                break;
            case R.id.tv_statistical_filter_menu_right:
                // The popup gets 2 under the month filter and 1 under the day filter.
                int type = "1".equals(mFilterMenuType) ? 2 : 1;
                PopSelectDate pop = new PopSelectDate(mContext,type,1);
                pop.setOnSelectDatePopListener(this);
                pop.showPopupWindow();
                break;
            case R.id.tv_titlebar_menu_left:
                tv_titlebar_menu_left.setSelected(true);
                tv_titlebar_menu_right.setSelected(false);
                // The left tab shows the filter row again and restores the last chosen filter
                // type. mStatisticsTime is kept, so a time chosen earlier still applies.
                ll_statistical_month_top_content.setVisibility(View.VISIBLE);
                mStatisticsType = mFilterMenuType;
                mStartNum = 1;
                getMyStatisticsByToken(false);
                break;
            case R.id.tv_titlebar_menu_right:
                tv_titlebar_menu_left.setSelected(false);
                tv_titlebar_menu_right.setSelected(true);
                // The right tab hides the filter row and requests type "3", still sending the
                // current mStatisticsTime.
                ll_statistical_month_top_content.setVisibility(View.GONE);
                mStatisticsType = "3";
                mStartNum = 1;
                getMyStatisticsByToken(false);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 1;
        getMyStatisticsByToken(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onSelectDatePopClick(String yearStr, String monthStr, String dayStr, int type, int timeType) {
        // When the callback reports type 2 the string is year-month, for example "...-05";
        // otherwise the day is appended too. The parts are not padded here, so they appear exactly
        // as the popup supplies them.
        if(2 == type){
            mStatisticsTime = yearStr + "-" + monthStr;
        }else {
            mStatisticsTime = yearStr + "-" + monthStr +"-"+dayStr;
        }
        tv_filter_menu_right.setText(mStatisticsTime);
        mStartNum = 1;
        getMyStatisticsByToken(true);
    }

    /**
     * Decides between the failed state, replacing the list and appending to it, and always ends
     * the pull-to-refresh indicator.
     */
    private void handleData(List<StatisticalVO> list){
        // A null list comes from a network failure or from any exception while parsing, and both
        // show the failed state.
        if (list == null) {
            mLoadingView.loadFailedsetContent();
            lv_content.onRefreshComplete();
            return;
        }
        if (mStartNum == 1) {
            // An empty first page is treated like a failure, so the failed state appears instead
            // of a blank list.
            if (list.size() == 0) {
                lv_content.onRefreshComplete();
                mLoadingView.loadFailedsetContent();
                return;
            }

            mBeans = list;
            // The new adapter receives the current mStatisticsType, so a type change takes effect
            // only through a fresh first page.
            mAdapter = new StatisticalAdapter(this, mBeans, mStatisticsType);
            lv_content.setAdapter(mAdapter);

        } else {
            // On a later page an empty result only shows a toast and keeps the existing rows.
            if (list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                lv_content.onRefreshComplete();
                mLoadingView.loadSuccess();
                return;
            }
            mBeans.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        lv_content.onRefreshComplete();
        mLoadingView.loadSuccess();
    }

    private void getMyStatisticsByToken(final boolean load) {
        // The nonce is a single digit from 0 to 9.
        String nonstr = String.valueOf(random.nextInt(10));
        Date date = new Date();
        final String sdfTimestamp = sdfYear.format(date);

        List<String> paramss = new ArrayList<String>();
        paramss.add("b_app_id");
        paramss.add("b_token_id");
        paramss.add("b_timestamp");
        paramss.add("b_nonce");
        paramss.add("b_version");
        paramss.add("b_device_id");
        paramss.add("b_app_key");
        paramss.add("statisticsType");
        paramss.add("statisticsTime");

        // Sign string: sorted "name_value" pairs joined by '&', then MD5-hashed
        List<String> sortedParams = SortUtil.listSort(paramss);
        StringBuilder builder = new StringBuilder();
        // The pairs are appended in the order SortUtil.listSort returns, and the MD5 depends on
        // that order.
        for (String str : sortedParams) {
            // Every name in the list matches one branch, so the builder is never empty and the
            // substring below has a trailing '&' to remove.
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + sdfTimestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + nonstr + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("statisticsType")) {
                builder.append("statisticsType_" + mStatisticsType + "&");
            } else if (str.equals("statisticsTime")) {
                builder.append("statisticsTime_" + mStatisticsTime + "&");
            }
        }
        // Drops the final '&', so two pairs become "a_1&b_2" rather than "a_1&b_2&".
        String signString = builder.toString().substring(0, builder.toString().length() - 1);

        RequestParams params = new RequestParams();
        // The body carries the token, timestamp, nonce, sign and the two statistics fields. App
        // id, version, device id and app key are part of the signed string but are not added here.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", sdfTimestamp);
        params.addBodyParameter("b_nonce", nonstr);
        params.addBodyParameter("b_sign", MD5Util.MD5(signString));
        params.addBodyParameter("statisticsType", mStatisticsType);
        params.addBodyParameter("statisticsTime", mStatisticsTime);

        HttpClientUtils.getMyStatisticsByToken(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    LogUtil.e("myapp", "getMyStatisticsByToken==" + arg0.result);
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    // response.data holds a JSON array string that is parsed into StatisticalVO
                    // items. Any exception while parsing lands in the catch block and shows the
                    // failed state.
                    List<StatisticalVO> list = JSON.parseArray(response.data, StatisticalVO.class);
                    handleData(list);
                    // The token is stored only after handleData returns without throwing, and only
                    // when the server sent a non-empty value.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                handleData(null);
            }

        });
    }

    @Override
    public void onClickReload() {
        mStartNum = 1;
        getMyStatisticsByToken(true);
    }
}
