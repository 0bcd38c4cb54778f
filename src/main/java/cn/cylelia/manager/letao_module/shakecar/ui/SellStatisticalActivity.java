/*
 * Shows marketing statistics for one machine as a summary count and a two-series line chart, and
 * fetches them again whenever the user picks a different period. onCreate stores the machine code
 * from the intent, then init wires the views, builds chart labels and colours through initChart,
 * and sends the first request. getVideoDzpMarketData signs and posts the request; its callback
 * parses the reply and passes it to handleData, which stores the items and rebuilds the chart with
 * updataLineChart. The period code in mSelectDateCode is shared state read by the request, the
 * axis formatter and the tab highlighting, so it must be set before setSelectMenu reloads.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.shakecar.bean.SellStatisticalVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.chart.LineChartEntity;
import com.chart.LineChartInViewPager;
import com.chart.NewMarkerView;
import com.chart.ViewPortHandler;
import com.chart.bean.Entry;
import com.chart.component.AxisBase;
import com.chart.component.Legend;
import com.chart.formatter.IAxisValueFormatter;
import com.chart.formatter.IValueFormatter;
import com.chart.renderer.LineDataSet;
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
 * Implements LoadingCallback so the loading view's reload action lands in onClickReload.
 */
public class SellStatisticalActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    private TextView tv_number, tv_today, tv_yesterday, tv_seven, tv_thirty;

    /**
     * Raw per-bucket items from the reply; item i is drawn at x value i+1, and the formatters and
     * marker read it back by that index, so these lists must match the chart entries.
     */
    private List<SellStatisticalVO.ItemBean> mDrawList = new ArrayList<>();//抽奖人数
    private List<SellStatisticalVO.ItemBean> mFaquanList = new ArrayList<>();//发朋友圈数
    /**
     * Chart points rebuilt from the item lists on every update.
     */
    private List<Entry> mDrawChartList = new ArrayList<>();//抽奖人数
    private List<Entry> mFaquanChartList = new ArrayList<>();//发朋友圈数


    /**
     * Indexed by series, with index 0 for the draw-count series and index 1 for the second; filled
     * by initChart before any chart update.
     */
    private String[] mChartLabels;
    private int[] mChartBgColors;
    private Drawable[] mChartBgDrawables;
    private LineChartInViewPager lineChart;////图表
    /**
     * Set after the first chart build; handleData uses it to clear old values before rebuilding.
     */
    private boolean mChartInitDown = false;
    private LoadingView mLoadingView;


    private String mSelectDateCode = "1";//1今天 2昨天 7 7天 30 30天
    /**
     * Empty until onCreate reads the intent extra, and null if the extra is absent.
     */
    private String mMacCode = "";

    /**
     * Source of the per-request nonce.
     */
    private Random random = new SecureRandom();
    /**
     * Fourteen-digit timestamp for b_timestamp, running from year down to second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_statistical);
        // Read before init, because init's first request signs and sends this code.
        mMacCode = getIntent().getStringExtra("MacCode");
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        title.setText("营销数据");

        tv_number = (TextView) findViewById(R.id.tv_sell_statistical_number);

        tv_today = (TextView) findViewById(R.id.tv_letao_we_chat_statis_today);
        tv_yesterday = (TextView) findViewById(R.id.tv_letao_we_chat_statis_yesterday);
        tv_seven = (TextView) findViewById(R.id.tv_letao_we_chat_statis_seven_day);
        tv_thirty = (TextView) findViewById(R.id.tv_letao_we_chat_statis_thirty_day);
        tv_today.setOnClickListener(this);
        tv_yesterday.setOnClickListener(this);
        tv_seven.setOnClickListener(this);
        tv_thirty.setOnClickListener(this);
        lineChart = (LineChartInViewPager) findViewById(R.id.lineChart_weChat_statis_content);
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);

        // Matches the default period code 1, so the highlighted tab agrees with the first request.
        tv_today.setSelected(true);

        // Must run before any reply arrives, since updataLineChart reads the label, colour and
        // drawable arrays.
        initChart();

        // true shows the full-page loading view; tab changes pass false and get the small dialog
        // instead.
        getVideoDzpMarketData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_we_chat_statis_today:
                // Each tab sets the code first, because setSelectMenu highlights and refetches
                // from it.
                mSelectDateCode = "1";
                setSelectMenu();
                break;
            case R.id.tv_letao_we_chat_statis_yesterday:
                mSelectDateCode = "2";
                setSelectMenu();
                break;
            case R.id.tv_letao_we_chat_statis_seven_day:
                mSelectDateCode = "7";
                setSelectMenu();
                break;
            case R.id.tv_letao_we_chat_statis_thirty_day:
                mSelectDateCode = "30";
                setSelectMenu();
                break;
        }
    }

    /**
     * 更新图表数据
     */
    private void updataLineChart() {
        // Clearing keeps both point lists one-to-one with the current item lists instead of
        // appending to old points.
        mDrawChartList.clear();
        mFaquanChartList.clear();
        for (int i = 0; i < mDrawList.size(); i++) {
            SellStatisticalVO.ItemBean itemBean = mDrawList.get(i);
            // A Count that is null or not numeric plots as 0 rather than aborting the whole chart.
            float score = 0;
            try {
                score = Float.valueOf(itemBean.Count);
            } catch (Exception e) {

            }
            // x starts at 1, so item i sits at x = i+1; the formatters subtract 1 to find it
            // again.
            Entry e = new Entry(i + 1, score);
            mDrawChartList.add(e);
        }
        for (int i = 0; i < mFaquanList.size(); i++) {
            SellStatisticalVO.ItemBean itemBean = mFaquanList.get(i);
            float score = 0;
            try {
                score = Float.valueOf(itemBean.Count);
            } catch (Exception e) {

            }
            Entry e = new Entry(i + 1, score);
            mFaquanChartList.add(e);
        }
        // Series order here must match mChartLabels and both colour arrays, draw counts first.
        List<Entry>[] lists = new ArrayList[]{(ArrayList<Entry>) mDrawChartList, (ArrayList<Entry>) mFaquanChartList
                };
        final LineChartEntity lineChartEntity = new LineChartEntity(lineChart, lists, mChartLabels,
                mChartBgColors, Color.parseColor("#999999"), 12f);

        lineChartEntity.drawCircle(true);

        lineChart.setScaleEnabled(false);

        // API 18 and above fills under each line with the gradient drawables; older versions fall
        // back to the flat colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lineChartEntity.toggleFilled(mChartBgDrawables, null, true);
        } else {
            lineChartEntity.toggleFilled(null, mChartBgColors, true);
        }
        lineChartEntity.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        lineChartEntity.initLegend(Legend.LegendForm.CIRCLE, 12f, Color.parseColor("#999999"));
        lineChartEntity.updateLegendOrientation(Legend.LegendVerticalAlignment.TOP, Legend
                .LegendHorizontalAlignment.RIGHT, Legend.LegendOrientation.HORIZONTAL);

        lineChartEntity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to an item index; values below 0 or above the item
                // count get an empty label.
                int entryIndex = (int) value;
                if (entryIndex < 0) {
                    return "";
                }
                if (entryIndex > mDrawList.size()) {
                    return "";
                }
                // Only the first label carries a unit suffix: an hour suffix for periods 1 and 2,
                // a day suffix for 30, none for 7.
                if (1 == entryIndex) {
                    if ("1".equals(mSelectDateCode) || "2".equals(mSelectDateCode)) {
                        return mDrawList.get(entryIndex - 1).Hour + "(时)";
                    } else if ("30".equals(mSelectDateCode)) {
                        return mDrawList.get(entryIndex - 1).Hour + "(日)";
                    }
                }
                return mDrawList.get(entryIndex - 1).Hour;
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Y axis shows whole numbers by truncation, so 3.7 shows as 3.
                return String.valueOf((int) value);
            }
        });
        lineChartEntity.setDataValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });

        // Zoom depends on the laid-out width, so it is computed in a one-shot pre-draw listener
        // that removes itself before measuring.
        try {
            lineChart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                    .OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    lineChart.getViewTreeObserver().removeOnPreDrawListener(this);
                    int linechartWidth = lineChart.getWidth();
                    if (mDrawList.size() > 0) {
                        String max = mDrawList.get(0).Hour + "(" + "日" + ")";

                        // Estimates label space as item count × density × length of the first
                        // label with a day suffix × 9, truncated, then divides by chart width; 30
                        // items, density 2, label length 5 and width 1080 give 2700/1080 = 2.5,
                        // fixing the x axis at 2.5× so it scrolls.
                        float zoomScale = (int) (mDrawList.size() * lineChart.getResources()
                                .getDisplayMetrics().density * max.length() * 9) / (float)
                                linechartWidth;


                        // Clamped so a short list never shrinks below full width.
                        if (zoomScale < 1) {
                            zoomScale = 1;
                        }
                        lineChartEntity.setMinMaxScaleX(zoomScale, zoomScale);
                    } else {
                        lineChartEntity.setMinMaxScaleX(1, 1);
                    }
                    // Returning false cancels this one frame; the listener is already removed, so
                    // the next frame draws with the new scale.
                    return false;
                }
            });
        } catch (Exception e) {
        }

        final NewMarkerView markerView = new NewMarkerView(mContext, R.layout.mty_chart_marker_view);
        markerView.setCallBack(new NewMarkerView.CallBack() {
            @Override
            public void onCallBack(float xValue, String yValue) {
                // Same x-to-index mapping as the axis; an index past both lists leaves the marker
                // text unchanged.
                int entryIndex = (int) xValue;
                if (entryIndex < 0) {
                    return;
                }
                if (entryIndex > mDrawList.size() && entryIndex > mFaquanList.size()) {
                    return;
                }
                String content = "";
                // Each line is added only if that series has an item at this index, so series of
                // different lengths still give partial text.
                if (entryIndex <= mDrawList.size()) {
                    content = "抽奖人数：" + mDrawList.get(entryIndex - 1).Count + "人";
                }
                if (entryIndex <= mFaquanList.size()) {
                    content = content + "\n" + "发朋友圈数：" + mFaquanList
                            .get(entryIndex - 1).Count + "次";
                }
                markerView.getTvContent().setText(content);
            }
        });
        lineChartEntity.setMarkView(markerView);

        // Per-point value labels are hidden; values show only in the marker.
        lineChart.getData().setDrawValues(false);
        mChartInitDown = true;
    }

    private void initChart() {
        // Entry order matches the series order in updataLineChart.
        mChartBgDrawables = new Drawable[]{
                ContextCompat.getDrawable(this, R.drawable.chart_blue),
                ContextCompat.getDrawable(this, R.drawable.chart_green)};
        mChartBgColors = new int[]{Color.parseColor("#45A2FF"),
                Color.parseColor("#5fd1cc")};
        mChartLabels = new String[]{"抽奖人数", "发朋友圈数"};
    }


    private void handleData(SellStatisticalVO data) {
        // The small dialog is dismissed on every outcome, failures included.
        dismissLD();
        // null stands for a failed request or an unreadable reply and puts the loading view into
        // its failed state, from which onClickReload retries.
        if (data == null) {
            mLoadingView.loadFailedsetContent();
            return;
        }

        tv_number.setText("累计抽奖人数：" + data.drawCount + "人");

        // Replaces the list object, and the formatters read the field on every call, so they see
        // the new items.
        mDrawList = data.drawJson;

        // The chart is hidden when both series are empty; otherwise old values are cleared once a
        // chart exists, and the chart is rebuilt.
        if (mDrawList.size() == 0 && mFaquanList.size() == 0) {
            lineChart.setVisibility(View.GONE);
        } else {
            lineChart.setVisibility(View.VISIBLE);
            if (mChartInitDown) {
                lineChart.clearValues();
            }
            updataLineChart();
        }

        if (mDrawList.size() == 0 && mFaquanList.size() == 0) {
            lineChart.setVisibility(View.GONE);
        } else {
            lineChart.setVisibility(View.VISIBLE);
            if (mChartInitDown) {
                lineChart.clearValues();
            }
            updataLineChart();
        }


        mLoadingView.loadSuccess();
    }

    /**
     * 抽奖机营销数据
     */
    private void getVideoDzpMarketData(final boolean load) {
        // Nonce is a random int from 0 up to Integer.MAX_VALUE minus 1.
        String nonceS = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date d = new Date();
        // The same timestamp and nonce go into both the signed string and the body, so they are
        // computed once here.
        final String time = sdfYear.format(d);
        // Names of all signed fields; the body posts only some of them, so the signature also
        // covers values that are not sent.
        List<String> keyCopeList = new ArrayList();
        keyCopeList.add("b_app_id");
        keyCopeList.add("b_token_id");
        keyCopeList.add("b_timestamp");
        keyCopeList.add("b_nonce");
        keyCopeList.add("b_version");
        keyCopeList.add("b_device_id");
        keyCopeList.add("b_app_key");
        keyCopeList.add("MacCode");
        keyCopeList.add("DayNum");

        // Fields are joined in the order SortUtil returns, and the signature depends on that
        // order.
        List<String> list = SortUtil.listSort(keyCopeList);

        StringBuilder sb = new StringBuilder();
        // Each field becomes name_value&; with period 7, DayNum adds DayNum_7&.
        for (String key : list) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") +
                        "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + time + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + nonceS + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("MacCode")) {
                sb.append("MacCode_" + mMacCode + "&");
            } else if (key.equals("DayNum")) {
                sb.append("DayNum_" + mSelectDateCode + "&");
            }
        }
        // Drops the trailing & left by the last field.
        String str = sb.toString().substring(0, sb.toString().length() - 1);
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        rp.addBodyParameter("b_timestamp", time);
        rp.addBodyParameter("b_nonce", nonceS);
        // b_sign is the MD5Util digest of the joined string.
        rp.addBodyParameter("b_sign", MD5Util.MD5(str));

        rp.addBodyParameter("MacCode", mMacCode);
        rp.addBodyParameter("DayNum", mSelectDateCode);

        HttpClientUtils.getVideoDzpMarketData(mContext, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The first load and reloads use the full-page loader; tab changes use the dialog.
                if (load) {
                    mLoadingView.loading();
                } else {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    // The reply is an envelope whose data field holds the statistics JSON; any
                    // parse error, including a null envelope, goes to the failure path.
                    SellStatisticalVO data = JSON.parseObject(r.data, SellStatisticalVO.class);
                    handleData(data);

                    // A non-empty token in the reply replaces the stored one, which the next
                    // request signs and sends.
                    if (!TextUtils.isEmpty(r.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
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

    /**
     * Highlights exactly one tab for each of the four known codes, then refetches with the dialog
     * rather than the full-page loader.
     */
    private void setSelectMenu() {
        if (mSelectDateCode.equals("1")) {
            tv_today.setSelected(true);
            tv_yesterday.setSelected(false);
            tv_seven.setSelected(false);
            tv_thirty.setSelected(false);
        } else if (mSelectDateCode.equals("2")) {
            tv_today.setSelected(false);
            tv_yesterday.setSelected(true);
            tv_seven.setSelected(false);
            tv_thirty.setSelected(false);
        } else if (mSelectDateCode.equals("7")) {
            tv_today.setSelected(false);
            tv_yesterday.setSelected(false);
            tv_seven.setSelected(true);
            tv_thirty.setSelected(false);
        } else if (mSelectDateCode.equals("30")) {
            tv_today.setSelected(false);
            tv_yesterday.setSelected(false);
            tv_seven.setSelected(false);
            tv_thirty.setSelected(true);
        }
        getVideoDzpMarketData(false);
    }

    @Override
    public void onClickReload() {
        // Retry after a failure uses the full-page loader and the current period code.
        getVideoDzpMarketData(true);
    }
}
