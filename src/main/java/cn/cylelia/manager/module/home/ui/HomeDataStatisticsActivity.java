/*
 * Shows order statistics for a date range. init sets the range to yesterday through today and
 * loads at once. Tapping either date field opens a picker pop-up whose callback rewrites
 * mTimeStart or mTimeEnd and the shown text, and the search button reloads with the current range.
 * getHomeDataStatistics signs and posts the range, then passes the parsed list to handleData,
 * which replaces the list adapter. A picked date takes effect only on the next search or reload.
 */
package cn.cylelia.manager.module.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.HomeDataStatisticsAdapter;
import cn.cylelia.manager.module.home.bean.HomeDataStatisticsVO;
import cn.cylelia.manager.module.home.view.HomeDataStatisticsSelectDatePop;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 订单统计<br>
 */
public class HomeDataStatisticsActivity extends BaseActivity implements
		View.OnClickListener,
		HomeDataStatisticsSelectDatePop.OnSelectDatePopListener,
		LoadingView.LoadingCallback {
	private HeightFixedListView lv_home_data_statistics;
	private TextView tv_startDate, tv_endDate;
	private LoadingView loadingView;
	private HomeDataStatisticsAdapter homeDataStatisticsAdapter;
	/**
	 * Stored as year-month-day joined by "-" and sent as startdate and enddate, both signed and
	 * posted.
	 */
	private String mTimeStart = "";
	private String mTimeEnd = "";
	private Random random = new SecureRandom();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_data_statistics);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
				.setText("订单统计");
		tv_startDate = (TextView) findViewById(R.id.tv_home_data_statistics_start_date);
		tv_startDate.setOnClickListener(this);
		tv_endDate = (TextView) findViewById(R.id.tv_home_data_statistics_end_date);
		tv_endDate.setOnClickListener(this);
		findViewById(R.id.tv_home_data_statistics_search)
				.setOnClickListener(this);
		lv_home_data_statistics = (HeightFixedListView) findViewById(R.id.lv_home_data_statistics);
		loadingView = (LoadingView) findViewById(R.id.loadingview_home_data_statistics);
		loadingView.setLoadCallback(this);

		/** 设置起始时间为当前系统时间-1天 */
		Date date = new Date();
		// Today's parts come from separate formatters passed through parseInt, which drops leading
		// zeros, so "03" becomes 3.
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

		String yearStr = yearFormat.format(date);
		String monthStr = monthFormat.format(date);
		String dayStr = dayFormat.format(date);

		int year = Integer.parseInt(yearStr);
		int month = Integer.parseInt(monthStr);
		int day= Integer.parseInt(dayStr);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar handles rollover: on the first of a month the previous day falls in the
		// previous month, and on the first of January the year also goes back by one.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		int yearBefore = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so 1 is added to match the one-based month in mTimeEnd.
		int monthBefore = calendar.get(Calendar.MONTH) + 1;
		int daybefor = calendar.get(Calendar.DAY_OF_MONTH);
	
		mTimeStart =yearBefore + "-" + monthBefore + "-" + daybefor;
		mTimeEnd = year + "-" + month + "-" + day;

		tv_startDate.setText(yearBefore + "年" + monthBefore + "月" + daybefor + "日");
		tv_endDate.setText(year + "年" + month + "月" + day + "日");
		// Loads the default range straight away, without waiting for a search.
		getHomeDataStatistics(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_home_data_statistics_start_date: {// 选择开始时间
			// Type 1 marks the start date and type 2 the end date; the pop passes the type back to
			// onSelectDatePopClick.
			HomeDataStatisticsSelectDatePop pop = new HomeDataStatisticsSelectDatePop(
					mContext, 1);
			pop.setOnSelectDatePopListener(this);
			pop.showPopupWindow(tv_startDate);
		}
			break;
		case R.id.tv_home_data_statistics_end_date: {// 选择结束时间
			HomeDataStatisticsSelectDatePop pop = new HomeDataStatisticsSelectDatePop(
					mContext, 2);
			pop.setOnSelectDatePopListener(this);
			pop.showPopupWindow(tv_endDate);
		}
			break;
		case R.id.tv_home_data_statistics_search:// 查询
			getHomeDataStatistics(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSelectDatePopClick(String year, String month, String day,
			int type) {
		// Any type other than 1 updates the end date; the picked strings are stored as given.
		if (1 == type) {// 选择起始时间
			tv_startDate.setText(year + "年" + month + "月" + day + "日");
			mTimeStart = year + "-" + month + "-" + day;
		} else {// 选择结束时间
			tv_endDate.setText(year + "年" + month + "月" + day + "日");
			mTimeEnd = year + "-" + month + "-" + day;
		}
	}

	/**
	 * A null list means the request or parsing failed. Otherwise a new adapter replaces the
	 * previous rows, even when the list is empty.
	 */
	private void handleData(List<HomeDataStatisticsVO> list) {
		if (list == null) {
			loadingView.loadFailed();
		} else {
			homeDataStatisticsAdapter = new HomeDataStatisticsAdapter(mContext,
					list);
			lv_home_data_statistics.setAdapter(homeDataStatisticsAdapter);
			loadingView.loadSuccess();
		}
	}

	/**
	 * isload only decides whether onStart shows the loading view; every call in this class passes
	 * true.
	 */
	private void getHomeDataStatistics(final boolean isload) {
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> listSign = new ArrayList<String>();
		listSign.add("b_app_id");
		listSign.add("b_token_id");
		listSign.add("b_timestamp");
		listSign.add("b_nonce");
		listSign.add("b_version");
		listSign.add("b_device_id");
		listSign.add("b_app_key");
		listSign.add("startdate");
		listSign.add("enddate");
		// Same signing scheme as the map screen: the keys in SortUtil.listSort order, each as
		// "key_value&", the trailing "&" removed, then the MD5 sent as b_sign.
		List<String> keys = SortUtil.listSort(listSign);
		StringBuilder builder = new StringBuilder();
		for (String string : keys) {
			if (string.equals("b_app_id")) {
				builder.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				builder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (string.equals("b_timestamp")) {
				builder.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				builder.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				builder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("enddate")) {
				builder.append("enddate_" + mTimeEnd + "&");
			} else if (string.equals("startdate")) {
				builder.append("startdate_" + mTimeStart + "&");
			}
		}
		String sign = builder.toString();
		sign = sign.substring(0, sign.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		// Only the token, timestamp, nonce, sign and the two dates are posted; app id, app key,
		// version and device id go into the signature only.
		params.addBodyParameter("enddate", mTimeEnd);
		params.addBodyParameter("startdate", mTimeStart);
		HttpClientUtils.getHomeDataStatistics(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (isload) {
							loadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							List<HomeDataStatisticsVO> list = JSON.parseArray(
									response.data, HomeDataStatisticsVO.class);
							handleData(list);
							// The token is saved after handleData, so the next request signs with
							// the refreshed token; if parsing throws first, it is not saved.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							// Failures call loadFailed directly instead of passing through
							// handleData, so the previous adapter stays in place under the failed
							// state.
							loadingView.loadFailed();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadingView.loadFailed();
					}
				});
	}

	@Override
	public void onClickReload() {
		// Retries with whatever range is currently stored.
		getHomeDataStatistics(true);
	}
}
