/*
 * Shows WeChat statistics for the pay code passed in the launching intent: totals in text views
 * and a two-series line chart of friend additions and moments posts per time slot. init wires the
 * views, prepares chart colors and labels, then requests the default range "1". Tapping a range
 * tab stores its code in mSelectDateCode, updates the highlighted tab and fetches again.
 * getWeChatSallData sends a signed form request, and its callback parses the reply and passes it
 * to handleData, which fills the texts and rebuilds the chart through updataLineChart or shows the
 * failed state. mFriendsList and mFaquanList hold the latest reply and are read later by the
 * chart's axis formatter and marker callback.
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
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoWeChatSallStatisVO;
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
 * @see 微信统计
 */
public class LetaoWeChatSallStatisActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {
    /**
     * Full-page loading and failed state; its reload action comes back through onClickReload.
     */
    private LoadingView mLoadingView;
    private LineChartInViewPager lineChart;
    private TextView tv_total_fans;//总加粉量
    private TextView tv_today;
    private TextView tv_yesterday;
    private TextView tv_seven;
    private TextView tv_thirty;
    private TextView tv_fans;
    private TextView tv_friends;
    private TextView tv_total_friends;


    //微信加粉统计接口
    private List<LetaoWeChatSallStatisVO.ItemBean> mFriendsList = new ArrayList<>();
    /**
     * Moments-post items from the latest reply; handleData replaces this list wholesale instead of
     * merging into it.
     */
    private List<LetaoWeChatSallStatisVO.ItemBean> mFaquanList = new ArrayList<>();
    //折线图
    private List<Entry> mFriendChartList = new ArrayList<>();
    /**
     * Chart entries are rebuilt from the two item lists on every update; these entry lists are
     * never reassigned, which is what lets updataLineChart cast them to ArrayList.
     */
    private List<Entry> mFaquanChartList = new ArrayList<>();
    /**
     * Index 0 belongs to the friend series and index 1 to the moments series, matching the order
     * of mChartLabels and of the series array.
     */
    private Drawable[] mChartBgDrawables;//曲线下半部分背景
    private int[] mChartBgColors;//曲线下半部分背景
    private String[] mChartLabels;//线的标签
    private boolean mChartInitDown = false;//折线图填充完标志

    private String mSelectDateCode = "1";             //日期时间类型(1为当天，2为昨天，7为近7天，30为近30的)
    /**
     * Sent both inside the signature source and as a body parameter.
     */
    private String mPayCode = "";                     //支付码

