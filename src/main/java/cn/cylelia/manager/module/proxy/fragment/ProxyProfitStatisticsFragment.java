/*
 * Shows a four-part profit breakdown for four periods (today, yesterday, month, all time): four
 * percentages, four amounts and a ring chart per period. init binds the views, wires the click and
 * reload callbacks, then fires getProfitStatistics. That method signs the request with the stored
 * token_id, and its callback parses the reply into a list that handleRequestData spreads over the
 * four sections by index, or marks the loading view as failed. A non-empty token_id in a
 * successful reply replaces the stored one, so the next request is signed with it.
 */
package cn.cylelia.manager.module.proxy.fragment;

import android.app.Activity;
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
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.proxy.bean.ProfitStatisticsVO;
import cn.cylelia.manager.module.proxy.ui.ProxyProfitDayStatisticsActivity;
import cn.cylelia.manager.module.proxy.view.PieChartView;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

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

public class ProxyProfitStatisticsFragment extends BaseFragment implements
		View.OnClickListener, LoadingView.LoadingCallback {
	/**
	 * One chart per period; each is hidden when all four of that period's ratios are zero.
	 */
	private PieChartView pie_chart_today;
	private PieChartView pie_chart_yesterday;
	private PieChartView pie_chart_all;
	private PieChartView pie_chart_month;
	private LoadingView mLoadingView;
	/**
	 * Text views come in ratio/amount pairs for four categories per period. The today, yesterday,
	 * month and all-time groups are filled from list items 0, 1, 2 and 3.
	 */
	private TextView tv_today_laxin_ratio;
	private TextView tv_today_laxin;
	private TextView tv_today_order_ratio;
	private TextView tv_today_order;
	private TextView tv_today_xiaodian_ratio;
	private TextView tv_today_xiaodian;
	private TextView tv_today_hhr_ratio;
	private TextView tv_today_hhr;

	private TextView tv_yesterday_laxin_ratio;
	private TextView tv_yesterday_laxin;
	private TextView tv_yesterday_order_ratio;
	private TextView tv_yesterday_order;
	private TextView tv_yesterday_xiaodian_ratio;
	private TextView tv_yesterday_xiaodian;
	private TextView tv_yesterday_hhr_ratio;
	private TextView tv_yesterday_hhr;

	private TextView tv_month_laxin_ratio;
	private TextView tv_month_laxin;
	private TextView tv_month_order_ratio;
	private TextView tv_month_order;
	private TextView tv_month_xiaodian_ratio;
	private TextView tv_month_xiaodian;
	private TextView tv_month_hhr_ratio;
	private TextView tv_month_hhr;

	private TextView tv_all_laxin_ratio;
	private TextView tv_all_laxin;
	private TextView tv_all_order_ratio;
	private TextView tv_all_order;
	private TextView tv_all_xiaodian_ratio;
	private TextView tv_all_xiaodian;
	private TextView tv_all_hhr_ratio;
	private TextView tv_all_hhr;
	/**
	 * Only used for the one-digit nonce (0 to 9) in each request.
	 */
	private Random random = new Random();
	/**
	 * Produces a 14-digit timestamp: four-digit year, then month, day, 24-hour hour, minute and
	 * second, each two digits. It is sent as b_timestamp and also goes into the signature.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated and init runs only while mRootView is null. A recreated view
		// hierarchy therefore reuses the bound views and does not send the first request again.
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.fragment_proxy_profit_statistics, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Must run after mRootView is inflated, because every findViewById here looks inside it. The
	 * loading callback is registered before the request starts, so a failure can offer reload.
	 */
	private void init() {
		tv_today_laxin_ratio = (TextView) findViewById(R.id.tv_today_statistics_laxin_ratio);
		tv_today_laxin = (TextView) findViewById(R.id.tv_today_statistics_laxin);
		tv_today_order_ratio = (TextView) findViewById(R.id.tv_today_statistics_order_ratio);
		tv_today_order = (TextView) findViewById(R.id.tv_today_statistics_order);
		tv_today_xiaodian_ratio = (TextView) findViewById(R.id.tv_today_statistics_xiaodian_ratio);
		tv_today_xiaodian = (TextView) findViewById(R.id.tv_today_statistics_xiaodian);
		tv_today_hhr_ratio = (TextView) findViewById(R.id.tv_today_statistics_hhr_ratio);
		tv_today_hhr = (TextView) findViewById(R.id.tv_today_statistics_hhr);
		pie_chart_today = (PieChartView) findViewById(R.id.pie_chart_view_today_statistics);

		// The "more" and help links are the only click targets handled by onClick.
		findViewById(R.id.tv_day_statistics_more).setOnClickListener(this);

		findViewById(R.id.tv_day_statistics_help).setOnClickListener(this);

		tv_yesterday_laxin_ratio = (TextView) findViewById(R.id.tv_yesterday_statistics_laxin_ratio);
		tv_yesterday_laxin = (TextView) findViewById(R.id.tv_yesterday_statistics_laxin);
		tv_yesterday_order_ratio = (TextView) findViewById(R.id.tv_yesterday_statistics_order_ratio);
		tv_yesterday_order = (TextView) findViewById(R.id.tv_yesterday_statistics_order);
		tv_yesterday_xiaodian_ratio = (TextView) findViewById(R.id.tv_yesterday_statistics_xiaodian_ratio);
		tv_yesterday_xiaodian = (TextView) findViewById(R.id.tv_yesterday_statistics_xiaodian);
		tv_yesterday_hhr_ratio = (TextView) findViewById(R.id.tv_yesterday_statistics_hhr_ratio);
		tv_yesterday_hhr = (TextView) findViewById(R.id.tv_yesterday_statistics_hhr);
		pie_chart_yesterday = (PieChartView) findViewById(R.id.pie_chart_view_yesterday_statistics);

		tv_month_laxin_ratio = (TextView) findViewById(R.id.tv_month_statistics_laxin_ratio);
		tv_month_laxin = (TextView) findViewById(R.id.tv_month_statistics_laxin);
		tv_month_order_ratio = (TextView) findViewById(R.id.tv_month_statistics_order_ratio);
		tv_month_order = (TextView) findViewById(R.id.tv_month_statistics_order);
		tv_month_xiaodian_ratio = (TextView) findViewById(R.id.tv_month_statistics_xiaodian_ratio);
		tv_month_xiaodian = (TextView) findViewById(R.id.tv_month_statistics_xiaodian);
		tv_month_hhr_ratio = (TextView) findViewById(R.id.tv_month_statistics_hhr_ratio);
		tv_month_hhr = (TextView) findViewById(R.id.tv_month_statistics_hhr);
		pie_chart_month = (PieChartView) findViewById(R.id.pie_chart_view_month_statistics);

		tv_all_laxin_ratio = (TextView) findViewById(R.id.tv_all_statistics_laxin_ratio);
		tv_all_laxin = (TextView) findViewById(R.id.tv_all_statistics_laxin);
		tv_all_order_ratio = (TextView) findViewById(R.id.tv_all_statistics_order_ratio);
		tv_all_order = (TextView) findViewById(R.id.tv_all_statistics_order);
		tv_all_xiaodian_ratio = (TextView) findViewById(R.id.tv_all_statistics_xiaodian_ratio);
		tv_all_xiaodian = (TextView) findViewById(R.id.tv_all_statistics_xiaodian);
		tv_all_hhr_ratio = (TextView) findViewById(R.id.tv_all_statistics_hhr_ratio);
		tv_all_hhr = (TextView) findViewById(R.id.tv_all_statistics_hhr);
		pie_chart_all = (PieChartView) findViewById(R.id.pie_chart_view_all_statistics);

		// This fragment receives onClickReload, which repeats the whole request.
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		getProfitStatistics();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_day_statistics_help:
			// The dialog explains that new-user referral earnings appear the next day. So today's
			// estimate shows yesterday's referral income, and yesterday's shows the day before's.
			new CommonOnlyOneBtnDialog(mContext).setTitle("推广拉新说明")
					.setContent("由于“推广拉新”分成次日显示预估收入，故今日预估收入显示的预估收入为昨日推广拉新收入，昨日预估收入为前日推广拉新收入。")
					.show();
			break;
		case R.id.tv_day_statistics_more:
			// Opens the per-day statistics screen; no extras are passed.
			Intent intent = new Intent(mContext,
					ProxyProfitDayStatisticsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Expects at least four items, ordered today, yesterday, month, all time. Null shows the
	 * failed state and leaves the views untouched. It is called inside onSuccess's try, so a
	 * shorter list throws at a later get; the catch then reports failure even though earlier
	 * sections may already be filled.
	 */
	private void handleRequestData(List<ProfitStatisticsVO> data) {
		if (data == null) {
			mLoadingView.loadFailedsetContent();
			return;
		}
		ProfitStatisticsVO item = null;
		item = data.get(0);
		// Ratios get a percent sign and amounts a yuan sign in brackets; for example a ratio of 25
		// and an amount of 12.5 show "25%" and "(￥12.5)".
		tv_today_laxin_ratio.setText(item.LaXinRatio + "%");
		tv_today_laxin.setText("(￥" + item.LaXin + ")");

		tv_today_order_ratio.setText(item.DingDanRatio + "%");
		tv_today_order.setText("(￥" + item.DingDan + ")");

		tv_today_xiaodian_ratio.setText(item.XiaoDianRatio + "%");
		tv_today_xiaodian.setText("(￥" + item.XiaoDian + ")");

		tv_today_hhr_ratio.setText(item.HHRRatio + "%");
		tv_today_hhr.setText("(￥" + item.HHR + ")");

		// A chart with every slice at zero would have nothing to draw, so it is hidden. Otherwise
		// the four categories are added in the same order and with the same colors as the text
		// rows.
		if (item.LaXinRatio == 0 && item.DingDanRatio == 0
				&& item.XiaoDianRatio == 0 && item.HHRRatio == 0) {
			pie_chart_today.setVisibility(View.GONE);
		} else {
			pie_chart_today.setVisibility(View.VISIBLE);
			pie_chart_today.addItemType(new PieChartView.ItemType("拉新推广",
					item.LaXinRatio, 0xFFFF8518), true);
			pie_chart_today.addItemType(new PieChartView.ItemType("订单推广",
					item.DingDanRatio, 0xFFFFD905), false);
			pie_chart_today.addItemType(new PieChartView.ItemType("开发小店",
					item.XiaoDianRatio, 0xFF34B0FF), false);
			pie_chart_today.addItemType(new PieChartView.ItemType("开发合伙人",
					item.HHRRatio, 0xFF5DCF1A), false);
			pie_chart_today.setInnerRadius(0.55f);
		}
		item = data.get(1);
		tv_yesterday_laxin_ratio.setText(item.LaXinRatio + "%");
		tv_yesterday_laxin.setText("(￥" + item.LaXin + ")");

		tv_yesterday_order_ratio.setText(item.DingDanRatio + "%");
		tv_yesterday_order.setText("(￥" + item.DingDan + ")");

		tv_yesterday_xiaodian_ratio.setText(item.XiaoDianRatio + "%");
		tv_yesterday_xiaodian.setText("(￥" + item.XiaoDian + ")");

		tv_yesterday_hhr_ratio.setText(item.HHRRatio + "%");
		tv_yesterday_hhr.setText("(￥" + item.HHR + ")");

		if (item.LaXinRatio == 0 && item.DingDanRatio == 0
				&& item.XiaoDianRatio == 0 && item.HHRRatio == 0) {
			pie_chart_yesterday.setVisibility(View.GONE);
		} else {
			pie_chart_yesterday.setVisibility(View.VISIBLE);
			pie_chart_yesterday.addItemType(new PieChartView.ItemType("拉新推广",
					item.LaXinRatio, 0xFFFF8518), true);
			pie_chart_yesterday.addItemType(new PieChartView.ItemType("订单推广",
					item.DingDanRatio, 0xFFFFD905), false);
			pie_chart_yesterday.addItemType(new PieChartView.ItemType("开发小店",
					item.XiaoDianRatio, 0xFF34B0FF), false);
			pie_chart_yesterday.addItemType(new PieChartView.ItemType("开发合伙人",
					item.HHRRatio, 0xFF5DCF1A), false);
			pie_chart_yesterday.setInnerRadius(0.55f);
		}

		item = data.get(2);
		tv_month_laxin_ratio.setText(item.LaXinRatio + "%");
		tv_month_laxin.setText("(￥" + item.LaXin + ")");

		tv_month_order_ratio.setText(item.DingDanRatio + "%");
		tv_month_order.setText("(￥" + item.DingDan + ")");

		tv_month_xiaodian_ratio.setText(item.XiaoDianRatio + "%");
		tv_month_xiaodian.setText("(￥" + item.XiaoDian + ")");

		tv_month_hhr_ratio.setText(item.HHRRatio + "%");
		tv_month_hhr.setText("(￥" + item.HHR + ")");

		if (item.LaXinRatio == 0 && item.DingDanRatio == 0
				&& item.XiaoDianRatio == 0 && item.HHRRatio == 0) {
			pie_chart_month.setVisibility(View.GONE);
		} else {
			pie_chart_month.setVisibility(View.VISIBLE);
			pie_chart_month.addItemType(new PieChartView.ItemType("拉新推广",
					item.LaXinRatio, 0xFFFF8518), true);
			pie_chart_month.addItemType(new PieChartView.ItemType("订单推广",
					item.DingDanRatio, 0xFFFFD905), false);
			pie_chart_month.addItemType(new PieChartView.ItemType("开发小店",
					item.XiaoDianRatio, 0xFF34B0FF), false);
			pie_chart_month.addItemType(new PieChartView.ItemType("开发合伙人",
					item.HHRRatio, 0xFF5DCF1A), false);
			pie_chart_month.setInnerRadius(0.55f);
		}

		item = data.get(3);
		tv_all_laxin_ratio.setText(item.LaXinRatio + "%");
		tv_all_laxin.setText("(￥" + item.LaXin + ")");

		tv_all_order_ratio.setText(item.DingDanRatio + "%");
		tv_all_order.setText("(￥" + item.DingDan + ")");

		tv_all_xiaodian_ratio.setText(item.XiaoDianRatio + "%");
		tv_all_xiaodian.setText("(￥" + item.XiaoDian + ")");

		tv_all_hhr_ratio.setText(item.HHRRatio + "%");
		tv_all_hhr.setText("(￥" + item.HHR + ")");

		if (item.LaXinRatio == 0 && item.DingDanRatio == 0
				&& item.XiaoDianRatio == 0 && item.HHRRatio == 0) {
			pie_chart_all.setVisibility(View.GONE);
		} else {
			pie_chart_all.setVisibility(View.VISIBLE);
			pie_chart_all.addItemType(new PieChartView.ItemType("拉新推广",
					item.LaXinRatio, 0xFFFF8518), true);
			pie_chart_all.addItemType(new PieChartView.ItemType("订单推广",
					item.DingDanRatio, 0xFFFFD905), false);
			pie_chart_all.addItemType(new PieChartView.ItemType("开发小店",
					item.XiaoDianRatio, 0xFF34B0FF), false);
			pie_chart_all.addItemType(new PieChartView.ItemType("开发合伙人",
					item.HHRRatio, 0xFF5DCF1A), false);
			pie_chart_all.setInnerRadius(0.55f);
		}
		// The success state is shown only after all four sections are filled.
		mLoadingView.loadSuccess();

	}

	/**
	 * Builds the signature from seven named values and sends only token, timestamp, nonce and sign
	 * as body parameters. Timestamp and nonce are computed once and reused, so the signed and sent
	 * values match.
	 */
	private void getProfitStatistics() {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		List<String> listSort = new ArrayList<String>();
		listSort.add("b_app_id");
		listSort.add("b_token_id");
		listSort.add("b_timestamp");
		listSort.add("b_nonce");
		listSort.add("b_version");
		listSort.add("b_device_id");
		listSort.add("b_app_key");

		// The field order in the signed string follows whatever SortUtil returns. Reordering
		// changes the hash.
		listSort = SortUtil.listSort(listSort);

		// Sign source: sorted "key_value" pairs joined with '&', then MD5-hashed
		StringBuilder sb = new StringBuilder();

		// Each key becomes "key_value&". A name not matched here would be left out of the
		// signature silently, so new keys need a branch as well as a list entry.
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (string.equals("b_token_id")) {
				// The stored token_id defaults to an empty string, giving "b_token_id_&" when no
				// token has been saved.
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			}
		}

		// Removes the single trailing '&'; for example "a_1&b_2&" becomes "a_1&b_2". With seven
		// keys always appended, the builder is never empty here.
		String paramStr = sb.toString().substring(0,
				sb.toString().length() - "&".length());

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		// The signature is the MD5 of the joined string, not of the body parameters themselves.
		params.addBodyParameter("b_sign", MD5Util.MD5(paramStr));
		HttpClientUtils.getProfitStatistics(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Switches the loading view to its busy state before the response arrives;
						// each outcome later ends it through loadSuccess or loadFailedsetContent.
						mLoadingView.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							LogUtil.e("myapp", "getProfitStatistics response received");
							// response.data holds the JSON array that is parsed a second time into
							// the statistics items. A parse error here jumps to the catch and
							// shows failure.
							Response response = JSON.parseObject(result.result,
									Response.class);
							List<ProfitStatisticsVO> data = JSON.parseArray(
									response.data, ProfitStatisticsVO.class);
							handleRequestData(data);
							// The new token is saved only after handleRequestData returns
							// normally. If the list is too short, the refreshed token is not
							// stored.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							handleRequestData(null);
						}
					}

					@Override
					public void onFailure(HttpException e, String error) {
						// Network failures take the same path as a null or unparseable reply.
						handleRequestData(null);
					}

				});
	}

	@Override
	public void onClickReload() {
		// Repeats the request with a fresh nonce and timestamp, and signs it with whatever
		// token_id is stored at that moment.
		getProfitStatistics();
	}

}
