/*
 * Shows a paged, pull-to-refresh list of income records under a summary header, loaded through a
 * signed POST request. getMyIncome joins every parameter as sorted "name_value&" pairs, hashes the
 * result with MD5Util into b_sign and posts the values. Its callback parses a Response envelope
 * and passes a LetaoMyIncomeVO, or null on any failure, to handleMyIncomeData. The shared fields
 * mStartNum, mFilter_type and mSearchDate drive each request: pull-down, reload and filter changes
 * reset the page to 1, pull-up increments it, and a failed later page rolls it back. The header is
 * created on the first successful response and then reports time filters and detail clicks back
 * here.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.ui.LetaoFormCenterFilterActivity;
import cn.cylelia.manager.letao_module.home.view.OneBtnImgDialog;
import cn.cylelia.manager.letao_module.home.view.OneBtnImgDialog.OnClickButtonLonelyListener;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoMyIncomeAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoMyIncomeVO;
import cn.cylelia.manager.letao_module.shakecar.view.LetaoMyIncomeHeaderView;
import cn.cylelia.manager.letao_module.shakecar.view.LetaoMyIncomeHeaderView.OnShakeStartDetailListener;
import cn.cylelia.manager.letao_module.shakecar.view.LetaoMyIncomeHeaderView.OntimeSelectListener;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

/**摇车我的收益
 * 
 */
