/*
 * Shows winner statistics for one machine code and one month, both passed in by the launching
 * intent. A month picked from the popup triggers a new request. getWinningStatisticaData signs the
 * request the same way as the winner list and passes the parsed result to handleStatisticsData,
 * which fills the totals and the bar chart. Every failure path ends in the loading view's failed
 * state.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.common.view.PopSelectDate.OnSelectDatePopListener;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoWinningStatisticsVO;
import cn.cylelia.manager.letao_module.shakecar.view.LetaoBarChartView;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.ScreenUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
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
 * 乐淘-中奖统计界面
 * 
 */
public class LetaoWinningStatisticsActivity extends BaseActivity implements OnClickListener, LoadingCallback,
        OnSelectDatePopListener {

    /** 总数 */
    private TextView tv_total_number;
    /** 选择时间 */
    private TextView tv_select_time;
    /** 月份中奖人数 */
    private TextView tv_month_number;
    /** 图表 */
    private LetaoBarChartView lv_chart;

    /**
     * Full-screen loading, success and failure states; its reload button calls onClickReload.
     */
    private LoadingView mLoadingView;

    // 选择月份
    private String mSearchdate = "";
    // 车机号
    private String mMacCode = "";

    /** 用于生成随机的nonce(0-9以内的随机数) */
    private Random random = new SecureRandom();
    /** 时间转换String */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Reads "select_data" and "mac_code" and sets up ScreenUtil before init(), because init()
     * sends the first request right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_winning_statistics);

        Intent intent = getIntent();
        mSearchdate = intent.getStringExtra("select_data");
        mMacCode = intent.getStringExtra("mac_code");

        ScreenUtil.initScreen(mContext);
        init();
    }

    /**
     * Binds the views, shows the month passed in by the intent and sends the first request with
     * the spinner visible.
     */
    private void init() {
        // ================初始化控件==========================
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("中奖统计");

        tv_total_number = (TextView) findViewById(R.id.tv_letao_winning_statistics_total_number);
        tv_select_time = (TextView) findViewById(R.id.tv_letao_winning_statistics_select_data);
        tv_month_number = (TextView) findViewById(R.id.tv_letao_winning_statistics_month_number);
        lv_chart = (LetaoBarChartView) findViewById(R.id.lv_letao_winning_statistics_chart);
        tv_select_time.setOnClickListener(this);
        // ================加载和初始化数据==========================
        // 初始化
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        tv_select_time.setText("" + mSearchdate);
        getWinningStatisticaData(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebarCommon_iv_btnLeft:
            finish();
            break;
        case R.id.tv_letao_winning_statistics_select_data:
            // Marks the month label as selected while the picker is open; the mark is cleared only
            // when a month is picked.
            tv_select_time.setSelected(true);
            PopSelectDate date = new PopSelectDate(mContext, 2, 1);
            date.setOnSelectDatePopListener(LetaoWinningStatisticsActivity.this);
            date.showPopupWindow();
            break;
        }
    }

    /**
     * Builds the month label from the year, 年, the month and 月. The day and other arguments are
     * ignored. The new data loads without the full-screen spinner.
     */
    @Override
    public void onSelectDatePopClick(String year, String month, String day, int postsion, int type) {
        mSearchdate = year + "年" + month + "月";
        tv_select_time.setText(mSearchdate);
        tv_select_time.setSelected(false);
        getWinningStatisticaData(false);
    }

    // 处理服务器返回的统计数据
    private void handleStatisticsData(LetaoWinningStatisticsVO data) {
        if (data == null) {
            mLoadingView.loadFailedsetContent();
            return;
        }

        // 添加数据
        tv_total_number.setText("" + data.total);
        tv_month_number.setText("共" + data.monthTotal + "人中奖");
        // The month label is replaced by the server's monthTime, so later requests send that value
        // as searchdate.
        mSearchdate = data.monthTime;
        tv_select_time.setText("" + mSearchdate);

        List<Integer> y = data.y;
        List<String> x = data.x;

        // The chart is redrawn only when both axes have data; otherwise the chart is cleared.
        // A missing x or y list throws here, and the caller's catch then shows the failed view.
        if (y.size() > 0 && x.size() > 0) {

            lv_chart.setXList(x);
            lv_chart.setData(y);
            lv_chart.setOnDraw(true);
            lv_chart.start();
        } else {
            lv_chart.setOnDraw(false);
            lv_chart.invalidate();
        }

        mLoadingView.loadSuccess();
    }

    /**
     * Signs searchdate and macCode with the shared b_ fields and posts them. The load flag only
     * controls whether the full-screen spinner appears.
     */
    private void getWinningStatisticaData(final boolean load) {

        /**
         * 获取随机数(随机数0-9)
         */
        String nonce = String.valueOf(random.nextInt(10));

        // 获取当前时间
        Date day = new Date();
        // Fourteen-digit timestamp from year to second. The same value is signed and sent.
        String timestamp = sdfYear.format(day);

        // Signed field names. App id, version, device id and app key are part of the signature but
        // not of the body.
        List<String> keyList = new ArrayList<String>();

        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("searchdate");
        keyList.add("macCode");

        // The signature text follows SortUtil.listSort's order, so a new key must be added both
        // here and in the loop below.
        List<String> keylistSort = SortUtil.listSort(keyList);

        String signStr = "";
        StringBuilder sb = new StringBuilder("");

        // Each key appends "key_value&", for example "macCode_" plus the code plus "&", and the
        // final '&' is removed afterwards.
        for (String str : keylistSort) {

            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
                continue;
            }
            if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
                continue;
            }
            if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
                continue;
            }
            if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
                continue;
            }
            if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
                continue;
            }
            if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
                continue;
            }
            if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
                continue;
            }
            if (str.equals("searchdate")) {
                sb.append("searchdate_" + mSearchdate + "&");
                continue;
            }
            if (str.equals("macCode")) {
                sb.append("macCode_" + mMacCode + "&");
                continue;
            }

        }
        // Strips the trailing '&' before MD5Util hashes the text into b_sign.
        signStr = sb.toString().substring(0, sb.toString().length() - 1);

        // The body is encoded as UTF-8 so the 年 and 月 characters in searchdate are sent intact.
        RequestParams params = new RequestParams("UTF-8");

        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signStr));

        params.addBodyParameter("searchdate", mSearchdate);
        params.addBodyParameter("macCode", mMacCode);

        HttpClientUtils.getWinningStatistics(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (load) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 updates the screen. Other codes show the failed view but
                    // still store a returned token.
                    if (response.code == 0) {
                        LetaoWinningStatisticsVO data = JSON.parseObject(response.data,
                                LetaoWinningStatisticsVO.class);
                        handleStatisticsData(data);
                    } else {
                        handleStatisticsData(null);
                    }
                    // The token is stored after the data is handled, so an exception thrown while
                    // handling skips storing it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleStatisticsData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleStatisticsData(null);
            }
        });

    }

    /**
     * Retries with the last month in mSearchdate and shows the full-screen spinner.
     */
    @Override
    public void onClickReload() {
        getWinningStatisticaData(true);
    }
}
