/*
 * Shows a paged, pull-to-refresh list of packages filtered by a pick-up status and an optional
 * keyword, and lets staff move a package to another status. The status list and the starting
 * status arrive as JSON in the launching Intent. A popup changes the filter and the search button
 * sets the keyword; both restart at page 1 through daiquPackageDetails. Every request is signed:
 * the keys are put in the order SortUtil.listSort returns, joined as key_value pairs with &, and
 * hashed with MD5Util.MD5. Item actions from the adapter go through onItemClick to
 * changeDaiquSatatus, which reloads page 1 on success. A reply may carry a new token_id, which
 * replaces the stored one for the next call.
 */
package cn.cylelia.manager.module.couriermanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.couriermanager.adapter.PackageGenertakeManageAdapter;
import cn.cylelia.manager.module.couriermanager.bean.PackageGenertakeVO;
import cn.cylelia.manager.module.couriermanager.bean.TakeStatisticsVO;
import cn.cylelia.manager.module.couriermanager.view.PackageGenertakeDialog;
import cn.cylelia.manager.module.couriermanager.view.PackageTakeExpressDialog;
import cn.cylelia.manager.module.couriermanager.view.SelectGenertakeTypePop;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
 * 包裹代取管理界面
 *
 */

public class PackageGenertakeManagerActivity extends BaseActivity implements View.OnClickListener,
		SelectGenertakeTypePop.OnPopListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		LoadingView.LoadingCallback, PackageGenertakeManageAdapter.OnPackageGenertakeManageAdapterListener {

	private RelativeLayout rela_package;
	private ImageView iv_package;
	private PullToRefreshGridView gv_content;
	private TextView tv_choose_package;

	/**
	 * Backing list shared with the adapter. Page 1 replaces it with the server list and builds a
	 * new adapter; later pages append to it in place, so notifyDataSetChanged is enough.
	 */
	private List<PackageGenertakeVO> mBeans = new ArrayList<PackageGenertakeVO>();
	private PackageGenertakeManageAdapter mAdpater;
	private SelectGenertakeTypePop mTypePop;

	private LoadingView loadingView;

	private EditText et_search;
	/**
	 * Search keyword sent as SearchKey. Empty means no keyword filter, and choosing a status from
	 * the popup resets it to empty.
	 */
	private String mKeyWord = "";

	/**
	 * 1-based page index sent as index. Pull-up increments it before the request, and a failure or
	 * an empty later page steps it back, so the next pull-up asks for the same page again. For
	 * example, on page 3 a pull-up asks for page 4, and an empty reply returns the index to 3.
	 */
	private int mStartNum = 1;
	/**
	 * Page size, kept as a String because it is both sent and signed as text.
	 */
	private String mPageSize = "10";

	/**
	 * Status value sent as SearchStatus. It starts from the Intent's genertype_item and is
	 * replaced by popup choices; it stays empty if that JSON cannot be parsed.
	 */
	private String mGenertakeType = "";
	private String mGenertakeTypeName = "";

	/**
	 * Source of the one-digit nonce, 0 to 9, used by both requests.
	 */
	private Random random = new Random();
	/**
	 * Formats the request timestamp as 14 digits, from year to second. The same string goes into
	 * the sign and into the b_timestamp parameter.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_package_genertake_manage);

		Intent intent = getIntent();
		String data = intent.getStringExtra("genertype_data");
		String item = intent.getStringExtra("genertype_item");
		// Both parses share one try. If either fails, mTypePop stays null, which onClick checks
		// before opening the popup, and the list is still requested with whatever type was set
		// before the failure.
		try {
			TakeStatisticsVO genertypeItem = JSON.parseObject(item, TakeStatisticsVO.class);
			mGenertakeType = genertypeItem.Status;
			mGenertakeTypeName = genertypeItem.StatusText;
			
			List<TakeStatisticsVO> mStatusDatas = JSON.parseArray(data, TakeStatisticsVO.class);
			mTypePop = new SelectGenertakeTypePop(mContext, mStatusDatas);
		} catch (Exception e) {
			ToastUtil.showText(mContext, "获取包裹代取状态失败！");
		}

		// init wires the views and starts the first load, so it must run after the filter fields
		// above are set.
		init();
	};

	/**
	 * 初始化相关控件
	 */
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("包裹代取");

		findViewById(R.id.tv_cm_btn_search).setOnClickListener(this);

		rela_package = (RelativeLayout) findViewById(R.id.rela_ds_choose_package);
		et_search = (EditText) findViewById(R.id.et_cm_search);
		tv_choose_package = (TextView) findViewById(R.id.tv_ds_choose_package);
		iv_package = (ImageView) findViewById(R.id.iv_ds_choose_package);
		rela_package.setOnClickListener(this);
		iv_package.setImageResource(R.drawable.ic_data_statistics_right_down);

		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// A single column makes the grid behave as a vertical list.
		gv_content.getRefreshableView().setNumColumns(1);

		loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
		loadingView.setLoadCallback(this);

		tv_choose_package.setText(mGenertakeTypeName);
		// The first load shows the full-screen loading view.
		daiquPackageDetails(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_ds_choose_package:
			if (mTypePop == null) {
				ToastUtil.showText(mContext, "获取数据失败");
				return;
			}
			// Points the arrow up while the popup is open; onPackageClick points it back down.
			iv_package.setImageResource(R.drawable.ic_data_statistics_right_up);
			mTypePop.setOnPopListener(this);
			mTypePop.showPopupWindow(rela_package);

			break;
		case R.id.titlebarCommon_iv_btnLeft:
			// The title-bar back button and the system back button both return RESULT_OK to the
			// caller before finishing.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_cm_btn_search:
			hideSoftInputFromWindow();

			String keyword = et_search.getText().toString().trim();
			// An empty search is rejected rather than clearing the keyword, so the keyword is only
			// cleared by choosing a status.
			if (TextUtils.isEmpty(keyword)) {
				ToastUtil.showText(mContext, "请输入快递号/手机号/收件人");
				return;
			}
			// A new keyword restarts from page 1 and keeps the current status filter.
			mStartNum = 1;
			mKeyWord = keyword;
			daiquPackageDetails(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Called by the popup with the chosen status. It resets the arrow, shows the status name,
	 * drops any keyword and reloads page 1 with the new SearchStatus.
	 */
	@Override
	public void onPackageClick(TakeStatisticsVO item) {
		iv_package.setImageResource(R.drawable.ic_data_statistics_right_down);
		tv_choose_package.setText(item.StatusText);
		mKeyWord = "";
		mGenertakeType = item.Status;
		mStartNum = 1;
		daiquPackageDetails(true);
	}




	/**
	 * Routes an adapter button by the status code before the comma in statusGen. Code 1 changes
	 * the status directly when its name contains 免费 and otherwise first asks for a fee. Code 2
	 * asks for confirmation, and code 5 opens PackageStorageActivity with the express number and
	 * fee. Every other code changes the status at once with an empty fee; for example, "3,..."
	 * calls changeDaiquSatatus(id, "3", "").
	 */
	@Override
	public void onItemClick(final String id, String statusGen, String expressNum, String moneyGen) {
		
		// statusGen 格式：状态值,状态名称
		String[] status=statusGen.split(",");
		
		LogUtil.e("myapp", "按钮点击事件=status="+status[0]+"=====status_name="+status[1]);

		if("1".equals(status[0])){
			
			if(status[1].contains("免费")){
				//代取免费，直接更改状态
				changeDaiquSatatus(id, status[0],"");
			}else {
				//代取不免费，输入代取费用
				showGenertakeDialog(id, status[0]);
			}
			
		}else if("2".equals(status[0])){
			
			showDisagreeDialog(id, status[0]);
			
		}else if("3".equals(status[0])){
			changeDaiquSatatus(id, status[0],"");
		}else if("4".equals(status[0])){
			changeDaiquSatatus(id, status[0],"");
		}else if("5".equals(status[0])){
			
			Intent intent=new Intent(mContext,PackageStorageActivity.class);
			intent.putExtra("express_number", expressNum);
			intent.putExtra("express_genertake_money", moneyGen);
			startActivity(intent);
			
		}else {
			changeDaiquSatatus(id, status[0],"");
		}
	
	}

	/**
	 * Shows a dialog for the express number; the package id is not used here.
	 */
	@Override
	public void onLookLogistics(String id, String expressNo) {
		PackageTakeExpressDialog dialog = new PackageTakeExpressDialog(mContext, expressNo);
		dialog.show();
	}

	/**
	 * Pull-down reloads page 1 without the full-screen loading view, since the pull indicator
	 * already shows progress.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		mStartNum = 1;
		daiquPackageDetails(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Moves to the next page before the request; handleResponse or the failure paths undo this
		// if nothing comes back.
		mStartNum++;
		daiquPackageDetails(false);
	}

	/**
	 * Applies one page of results and always ends the pull indicator. A null result steps the page
	 * back and shows the failure view, and an empty page 1 also shows it. An empty later page
	 * steps back and shows a no-more-data toast. Otherwise page 1 replaces the list and the
	 * adapter, and later pages are appended.
	 */
	private void handleResponse(List<PackageGenertakeVO> datas) {
		if (datas == null) {
			if (mStartNum > 1) {
				mStartNum--;
			}
			loadingView.loadOrderFailed();
			gv_content.onRefreshComplete();
			return;
		}

		if (mStartNum == 1) {
			if (datas.size() == 0) {
				loadingView.loadOrderFailed();
				gv_content.onRefreshComplete();
				return;
			}
		} else {
			if (datas.size() == 0) {
				mStartNum--;
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				gv_content.onRefreshComplete();
				return;
			}
		}
		if (mStartNum == 1) {
			mBeans = datas;
			mAdpater = new PackageGenertakeManageAdapter(mContext, mBeans);
			mAdpater.setOnItemListener(this);
			gv_content.setAdapter(mAdpater);
		} else {
			mBeans.addAll(datas);
			mAdpater.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
		gv_content.onRefreshComplete();
	}

	/**
	 * Confirms that the member was told the request is refused. Only the left button ("已联系") sends
	 * the status change; the right one just closes.
	 */
	private void showDisagreeDialog(final String id, final String status_id) {
		new CommonDialog(mContext)
				.setContent("请确定已与会员联系，并告知不同意领取此包裹")
				.setButtonText("已联系", "未联系")
				.setOnClickButtonListener(
						new CommonDialog.OnClickButtonListener() {
							@Override
							public void onClickButtonRight() {
							}

							@Override
							public void onClickButtonLeft() {
								changeDaiquSatatus(id, status_id,"");
							}
						}).show();
	}

	/**
	 * Asks for the fee. The left button passes the entered amount to changeDaiquSatatus as
	 * NeedMoney; the right one does nothing.
	 */
	private void showGenertakeDialog(final String id, final String status_id) {
		new PackageGenertakeDialog(mContext)
				.setButtonText("确定", "取消").setOnClickButtonListener(
						new PackageGenertakeDialog.OnClickButtonListener() {
							@Override
							public void onClickButtonRight() {

							}

							@Override
							public void onClickButtonLeft(String money) {
								hideSoftInputFromWindow();
								changeDaiquSatatus(id, status_id,money);
							}
						}).show();
	}

	/**
	 * 更改包裹代取状态
	 * @param id 包裹ID
	 * @param status_id 包裹代取状态
	 * @param money 包裹代取费用
	 */
	private void changeDaiquSatatus(String id,String status_id,String money) {
		// The nonce and timestamp are made once, so the signed values match the ones sent in the
		// body.
		String nonceStr = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timesstr = sdfYear.format(date);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("id");
		list.add("StatusValue");
		list.add("NeedMoney");
		// Values are appended in the order of this sorted key list as key_value&, for example
		// "id_" plus the id plus "&", so the signed text depends on this ordering.
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id" + "_" + "YOUR_APP_ID"
						+ "&");
				continue;
			}
			if (str.equals("b_token_id")) {
				sb.append("b_token_id"
						+ "_"
						+ SharePre.getInstance(mContext).getValue(
								"token_id", "") + "&");
				continue;
			}
			if (str.equals("b_timestamp")) {
				sb.append("b_timestamp" + "_" + timesstr
						+ "&");
				continue;
			}
			if (str.equals("b_nonce")) {
				sb.append("b_nonce" + "_" + nonceStr + "&");
				continue;
			}
			if (str.equals("b_version")) {
				sb.append("b_version" + "_"
						+ AppConfig.APP_VERSION + "&");
				continue;
			}
			if (str.equals("b_device_id")) {
				sb.append("b_device_id" + "_"
						+ DeviceUtil.DEVICE_ID + "&");
				continue;
			}
			if (str.equals("b_app_key")) {
				sb.append("b_app_key" + "_" + "YOUR_APP_KEY"
						+ "&");
				continue;
			}
			if (str.equals("StatusValue")) {
				sb.append("StatusValue"
						+ "_" + status_id + "&");
				continue;
			}
			if (str.equals("id")) {
				sb.append("id" + "_"
						+ id + "&");
				continue;
			}
			
			if (str.equals("NeedMoney")) {
				sb.append("NeedMoney" + "_"
						+ money + "&");
				continue;
			}
			
		}
		// Drops the trailing & left by the last pair before hashing. The key list is never empty
		// here, so the string has at least one character to cut.
		String sign = sb.toString()
				.substring(0, sb.toString().length() - 1);

		String token_id = SharePre.getInstance(mContext).getValue(
				"token_id", "");
		RequestParams params = new RequestParams("UTF-8");
		// The body carries the token, timestamp, nonce, MD5 sign and the action values. b_app_id,
		// b_version, b_device_id and b_app_key are covered by the sign but not added to params
		// here.
		params.addBodyParameter("b_token_id", token_id);
		params.addBodyParameter("b_timestamp", timesstr);
		params.addBodyParameter("b_nonce", nonceStr);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("id",
				id);
		params.addBodyParameter("StatusValue",
				status_id);
		// 代取费用参数
		params.addBodyParameter("NeedMoney",
				money);

		HttpClientUtils.changeDaiquSatatus(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Shows the dialog-style loader for this call; both success and failure
						// dismiss it.
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.e("myapp", "changeDaiquSatatus=="+responseInfo.result);
						dismissLD();
						try {
							Response resultData = JSON.parseObject(
									responseInfo.result, Response.class);
							ToastUtil.showText(mContext,
									resultData.message);
							// Only code 0 counts as done. The server message is shown either way,
							// and on success page 1 is reloaded quietly so the new status appears.
							if (resultData.code == 0) {
								mStartNum = 1;
								daiquPackageDetails(false);
							}

							// 保存新的token
							String tokenIdStr = resultData.token_id;
							// A non-empty token_id in the reply replaces the stored one, which the
							// next request signs and sends.
							if (!TextUtils.isEmpty(tokenIdStr)) {
								SharePre.getInstance(mContext).setValue(
										"token_id",
										resultData.token_id);
							}

						} catch (Exception e) {
							// A reply that is not valid Response JSON is reported as a failed
							// operation.
							ToastUtil.showText(mContext, "操作失败");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "操作失败");
					}
				});
	}

	/**
	 * Requests page mStartNum of packages for the current status and keyword. It is signed like
	 * changeDaiquSatatus, but over SearchStatus, SearchKey, index and size. isload decides whether
	 * the full-screen loading view appears on start, and the results go to handleResponse.
	 */
	private void daiquPackageDetails(final boolean isload) {
		String nonceStr = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timesstr = sdfYear.format(date);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("SearchStatus");
		list.add("SearchKey");
		list.add("index");
		list.add("size");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id" + "_" + "YOUR_APP_ID"
						+ "&");
				continue;
			}
			if (str.equals("b_token_id")) {
				sb.append("b_token_id"
						+ "_"
						+ SharePre.getInstance(mContext).getValue(
								"token_id", "") + "&");
				continue;
			}
			if (str.equals("b_timestamp")) {
				sb.append("b_timestamp" + "_" + timesstr
						+ "&");
				continue;
			}
			if (str.equals("b_nonce")) {
				sb.append("b_nonce" + "_" + nonceStr + "&");
				continue;
			}
			if (str.equals("b_version")) {
				sb.append("b_version" + "_"
						+ AppConfig.APP_VERSION + "&");
				continue;
			}
			if (str.equals("b_device_id")) {
				sb.append("b_device_id" + "_"
						+ DeviceUtil.DEVICE_ID + "&");
				continue;
			}
			if (str.equals("b_app_key")) {
				sb.append("b_app_key" + "_" + "YOUR_APP_KEY"
						+ "&");
				continue;
			}
			if (str.equals("SearchStatus")) {
				sb.append("SearchStatus"
						+ "_" + mGenertakeType + "&");
				continue;
			}
			if (str.equals("SearchKey")) {
				sb.append("SearchKey" + "_"
						+ mKeyWord + "&");
				continue;
			}
			if (str.equals("index")) {
				sb.append("index" + "_"
						+ mStartNum + "&");
				continue;
			}
			if (str.equals("size")) {
				sb.append("size" + "_"
						+ mPageSize + "&");
				continue;
			}
		}
		String sign = sb.toString()
				.substring(0, sb.toString().length() - 1);

		String token_id = SharePre.getInstance(mContext).getValue(
				"token_id", "");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", token_id);
		params.addBodyParameter("b_timestamp", timesstr);
		params.addBodyParameter("b_nonce", nonceStr);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("SearchStatus",
				mGenertakeType);
		params.addBodyParameter("SearchKey",
				mKeyWord);
		params.addBodyParameter("index",
				String.valueOf(mStartNum));
		params.addBodyParameter("size",
				mPageSize);

		HttpClientUtils.daiquPackageDetails(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (isload) {
							loadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.e("myapp", "daiquPackageDetails=="+responseInfo.result);
						try {
							Response resultData = JSON.parseObject(
									responseInfo.result, Response.class);
							// Whatever parseArray returns, including null, goes to handleResponse,
							// which treats null as a failure.
							List<PackageGenertakeVO> datas = JSON
									.parseArray(resultData.data,
											PackageGenertakeVO.class);
							handleResponse(datas);

							// 保存新的token
							String strTokenId = resultData.token_id;
							if (!TextUtils.isEmpty(strTokenId)) {
								SharePre.getInstance(mContext).setValue(
										"token_id",
										resultData.token_id);
							}

						} catch (Exception e) {
							// Parse errors and network failures undo the page step from pull-up
							// and end the pull indicator. They use loadFailed rather than
							// loadOrderFailed, which handleResponse uses for empty or null
							// results.
							if (mStartNum > 1) {
								mStartNum--;
							}
							loadingView.loadFailed();
							gv_content.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (mStartNum > 1) {
							mStartNum--;
						}
						loadingView.loadFailed();
						gv_content.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClickReload() {
		// A retry from the loading view restarts at page 1 with the full loader.
		mStartNum = 1;
		daiquPackageDetails(true);
	}

}