    /**
     * Nonce source; nextInt(10) gives a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Gives a 14-digit local time stamp; one value is reused for both the signature and the body
     * so the two agree.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_we_chat_sall_statis);
        // Read before init, because init starts the first request that uses it.
        mPayCode = getIntent().getStringExtra("PayCode");
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_total_fans = (TextView) findViewById(R.id.tv_letao_we_chat_statis_total_fans_number);
        tv_total_friends = (TextView) findViewById(R.id.tv_letao_we_chat_statis_total_friends_number);
        tv_today = (TextView) findViewById(R.id.tv_letao_we_chat_statis_today);
        tv_yesterday = (TextView) findViewById(R.id.tv_letao_we_chat_statis_yesterday);
        tv_seven = (TextView) findViewById(R.id.tv_letao_we_chat_statis_seven_day);
        tv_thirty = (TextView) findViewById(R.id.tv_letao_we_chat_statis_thirty_day);
        tv_today.setOnClickListener(this);
        tv_yesterday.setOnClickListener(this);
        tv_seven.setOnClickListener(this);
        tv_thirty.setOnClickListener(this);
        tv_fans = (TextView) findViewById(R.id.tv_letao_we_chat_statis_fans_number);
        tv_friends = (TextView) findViewById(R.id.tv_letao_we_chat_statis_friends_number);

        lineChart = (LineChartInViewPager) findViewById(R.id.lineChart_weChat_statis_content);
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        // Highlights today directly to match the default code "1"; going through setSelectMenu
        // would also fire a second request.
        tv_today.setSelected(true);
        // Must run before any chart build, since updataLineChart reads the drawables, colors and
        // labels set here.
        initChart();
        // true selects the full-page loading view rather than the dialog.
        getWeChatSallData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_letao_we_chat_statis_today:
                // Each tab stores its code, and setSelectMenu then refreshes the highlight and
                // fetches; tapping the tab that is already selected fetches again too.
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
     * @see 更新折线图
     */
    private void updataLineChart() {
        // Clears the old entries so that each call starts from the current lists only.
        mFriendChartList.clear();
        mFaquanChartList.clear();

        for (int i = 0; i < mFriendsList.size(); i++) {
            LetaoWeChatSallStatisVO.ItemBean obj = mFriendsList.get(i);
            // A Count that fails to parse as a float leaves the point at 0 instead of aborting the
            // build.
            float count = 0f;
            try {
                count = Float.valueOf(obj.Count);
            } catch (Exception e) {

            }
            // Points sit at x = i + 1, so the formatter and the marker subtract 1 to get back to
            // the list item.
            Entry mEntry = new Entry(i + 1, count);
            mFriendChartList.add(mEntry);
        }
        for (int i = 0; i < mFaquanList.size(); i++) {
            LetaoWeChatSallStatisVO.ItemBean obj = mFaquanList.get(i);
            float count = 0f;
            try {
                count = Float.valueOf(obj.Count);
            } catch (Exception e) {

            }
            Entry mEntry = new Entry(i + 1, count);
            mFaquanChartList.add(mEntry);
        }

        List<Entry>[] entrys = null;
        // The friend series comes first and the moments series second, in line with the label and
        // color arrays.
        entrys = new ArrayList[]{(ArrayList<Entry>) mFriendChartList, (ArrayList<Entry>) mFaquanChartList};

        LineChartEntity lineChartEntity = new LineChartEntity(lineChart, entrys, mChartLabels, mChartBgColors,
                Color.parseColor("#999999"), 12f);
        lineChartEntity.drawCircle(true);
        lineChart.setScaleEnabled(false);

        // On API 18 and above the areas under the curves are filled with the drawables; older
        // versions get the flat colors instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lineChartEntity.toggleFilled(mChartBgDrawables, null, true);
        } else {
            lineChartEntity.toggleFilled(null, mChartBgColors, true);
        }
        lineChartEntity.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        // 设置图例
        lineChartEntity.initLegend(Legend.LegendForm.CIRCLE, 12f, Color.parseColor("#999999"));
        lineChartEntity.updateLegendOrientation(Legend.LegendVerticalAlignment.TOP,
                Legend.LegendHorizontalAlignment.RIGHT, Legend.LegendOrientation.HORIZONTAL);

        lineChartEntity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Labels come only from mFriendsList. For example, with code "7", x = 3 gives the
                // third item's Hour unchanged; only x = 1 gets a unit, "(时)" for codes "1" and "2"
                // and "(日)" for "30". Positions past the friend list return "".
                int entryIndex = (int) v;
                if (entryIndex < 0) {
                    return "";
                }
                if (entryIndex > mFriendsList.size()) {
                    return "";
                }
                if (1 == entryIndex) {
                    if ("1".equals(mSelectDateCode) || "2".equals(mSelectDateCode)) {
                        return mFriendsList.get(entryIndex - 1).Hour + "(时)";
                    } else if ("30".equals(mSelectDateCode)) {
                        return mFriendsList.get(entryIndex - 1).Hour + "(日)";
                    }
                }

