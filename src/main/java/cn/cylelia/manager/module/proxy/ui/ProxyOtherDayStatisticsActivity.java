/*
 * Shows one month of daily statistics for stores, small shops and partners, fetched with a signed
 * POST request. init shows the current year and month in the date label and starts a load. Picking
 * a month in SelectDatePop stores it as "year-month" in mTimeStr and reloads, and LoadingView's
 * reload callback also starts a load. getCompleteStatisticsDetail signs the sorted fields with MD5
 * and sends the request. Its callback parses the reply and passes the list to handleResponse,
 * which replaces or appends the adapter data according to mStartNum. Every failure path ends in
 * handleResponse(null), which puts the loading view into its failed state.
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
import cn.cylelia.manager.module.proxy.adapter.ProxyOtherDayStatisticsAdapter;
import cn.cylelia.manager.module.proxy.bean.OtherDayStatisticsVO;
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

public class ProxyOtherDayStatisticsActivity extends BaseActivity implements
		View.OnClickListener, SelectDatePop.OnPopListener, LoadingView.LoadingCallback {

	private PullToRefreshListView lv_content;
	private LoadingView loadingView;

	/**
	 * Backs the adapter; handleResponse replaces it on a first-page load and appends to it
	 * otherwise.
	 */
	private List<OtherDayStatisticsVO> mBeans = new ArrayList<OtherDayStatisticsVO>();
	private ProxyOtherDayStatisticsAdapter mAdpater;

	private TextView tv_choose_data;
	/**
	 * The month sent as the date field and in the signature, in "year-month" form; only onPopClick
	 * assigns it, so requests made before a month is picked send its initial value.
	 */
	private String mTimeStr = "";
	/**
	 * handleResponse reads this, and 1 means the result replaces the list; every shown path sets
	 * it to 1 before loading.
	 */
	private int mStartNum = 1;
	/**
	 * Supplies the nonce for each request.
	 */
	private Random random = new SecureRandom();
	/**
	 * Gives a 14-digit timestamp from year down to second.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proxy_other_day_statistics);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tvTitle.setText("门店/小店/合伙人日统计");

		tv_choose_data = (TextView) findViewById(R.id.tv_profit_day_statistics_choose_data);
		tv_choose_data.setOnClickListener(this);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		lv_content.setMode(PullToRefreshBase.Mode.DISABLED);
		loadingView = (LoadingView) findViewById(R.id.common_loadingview);
		loadingView.setLoadCallback(this);

		// 获取现在时间
		Date dt = new Date();
		// These formatters only build the label text; the request takes its date from mTimeStr.
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
		String year = yearFormat.format(dt);
		String month = sdfMonth.format(dt);
		tv_choose_data.setText(year + "年" + month + "月");
		getCompleteStatisticsDetail(true);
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
		// An empty year is ignored, so the label, mTimeStr and the list all stay as they were.
		if (!TextUtils.isEmpty(year)) {
			tv_choose_data.setText(year + "年" + month + "月");
			mTimeStr = year + "-" + month;
			mStartNum = 1;
			getCompleteStatisticsDetail(true);
		}
	}

	/**
	 * A null list means a network, parse or callback failure; on the first page an empty list is
	 * also shown as failed, so the loading view offers a reload.
	 */
	private void handleResponse(List<OtherDayStatisticsVO> beans) {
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
		// A first page builds a new adapter over the returned list itself, so later addAll calls
		// on mBeans appear after notifyDataSetChanged.
		if (mStartNum == 1) {
			this.mBeans = beans;
			mAdpater = new ProxyOtherDayStatisticsAdapter(mContext, this.mBeans);
			lv_content.setAdapter(mAdpater);

		} else {
			this.mBeans.addAll(beans);
			mAdpater.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
		lv_content.onRefreshComplete();
	}

	/**
	 * isload decides whether the loading view shows its loading state when the request starts.
	 */
	private void getCompleteStatisticsDetail(final boolean isload) {
		// A fresh nonce and timestamp make each signature differ, and the same two values go into
		// both the signed string and the body.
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

		// Keys are visited in the order listSort returns, and each is appended as name,
		// underscore, value and "&"; b_sign depends on both this order and this format.
		List<String> resultList = SortUtil.listSort(valueList);
		StringBuilder sp = new StringBuilder();
		for (String key : resultList) {
			if (key.equals("b_app_id")) {
				sp.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				// The token is read again for the body below; both reads must give the same value
				// or the signature will not match the sent token.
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
		// Drops the trailing "&", so "a_1&b_2&" becomes "a_1&b_2"; all eight keys append text, so
		// the builder is never empty here.
		String params = sp.toString().substring(0,
				sp.toString().length() - 1);
		// Only token, timestamp, nonce, signature and date go into the body; the other signed
		// values are not sent as fields.
		RequestParams rp = new RequestParams("UTF-8");
		rp.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id",""));
		rp.addBodyParameter("b_timestamp",timestamp);
		rp.addBodyParameter("b_nonce",nonce);
		rp.addBodyParameter("b_sign",MD5Util.MD5(params));
		rp.addBodyParameter("date", mTimeStr);
		HttpClientUtils.getCompleteStatisticsDetail(mContext,rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if (isload) {
					loadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// data holds the list as a JSON string, and token_id may carry a replacement
					// token.
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					// 只记录数据部分，不记录token
					LogUtil.e("myapp", "getCompleteStatisticsDetail="
							+ response.data);
					List<OtherDayStatisticsVO> list = JSON.parseArray(
							response.data, OtherDayStatisticsVO.class);
					// This runs before the token update, so an exception thrown inside
					// handleResponse skips saving the new token and reaches the catch block.
					handleResponse(list);
				    // A non-empty token_id replaces the stored token, and the next request signs
				    // and sends that new token.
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

	@Override
	public void onClickReload() {
		mStartNum = 1;
		getCompleteStatisticsDetail(true);
	}
}
