/*
 * Lets the user edit a store's opening time, closing time, noon rest interval and weekly trading
 * days, then sends them to the server as a signed request. Values from the launching intent fill
 * the text views. The trading-day text is also turned into a comma-terminated string of day
 * indexes held in mCycleIndex. One shared time picker writes into whichever field mSelectTimeType
 * names, so that code must be set before the picker is shown. Saving reads the values back from
 * the views, checks the required ones, builds and MD5-hashes a signature string, posts everything,
 * and returns RESULT_OK when the server replies with code 0.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.store.view.LetaoStoreSelectTradeCycleDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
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
 * 修改营业时间
 */
public class LetaoMyStoreChangeOpenTimeActivity extends BaseActivity implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener, LetaoStoreSelectTradeCycleDialog.OnClickButtonListener {

    /**
     * Starting values from the intent extras, any of which may be null; they only seed the views,
     * and saving reads the views instead.
     */
    private String openTime;
    private String closeTime;
    private String noonRestBegin;
    private String noonRestEnd;
    private String tradeCycle;

    private TextView tv_open_time;
    private TextView tv_close_time;
    private TextView tv_rest_time_begin;
    private TextView tv_rest_time_end;
    private TextView tv_trade_cycle;

    // 选择时间的类型: 1 开店    2 闭店   3 休息开始    4 休息结束
    private int mSelectTimeType;

    /**
     * Source of the request nonce; nextInt(10) gives a single digit from 0 to 9.
     */
    private Random random = new Random();
    /**
     * Request timestamp pattern: fourteen digits running from year down to second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * A single dialog reused for all four time fields; it starts at 0:00 in 24-hour mode.
     */
    private TimePickerDialog timePicker;

