/*
 * Shows one month of daily profit statistics, loaded from the server with a signed POST request.
 * The date label starts at the current year and month, and a month chosen in SelectDatePop becomes
 * mTimeStr ("year-month") and triggers a new load. getProfitStatisticsDetail builds the signature,
 * sends the request and parses the reply inside its callback. handleResponse then fills or extends
 * the list according to mStartNum, or switches LoadingView to failed. The reload callback from
 * LoadingView runs the same first-page load.
 */
package cn.cylelia.manager.module.proxy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.couriermanager.view.SelectDatePop;
import cn.cylelia.manager.module.proxy.adapter.ProxyProfitDayStatisticsAdapter;
import cn.cylelia.manager.module.proxy.bean.ProfitDayStatisticsVO;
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

public class ProxyProfitDayStatisticsActivity extends BaseActivity implements
		View.OnClickListener, SelectDatePop.OnPopListener, LoadingView.LoadingCallback {

	private PullToRefreshListView lv_content;
	private LoadingView loadingView;

	/**
	 * The list behind the adapter; a first-page result replaces it, and any later page is appended
	 * to it.
	 */
	private List<ProfitDayStatisticsVO> mBeans = new ArrayList<ProfitDayStatisticsVO>();
	private ProxyProfitDayStatisticsAdapter mAdpater;

	private TextView tv_choose_data;
	/**
	 * Date field for both the body and the signature; it changes only in onPopClick, so the load
	 * from init uses its initial value.
	 */
	private String mTimeStr = "";
	/**
	 * Stays 1 on every shown path, which makes handleResponse treat each result as a fresh first
	 * page.
	 */
	private int mStartNum = 1;
	private Random random = new SecureRandom();
	/**
	 * Formats the request timestamp as 14 digits, year to second.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proxy_profit_day_statistics);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tvTitle.setText("利润日统计");

		tv_choose_data = (TextView) findViewById(R.id.tv_profit_day_statistics_choose_data);
		tv_choose_data.setOnClickListener(this);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		lv_content.setMode(PullToRefreshBase.Mode.DISABLED);
		loadingView = (LoadingView) findViewById(R.id.common_loadingview);
		loadingView.setLoadCallback(this);

		// 获取现在时间
		Date dt = new Date();
		// Used only for the label; the request date is taken from mTimeStr.
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
		String year = yearFormat.format(dt);
		String month = sdfMonth.format(dt);
		tv_choose_data.setText(year + "年" + month + "月");
		getProfitStatisticsDetail(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_profit_day_statistics_choose_data:
			SelectDatePop selectDatePop = new SelectDatePop(mContext);
			selectDatePop.setOnPopListener(this);
			selectDatePop.showPopupWindow(v);
			break;

		}
	}

	@Override
	public void onPopClick(String year, String month) {
		// The popup's result counts only when the year is non-empty; otherwise the current month
		// and list stay as they are.
		if (!TextUtils.isEmpty(year)) {
			tv_choose_data.setText(year + "年" + month + "月");
			mTimeStr = year + "-" + month;
			mStartNum = 1;
			getProfitStatisticsDetail(true);
		}
	}

	/**
	 * A first page that is null or empty switches to the failed view; any other result is either
	 * bound as a new adapter or appended.
	 */
	private void handleResponse(List<ProfitDayStatisticsVO> beans) {
		if (beans == null) {
			loadingView.loadFailedsetContent();
			return;
		}

		if (mStartNum == 1) {
			if (beans.size() == 0) {
				loadingView.loadFailedsetContent();
				return;
			}
		} else {
			if (beans.size() == 1) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}
		if (mStartNum == 1) {
			// The adapter wraps the returned list itself rather than a copy, so mBeans and the
			// adapter share one list.
			this.mBeans = beans;
			mAdpater = new ProxyProfitDayStatisticsAdapter(mContext, this.mBeans);
			lv_content.setAdapter(mAdpater);

		} else {
			this.mBeans.addAll(beans);
			mAdpater.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
		// Resets the list's refresh state after data is shown.
		lv_content.onRefreshComplete();
	}

	/**
	 * The loading view shows its loading state on start only when isload is true.
	 */
	private void getProfitStatisticsDetail(final boolean isload) {
		// The nonce and timestamp are created once per call and used in both the signed string and
		// the body fields.
		final String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
		Date currTime = new Date();
		final String timestamp = sdfYear.format(currTime);
		/**
		 * 签名规则 1.参数签名字段 2.将参与签名字段进行排序 3.参数转化 4.按规则生成
		 */
		List<String> valueList = new ArrayList<String>();
		valueList.add("b_app_id");
		valueList.add("b_token_id");
		valueList.add("b_timestamp");
		valueList.add("b_nonce");
		valueList.add("b_version");
		valueList.add("b_device_id");
		valueList.add("b_app_key");
		valueList.add("date");

		// Each key is appended as key, underscore, value and "&" in the order listSort gives; a
		// different order or format gives a different b_sign.
		List<String> resultList = SortUtil.listSort(valueList);
		StringBuilder sp = new StringBuilder();
		for (String key : resultList) {
			if (key.equals("b_app_id")) {
				sp.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				sp.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
			} else if (key.equals("b_timestamp")) {
				sp.append("b_timestamp_" + timestamp + "&");
			} else if (key.equals("b_nonce")) {
				sp.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				sp.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				sp.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				sp.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (key.equals("date")) {
				sp.append("date_" + mTimeStr + "&");
			}
		}
		// Strips the final "&", so "x_5&y_6&" becomes "x_5&y_6" before it is hashed.
		String params = sp.toString().substring(0,
				sp.toString().length() - 1);
		RequestParams rp = new RequestParams("UTF-8");
		// The body carries five fields, and b_sign covers these together with the app id, version,
		// device id and app key.
		rp.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id",""));
		rp.addBodyParameter("b_timestamp",timestamp);
		rp.addBodyParameter("b_nonce",nonce);
		rp.addBodyParameter("b_sign",MD5Util.MD5(params));
		rp.addBodyParameter("date", mTimeStr);
		HttpClientUtils.getProfitStatisticsDetail(mContext,rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if (isload) {
					loadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The JSON string in data is parsed a second time into ProfitDayStatisticsVO
					// items.
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					// 只记录数据部分，不记录token
					LogUtil.e("myapp", "getProfitStatisticsDetail="
							+ response.data);
					List<ProfitDayStatisticsVO> list = JSON.parseArray(
							response.data, ProfitDayStatisticsVO.class);
					// The list is handled before the token is saved, so an error while binding
					// skips the token update and the catch block shows the failed state.
					handleResponse(list);
				    if (!TextUtils.isEmpty(response.token_id)) {
			         	// Stores the new token for the next request's signature and body.
			         	SharePre.getInstance(mContext).setValue("token_id", response.token_id);
			        }
				} catch (Exception e) {
					handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure leads to the same failed view as a parse error.
				handleResponse(null);
			}
		});

	}

	@Override
	public void onClickReload() {
		// Resets to the first page so handleResponse replaces the list when the data arrives.
		mStartNum = 1;
		getProfitStatisticsDetail(true);
	}
}