public class LetaoMyIncomeActivity extends BaseActivity implements
		OnClickListener, LoadingCallback, OnRefreshListener2<ListView>,
		OntimeSelectListener,OnShakeStartDetailListener {

	private LoadingView mLoadingView;

	private PullToRefreshListView lv_my_income_content;

	/**
	 * Page number sent as page_no. Page 1 replaces the list and adapter in handleMyIncomeData; any
	 * larger page is appended.
	 */
	private int mStartNum = 1;
	/**
	 * Sent as store_id both inside the signed string and in the request body, so the two always
	 * match.
	 */
	private String mStore_id = "";

	private LetaoMyIncomeAdapter mAdapter;
	/**
	 * After page 1 this is the same list object the adapter was built with, so addAll on later
	 * pages shows up after notifyDataSetChanged.
	 */
	private List<LetaoMyIncomeVO.InfoListBean> mBeans = new ArrayList<LetaoMyIncomeVO.InfoListBean>();

	// 收益头部视图
	private LetaoMyIncomeHeaderView headerView;

	// 根据时间筛选
	private String mFilter_type = "3";
	private String mSearchType = "";
	private String mSearchDate = "";
	/**
	 * Sent unchanged as is_from_global in both the signature and the body.
	 */
	private String mIs_from_global = "2";
	/**
	 * Replaced by AlertTips on every successful response; the tips dialog opens only when it is
	 * non-empty.
	 */
	private String mDefinitions = "";
	private TextView tv_definitions;

	// 用于生成随机数字
	private Random random = new SecureRandom();
	/**
	 * Produces a 14-digit local timestamp that is formatted once per request and used in both the
	 * signature and the b_timestamp body field.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_my_income);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("我的收益");
		lv_my_income_content = (PullToRefreshListView) findViewById(R.id.lv_my_income_content);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
		lv_my_income_content.setMode(Mode.BOTH);
		lv_my_income_content.setOnRefreshListener(this);
		tv_definitions =(TextView) findViewById(R.id.tv_my_income_definitions);
		tv_definitions.setOnClickListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		// The first load shows the full loading view, unlike the pull refreshes later on.
		mLoadingView.setLoadCallback(this);
		// 获取数据
		getMyIncome(true);
	}

	/**点击跳转到启动明细
	 */
	@Override
	public void onStartDetail() {
		Intent intent = new Intent(mContext, LetaoShakeCarStartDtailActivity.class);
		intent.putExtra("fromtpe",1);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titlebarCommon_iv_btnLeft:	// 返回
				finish();
				break;
			case R.id.tv_my_income_definitions:
				if (!TextUtils.isEmpty(mDefinitions)) {
					new OneBtnImgDialog(this)
							.setContent(mDefinitions)
							.setButtonText("确定")
							.setOnClickButtonListener(
									new OnClickButtonLonelyListener() {
										@Override
										public void onClickButton() {

										}
									}).show();
				}
				break;
		}
	}

	@Override
	public void onSelectTimeClick(String type) {
		// 自定义时间点击
		if (type == null) {
			// A null type means a custom date. The filter screen gets the current type and date,
			// and its answer comes back to onActivityResult under request code 1001.
			Intent intent = new Intent(mContext, LetaoFormCenterFilterActivity.class);
			intent.putExtra("fromtpe",1);
			intent.putExtra("filter_type", mFilter_type);
			intent.putExtra("filter_data", mSearchDate);
			startActivityForResult(intent, 1001);
			overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
		} else {
			// Only "3" to "7" change the filter. Any other non-null value keeps the previous type
			// but still resets the page, clears the date and reloads.
			if (type.equals("3")) {
				mFilter_type = "3";
			}else if(type.equals("4")){
				mFilter_type = "4";
			}else if(type.equals("5")){
				mFilter_type = "5";
			}else if(type.equals("6")){
				mFilter_type = "6";
			} else if(type.equals("7")){
				mFilter_type = "7";
			}
			mStartNum = 1;
			// headerView is non-null here because this listener is registered only after the
			// header is created.
			headerView.setTimeSelectVisible(false);
			// Clearing the date keeps a preset filter from carrying over a previously chosen
			// custom range.
			mSearchDate = "";
			getMyIncome(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter screen leaves the filter, the page and the list untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1001) {
				this.mFilter_type = data.getStringExtra("filter_type");
				this.mSearchDate = data.getStringExtra("filter_data");
				mStartNum = 1;
				headerView.setTimeSelectVisible(true);
				// The chosen date is shown in the header, and setTimeBtnNoSelect(true) is passed
				// as the custom range takes over from the preset buttons.
				headerView.setTimeSelectShow(mSearchDate);
				headerView.setTimeBtnNoSelect(true);
				getMyIncome(false);
			}
		}
	}

	// 处理数据
	private void handleMyIncomeData(LetaoMyIncomeVO bean) {
		// Null covers network failure, any parse exception and null data. Stepping the page back
		// undoes the pull-up increment: if page 3 fails, mStartNum returns to 2 and the next
		// pull-up asks for 3 again.
		if(bean == null){
			if (mStartNum > 1) {
				mStartNum--;
			}
			mLoadingView.loadFailedsetContent();
			lv_my_income_content.onRefreshComplete();
			return;
		}
		List<LetaoMyIncomeVO.InfoListBean> listBeans = bean.KidRidSumList;
		List<LetaoMyIncomeVO.ItemBean> beans = bean.AllYYCTotal;
		mDefinitions = bean.AlertTips;
		// A later page with no rows only shows a toast. The empty list is still appended, so the
		// visible list stays as it was.
		if (mStartNum != 1 && listBeans.size() == 0) {
			ToastUtil.showToast(mContext, R.string.alert_no_more_data);
		}
		if (mStartNum == 1) {
			mBeans = listBeans;
			mAdapter = new LetaoMyIncomeAdapter(mContext, listBeans);
			lv_my_income_content.setAdapter(mAdapter);
		} else {
			mBeans.addAll(listBeans);
			mAdapter.notifyDataSetChanged();
		}
		mLoadingView.loadSuccess();
		lv_my_income_content.onRefreshComplete();

		// The header is added to the ListView once. Afterwards only its summary is refreshed, and
		// only when AllYYCTotal has entries, so an empty summary keeps the previous figures.
		if(headerView == null){
			headerView = new LetaoMyIncomeHeaderView(mContext);
			lv_my_income_content.getRefreshableView().addHeaderView(headerView);
			if(beans!= null && beans.size()>0){
				headerView.setShakeCarSummaryData(beans);
			}
			headerView.setOntimeSelectListener(this);
			headerView.setOnShakeStartDetailListener(this);
		}else{
			if(beans!= null && beans.size()>0){
				headerView.setShakeCarSummaryData(beans);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset to page 1 so handleMyIncomeData replaces the whole list rather than appending.
		mStartNum = 1;
		getMyIncome(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; handleMyIncomeData decrements it again if that page
		// fails.
		mStartNum++;
		getMyIncome(false);
	}

	// 摇车收益
	private void getMyIncome(final boolean isShowLoadDialog) {
		// 生成随机数字
		String mRandom = String.valueOf(random.nextInt(10));
		// The nonce (a single digit 0–9) and this timestamp are computed once so that the signed
		// string and the body carry identical values.
		Date curDate = new Date(System.currentTimeMillis());
		String timesmap = sdfYear.format(curDate);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("store_id");
		list.add("page_no");
		list.add("filter_type");
		list.add("filter_date");
		list.add("is_from_smallstore");
		list.add("is_from_global");
		// The order SortUtil.listSort returns fixes the order of pairs in the signed string. A new
		// parameter must be added here, in the branches below, and to params.
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : list) {
			// Each key becomes "key_value&". b_app_id, b_version, b_device_id and b_app_key go
			// only into the signature, never into the body.
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timesmap + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + mRandom + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (string.equals("store_id")) {
				sb.append("store_id_" + mStore_id + "&");
			} else if (string.equals("page_no")) {
				sb.append("page_no_" + mStartNum + "&");
			} else if (string.equals("filter_type")) {
				sb.append("filter_type_" + mFilter_type + "&");
			} else if (string.equals("filter_date")) {
				sb.append("filter_date_" + mSearchDate + "&");
			} else if (string.equals("is_from_smallstore")) {
				sb.append("is_from_smallstore_" + 1  + "&");
			} else if (string.equals("is_from_global")) {
				sb.append("is_from_global_" + mIs_from_global  + "&");
			}
		}

		// Drops the trailing '&', so "a_1&b_2&" becomes "a_1&b_2" before hashing.
		String result = sb.toString().substring(0,
				sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp",timesmap);
		params.addBodyParameter("b_nonce", mRandom);
		// b_sign is the MD5 of the joined string, so every signed value must equal the body value
		// sent with it.
		params.addBodyParameter("b_sign", MD5Util.MD5(result));
		params.addBodyParameter("store_id", mStore_id);
		params.addBodyParameter("page_no", String.valueOf(mStartNum));
		params.addBodyParameter("filter_type", mFilter_type);
		params.addBodyParameter("filter_date", mSearchDate);
		params.addBodyParameter("is_from_smallstore", "1");
		params.addBodyParameter("is_from_global", mIs_from_global);
		HttpClientUtils.getShakeCarManageFinancialReportForm(mContext,params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only the first load and reload show the loading view; pull refreshes rely on the
				// list's own indicator.
				if (isShowLoadDialog) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					// The envelope's data field is itself a JSON string, so it is parsed a second
					// time into the income object.
					LetaoMyIncomeVO bean = JSON.parseObject(response.data,
							LetaoMyIncomeVO.class);
					handleMyIncomeData(bean);
					// The token is stored only when the server returns one, so the next request
					// signs and sends the new token.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id",response.token_id);
					}
				} catch (Exception e) {
					// Any exception during parsing or handling is treated exactly like a network
					// failure.
					handleMyIncomeData(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleMyIncomeData(null);
			}
		});
	}

	@Override
	public void onClickReload() {
		// 重新加载
		mStartNum = 1;
		getMyIncome(true);
	}
}