                return mFriendsList.get(entryIndex - 1).Hour;
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The y-axis shows whole numbers by truncation, so 3.7 becomes "3".
                return String.valueOf((int) value);
            }
        });

        // 设置线上的数据
        lineChartEntity.setDataValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                return String.valueOf((int) value);
            }
        });

        try {
            // The chart width is only known once layout is done, so the scale is computed just
            // before drawing; the listener removes itself so it runs once per rebuild.
            lineChart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    lineChart.getViewTreeObserver().removeOnPreDrawListener(this);
                    int canvasWidth = lineChart.getWidth();
                    if (mFriendsList.size() > 0) {
                        String s = mFriendsList.get(0).Hour + "(日)";
                        // Estimates the label room as items × density × label length × 9. Example:
                        // 24 items, density 3, Hour "0" gives s = "0(日)" of length 4, so 24·3·4·9
                        // = 2592; with a 1080 px width, maxScale = 2.4.
                        int tempWidth = (int) (mFriendsList.size() * lineChart.getResources().getDisplayMetrics().density * s.length() * 9);
                        float maxScale = (float) tempWidth / canvasWidth;
                        if (maxScale < 1) {
                            maxScale = 1f;
                        }

                        // Equal min and max fix the horizontal scale at that value; a result below
                        // 1 is raised to 1 so the chart is never squeezed.
                        lineChartEntity.setMinMaxScaleX(maxScale, maxScale);
                    } else {
                        lineChartEntity.setMinMaxScaleX(1f, 1f);
                    }
                    // Returning false cancels the current drawing pass.
                    return false;
                }
            });
        }catch (Exception e){}

        NewMarkerView mv = new NewMarkerView(mContext, R.layout.mty_chart_marker_view);
        mv.setCallBack(new NewMarkerView.CallBack() {
            @Override
            public void onCallBack(float e, String str) {
                // Turns the x value into a 1-based position and adds a line for each list that
                // reaches it. For example, with 5 friend items and 3 moments items, x = 4 shows
                // only the friend line; if the friend list is the shorter one, the text starts
                // with a line break.
                int entryIndex = (int) e;
                if (entryIndex < 0) {
                    return;
                }
                if (entryIndex > mFriendsList.size() && entryIndex > mFaquanList.size()) {
                    return;
                }
                String content = "";
                if (entryIndex <= mFriendsList.size()) {
                    content = "加好友总数：" + mFriendsList.get(entryIndex - 1).Count + "人";
                }
                if (entryIndex <= mFaquanList.size()) {
                    content += "\n" + "发朋友圈数：" + mFaquanList.get(entryIndex - 1).Count + "次";
                }
                mv.getTvContent().setText(content);
            }
        });
        // The marker is how the numbers reach the user, since values on the lines are turned off
        // below.
        lineChartEntity.setMarkView(mv);

        // 是否绘制折线上的数据
        lineChart.getData().setDrawValues(false);
        // Tells handleData to clear the previous chart values before the next rebuild.
        mChartInitDown = true;
    }

    private void initChart() {
        // Two entries each, in series order: friends first, then moments.
        mChartBgDrawables = new Drawable[]{
                ContextCompat.getDrawable(this, R.drawable.chart_blue),
                ContextCompat.getDrawable(this, R.drawable.chart_green)};
        mChartBgColors = new int[]{Color.parseColor("#45A2FF"), Color.parseColor("#5fd1cc")};
        mChartLabels = new String[]{"加好友总数", "发朋友圈数"};
    }

    private void handleData(LetaoWeChatSallStatisVO mInfo) {
        // Hides the dialog that tab-switch loads show; it runs for both success and failure.
        dismissLD();
        if (mInfo == null) {
            // A null here comes from a network failure, a parse error or empty data, and shows the
            // retry state.
            mLoadingView.loadFailedsetContent();
        } else {
            tv_total_fans.setText(mInfo.AddFriendTotalCount);
            tv_total_friends.setText(mInfo.FaquanTotalCount);
            tv_fans.setText(mInfo.AddFriendCount);
            tv_friends.setText(mInfo.FaquanCount);
            // The reply's lists replace the fields directly, and the axis formatter and marker
            // read these same lists later.
            mFriendsList = mInfo.AddFriendJson;
            mFaquanList = mInfo.FaquanJson;

            // When both series are empty the chart is hidden and not built at all.
            if (mFriendsList.size() == 0 && mFaquanList.size() == 0) {
                lineChart.setVisibility(View.GONE);
            } else {
                lineChart.setVisibility(View.VISIBLE);
                // Clears the earlier chart before it is rebuilt.
                if (mChartInitDown) {
                    lineChart.clearValues();
                }
                updataLineChart();
            }


            if (mFriendsList.size() == 0 && mFaquanList.size() == 0) {
                lineChart.setVisibility(View.GONE);
            } else {
                lineChart.setVisibility(View.VISIBLE);
                if (mChartInitDown) {
                    lineChart.clearValues();
                }
                updataLineChart();
            }
            // The page is marked loaded only after the texts and chart are filled.
            mLoadingView.loadSuccess();
        }
    }

    /**
     * @see 获取数据
     */
    private void getWeChatSallData(final boolean load) {
        // The nonce and timestamp are taken once so that the signature and the body carry the same
        // values.
        final String randomStr = String.valueOf(random.nextInt(10));
        final Date date = new Date();
        final String timestamp = sdfYear.format(date);

        List<String> array = new ArrayList<>();
        array.add("b_app_id");
        array.add("b_token_id");
        array.add("b_timestamp");
        array.add("b_nonce");
        array.add("b_version");
        array.add("b_device_id");
        array.add("b_app_key");
        array.add("PayCode");
        array.add("DayNum");
        // The signature source follows the order returned by SortUtil.listSort, not the order in
        // which the names are added here.
        List<String> resultArray = SortUtil.listSort(array);//获取排序后的list


        //拼签名参数
        StringBuilder stringBuilder = new StringBuilder();
        // Each name becomes "name_value&"; for example, DayNum with code "7" adds "DayNum_7&". The
        // token falls back to "" when none is stored.
        for (String result : resultArray) {
            if (result.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (result.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (result.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (result.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + randomStr + "&");
            } else if (result.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (result.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (result.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (result.equals("PayCode")) {
                stringBuilder.append("PayCode_" + mPayCode + "&");
            } else if (result.equals("DayNum")) {
                stringBuilder.append("DayNum_" + mSelectDateCode + "&");
            }
        }
        // Drops the trailing '&', so "a_1&b_2&" becomes "a_1&b_2".
        String signSource = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        // This method adds only the token, timestamp, nonce, sign, PayCode and DayNum; the app id,
        // version, device id and app key enter only the signature source here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randomStr);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("PayCode", mPayCode);
        params.addBodyParameter("DayNum", mSelectDateCode);

        HttpClientUtils.getMarketData(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // true (first load or reload) uses the full-page loading view; false (tab switch)
                // uses the dialog that handleData dismisses.
                if (load){
                    mLoadingView.loading();
                } else {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Parsing happens in two steps: the Response envelope first, then its data
                    // string into the statistics object.
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoWeChatSallStatisVO mInfo = JSON.parseObject(mResponse.data, LetaoWeChatSallStatisVO.class);

                    // Any exception, whether from parsing or from inside handleData, falls through
                    // to handleData(null) and the failed state; in that case the returned token is
                    // not stored.
                    handleData(mInfo);
                    // The stored token is replaced only when the reply carries a non-empty one.
                    if (!TextUtils.isEmpty(mResponse.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", mResponse.token_id);
                    }
                } catch (Exception e) {
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure goes down the same failed-state path as a parse error.
                handleData(null);
            }
        });
    }

    /**
     * @see 设置选中菜单
     */
    private void setSelectMenu() {
        // Highlights exactly one of the four tabs for the four codes that onClick sets, then
        // fetches with the dialog.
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

        getWeChatSallData(false);
    }

    @Override
    public void onClickReload() {
        // A retry from the failed state uses the full-page loading view again.
        getWeChatSallData(true);
    }
}