    /**
     * Day indexes, each followed by a comma, for example "1,3,5,"; it is set by formatWeek or by
     * the cycle dialog's save callback.
     */
    private String mCycleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_store_change_open_time);

        Intent intent = getIntent();
        openTime = intent.getStringExtra("open_time");
        closeTime = intent.getStringExtra("close_time");
        noonRestBegin = intent.getStringExtra("noon_rest_begin");
        noonRestEnd = intent.getStringExtra("noon_rest_end");
        tradeCycle = intent.getStringExtra("trade_cycle");

        // Without a trade_cycle extra, mCycleIndex stays null until the cycle dialog reports a
        // selection.
        if (tradeCycle != null) {
            formatWeek();
        }

        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv.setText("修改营业时间");
        tv = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv.setText("保存");
        tv.setTextColor(Color.parseColor("#f68a0b"));
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);

        findViewById(R.id.rl_letao_store_open_time).setOnClickListener(this);
        findViewById(R.id.rl_letao_store_close_time).setOnClickListener(this);
        findViewById(R.id.rl_letao_store_noon_rest_time_begin).setOnClickListener(this);
        findViewById(R.id.rl_letao_store_noon_rest_time_end).setOnClickListener(this);
        findViewById(R.id.rl_letao_store_trade_cycle).setOnClickListener(this);

        tv_open_time = (TextView) findViewById(R.id.tv_letao_store_open_time);
        tv_close_time = (TextView) findViewById(R.id.tv_letao_store_close_time);
        tv_rest_time_begin = (TextView) findViewById(R.id.tv_letao_store_noon_rest_time_begin);
        tv_rest_time_end = (TextView) findViewById(R.id.tv_letao_store_noon_rest_time_end);
        tv_trade_cycle = (TextView) findViewById(R.id.tv_letao_store_trade_cycle);

        // The picker is created only once the layout is set, because the activity is its time-set
        // listener.
        timePicker = new TimePickerDialog(mContext, this, 0, 0, true);

        // Empty or missing extras leave each view showing its layout default text.
        if (!TextUtils.isEmpty(openTime)) {
            tv_open_time.setText(openTime);
        }

        if (!TextUtils.isEmpty(closeTime)) {
            tv_close_time.setText(closeTime);
        }

        if (!TextUtils.isEmpty(noonRestBegin)) {
            tv_rest_time_begin.setText(noonRestBegin);
        }

        if (!TextUtils.isEmpty(noonRestEnd)) {
            tv_rest_time_end.setText(noonRestEnd);
        }

        if (!TextUtils.isEmpty(tradeCycle)) {
            tv_trade_cycle.setText(tradeCycle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_letao_store_trade_cycle:
            getOldAndShow();
            break;
        case R.id.titlebarCommon_iv_btnLeft:
            finish();
            break;
        case R.id.titlebarCommon_tv_btnRight:

            // These locals shadow the fields, so the save uses what the views show now, including
            // picker edits.
            String openTime = tv_open_time.getText().toString();
            String closeTime = tv_close_time.getText().toString();
            String noonRestBegin = tv_rest_time_begin.getText().toString();
            String noonRestEnd = tv_rest_time_end.getText().toString();
            String tradeCycle = tv_trade_cycle.getText().toString();

            // Only opening time, closing time and trading cycle are required; empty rest times are
            // sent as empty strings.
            if (TextUtils.isEmpty(openTime)) {
                ToastUtil.showToast(mContext, "请选择开店时间");
            } else if (TextUtils.isEmpty(closeTime)) {
                ToastUtil.showToast(mContext, "请选择闭店时间");
            } else if (TextUtils.isEmpty(tradeCycle)) {
                ToastUtil.showToast(mContext, "请选择营业周期");
            } else {
                // 保存
                saveStoreOpenInfo(openTime, closeTime, noonRestBegin, noonRestEnd,
                        mCycleIndex.substring(0, mCycleIndex.length() - 1));
            }
            break;
        case R.id.rl_letao_store_open_time:
            // The type code is stored before show() so that onTimeSet knows which view to fill.
            mSelectTimeType = 1;
            timePicker.setTitle("选择开店时间");
            timePicker.show();
            break;

        case R.id.rl_letao_store_close_time:
            mSelectTimeType = 2;
            timePicker.setTitle("选择闭店时间");
            timePicker.show();
            break;

        case R.id.rl_letao_store_noon_rest_time_begin:
            mSelectTimeType = 3;
            timePicker.setTitle("选择午休开始时间");
            timePicker.show();
            break;

        case R.id.rl_letao_store_noon_rest_time_end:
            mSelectTimeType = 4;
            timePicker.setTitle("选择午休结束时间");
            timePicker.show();
            break;
        default:
            break;
        }
    }

    /**
     * Splits the cycle text on single spaces and maps 星期日 through 星期六 to 0 through 6, skipping
     * unknown tokens. Order and repeats are kept, so "星期一 星期三" gives "1,3,".
     */
    private void formatWeek() {

        String[] split = tradeCycle.split(" ");

        StringBuffer sb = new StringBuffer();

        for (String str : split) {
            if (TextUtils.equals(str, "星期日")) {
                sb.append("0,");
            } else if (TextUtils.equals(str, "星期一")) {
                sb.append("1,");
            } else if (TextUtils.equals(str, "星期二")) {
                sb.append("2,");
            } else if (TextUtils.equals(str, "星期三")) {
                sb.append("3,");
            } else if (TextUtils.equals(str, "星期四")) {
                sb.append("4,");
            } else if (TextUtils.equals(str, "星期五")) {
                sb.append("5,");
            } else if (TextUtils.equals(str, "星期六")) {
                sb.append("6,");
            }
        }
        mCycleIndex = sb.toString();
    }

    /**
     * 显示周期选择
     */
    private void getOldAndShow() {

        // The label currently shown is what the dialog receives as the previous selection.
        String tradeCycle = tv_trade_cycle.getText().toString();

        LogUtil.e("myapp", "tradeCycle == " + tradeCycle);

        LetaoStoreSelectTradeCycleDialog dialog = new LetaoStoreSelectTradeCycleDialog(mContext);
        dialog.setOnClickButtonListener(this);
        dialog.show();

        // The previous cycle is passed only after show() and only when the label is non-empty;
        // otherwise the dialog opens with its own defaults.
        if (!TextUtils.isEmpty(tradeCycle)) {
            dialog.setOldCycle(tradeCycle);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        String strHour = null;
        String strMinute = null;
        // Pads hour and minute to two digits with spaces around the colon, so 9:05 becomes "09 :
        // 05". This exact text is what saving sends as the time.
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = String.valueOf(hour);
        }
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = String.valueOf(minute);
        }

        // Picks the view that matches the field chosen in onClick; any other code changes nothing.
        if (mSelectTimeType == 1) {
            tv_open_time.setText(strHour + " : " + strMinute);
        } else if (mSelectTimeType == 2) {
            tv_close_time.setText(strHour + " : " + strMinute);
        } else if (mSelectTimeType == 3) {
            tv_rest_time_begin.setText(strHour + " : " + strMinute);
        } else if (mSelectTimeType == 4) {
            tv_rest_time_end.setText(strHour + " : " + strMinute);
        }
    }

    @Override
    public void onClickSave(String tradeCycle, String cycleIndex) {
        // The label is always replaced, but the index only changes when cycleIndex is non-empty,
        // so an empty one keeps the earlier indexes behind the new label.
        tv_trade_cycle.setText(tradeCycle);

        if (!TextUtils.isEmpty(cycleIndex)) {
            mCycleIndex = cycleIndex;
        }
    }

    /**
     * 保存修改后的营业时间
     */
    private void saveStoreOpenInfo(String openTime, String closeTime, String noonRestBegin, String noonRestEnd,
            String cycle) {

        // Token saved by earlier requests, or an empty string if none exists yet.
        String token_id = SharePre.getInstance(mContext).getValue("token_id", "");

        String nonce = String.valueOf(random.nextInt(10));
        Date curDate = new Date();

        String timeStr = sdfYear.format(curDate);
        // Every key that goes into the signature, covering app id, app key, version and device id,
        // which are not themselves added to the request body here.
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("open_time");
        list.add("close_time");
        list.add("mrest_star_time");
        list.add("mrest_end_time");
        list.add("open_cycle");

        // The signature uses the key order that SortUtil.listSort returns, so the server must sort
        // the same way for the hash to match.
        list = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        // Each key becomes key_value&, for example "b_nonce_7&"; missing rest times add just the
        // key and an underscore, such as "mrest_end_time_&".
        for (String str : list) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + token_id + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timeStr + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY" + "&");
            } else if (str.equals("open_time")) {
                sb.append("open_time_" + openTime + "&");
            } else if (str.equals("close_time")) {
                sb.append("close_time_" + closeTime + "&");
            } else if (str.equals("mrest_star_time")) {
                sb.append("mrest_star_time_" + noonRestBegin + "&");
            } else if (str.equals("mrest_end_time")) {
                sb.append("mrest_end_time_" + noonRestEnd + "&");
            } else if (str.equals("open_cycle")) {
                sb.append("open_cycle_" + cycle + "&");
            }
        }
        // Cuts the final "&" from the joined string before it is hashed.
        String signSource = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", token_id);
        params.addBodyParameter("b_timestamp", timeStr);
        params.addBodyParameter("b_nonce", nonce);
        // The MD5 of the signature string travels with the nonce and timestamp it was built from,
        // so those three values must be the same in the hash and in the body.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("open_time", openTime);
        params.addBodyParameter("close_time", closeTime);
        params.addBodyParameter("mrest_star_time", noonRestBegin);
        params.addBodyParameter("mrest_end_time", noonRestEnd);
        params.addBodyParameter("open_cycle", cycle);

        HttpClientUtils.setStoreOpenInfo(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // A loading indicator stays up until one of the callbacks below hides it.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showToast(mContext, response.message);
                    // Only code 0 finishes the screen with RESULT_OK; any other code shows the
                    // server message and keeps the form open for another try.
                    if (response.code == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    dismissLD();

                    // A token returned by the server is stored whatever the result code, so later
                    // signed requests use it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showToast(mContext, "保存失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure only hides the loader; the user gets no message and the form
                // stays as it was.
                dismissLD();
            }
        });
    }
}
