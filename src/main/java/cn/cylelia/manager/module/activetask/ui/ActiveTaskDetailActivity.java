/*
 * Shows one activity task's details, loaded from the server using the task id and name passed in
 * the launching Intent, and lets the user act on the task. onCreate reads the extras, and initView
 * wires the views and starts getTaskDetail. Its callback hands the parsed result to
 * handleResponse, which fills in the basic info, the action buttons and the inner task list. Each
 * action button carries a server-supplied code in its tag, which onClick uses either to join the
 * task through storeParticipationTask or to open one of two user info screens; a successful join
 * redraws the buttons from the reply. Both requests sign their parameters the same way and store
 * any new token_id the server returns, so the next request signs and sends the updated token.
 */
package cn.cylelia.manager.module.activetask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.activetask.adapter.ActiveTaskDetailInnerTaskAdapter;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskDetailBasicInfoVO;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskDetailInnerTaskVO;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskDetailVO;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskVO;
import cn.cylelia.manager.module.activetask.view.ActiveTaskCommonDialog;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

public class ActiveTaskDetailActivity extends BaseActivity implements
		View.OnClickListener, LoadingView.LoadingCallback,
		ActiveTaskDetailInnerTaskAdapter.OnAdapterListener,
		PullToRefreshBase.OnRefreshListener2 {

	private String mTitle;// 活动任务标题
	private String mTaskId;// 活动任务Id
	/**
	 * Source of the one-digit nonce, 0 to 9, that both requests sign and send.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats request timestamps as 14 digits, year through seconds; one formatted string feeds
	 * both the signature and the b_timestamp body field, so they always match.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	// -----------控件------------------
	private ImageView iv_btnRight;
	private TextView tv_title, tv_task_title, tv_task_charge, tv_task_content,
			tv_btn_one, tv_btn_two, tv_task_address, tv_active_start,
			tv_active_end, tv_account_start, tv_account_end, tv_task_reward;
	private PullToRefreshScrollView ptr_sc_content;
	private HeightFixedListView lv_charge_content;
	private LoadingView loadingView;
	private LinearLayout ll_reward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_task_detail);
		// mTitle and mTaskId are passed unchanged to the screens opened from the action buttons,
		// and mTaskId is also the taskid of the detail request.
		mTitle = getIntent().getStringExtra("task_name");
		mTaskId = getIntent().getStringExtra("task_id");
		initView();
	}

	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText(mTitle);
		iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setImageResource(R.drawable.ic_titlebar_home);
		iv_btnRight.setVisibility(View.VISIBLE);
		iv_btnRight.setOnClickListener(this);
		ptr_sc_content = (PullToRefreshScrollView) findViewById(R.id.ptr_sc_content);
		ptr_sc_content.setOnRefreshListener(ActiveTaskDetailActivity.this);
		tv_task_title = (TextView) findViewById(R.id.tv_task_detail_task_title);
		tv_task_charge = (TextView) findViewById(R.id.tv_task_detail_task_max_charges);
		tv_task_content = (TextView) findViewById(R.id.tv_task_detail_task_info);
		tv_btn_one = (TextView) findViewById(R.id.tv_task_detail_btn_one);
		tv_btn_two = (TextView) findViewById(R.id.tv_task_detail_btn_two);
		tv_btn_one.setOnClickListener(this);
		tv_btn_two.setOnClickListener(this);
		tv_task_address = (TextView) findViewById(R.id.tv_task_detail_task_address);
		tv_task_address.setOnClickListener(this);
		lv_charge_content = (HeightFixedListView) findViewById(R.id.lv_task_detail_little_tasks);
		tv_active_start = (TextView) findViewById(R.id.tv_task_detail_task_active_begin);
		tv_active_end = (TextView) findViewById(R.id.tv_task_detail_task_active_end);
		tv_account_start = (TextView) findViewById(R.id.tv_task_detail_task_account_begin);
		tv_account_end = (TextView) findViewById(R.id.tv_task_detail_task_account_end);

		ll_reward = (LinearLayout) findViewById(R.id.ll_task_detail_task_reward);
		tv_task_reward = (TextView) findViewById(R.id.tv_task_detail_task_reward);

		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setLoadCallback(this);
		// The first load passes true so the full loading view is shown; pull-to-refresh passes
		// false instead.
		getTaskDetail(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.titlebarCommon_iv_btnRight:
			goToMain();
			break;
		case R.id.tv_task_detail_btn_one:
		case R.id.tv_task_detail_btn_two:
			// The tag is the buttoncode set in setBtn: "1" joins the task, "2" opens
			// ActiveSubmitUserInfoActivity and "3" opens ActivePartInUserInfoActivity, each given
			// the task name and id; any other code does nothing.
			if (TextUtils.equals(v.getTag().toString(), "1")) {
				storeParticipationTask(mTaskId);
			} else if (TextUtils.equals(v.getTag().toString(), "2")) {
				Intent intent = new Intent(mContext,
						ActiveSubmitUserInfoActivity.class);
				intent.putExtra("task_name", mTitle);
				intent.putExtra("task_id", mTaskId);
				startActivity(intent);
			} else if (TextUtils.equals(v.getTag().toString(), "3")) {
				Intent intent = new Intent(mContext,
						ActivePartInUserInfoActivity.class);
				intent.putExtra("task_name", mTitle);
				intent.putExtra("task_id", mTaskId);
				startActivity(intent);
			}
			break;
		case R.id.tv_task_detail_task_address:
			// The tag holds the task url and stays null until setBasicInfo has run, so taps before
			// the first successful load are ignored.
			if (tv_task_address.getTag() == null) {
				break;
			}
			startActivity(new Intent(mContext, WebSiteActivity.class).putExtra(
					"url", tv_task_address.getTag().toString()));
			break;
		default:
			break;
		}
	}

	private void goToMain() {
		Intent intent = new Intent(mContext, MainActivity.class);
		// CLEAR_TOP with NEW_TASK brings MainActivity to the front and removes the screens above
		// it in its task; finish() then closes this screen as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reloads without the full loading view; the pull spinner shows progress, and
		// handleResponse or the failure paths stop it.
		getTaskDetail(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	/* ***刷新活动任务详情数据*************************************************** */
	private void handleResponse(ActiveTaskDetailVO detailVO) {
		// A null detail counts as a failed load. On both branches onRefreshComplete runs, so a
		// pull-to-refresh spinner does not stay stuck.
		if (detailVO == null) {
			loadingView.loadFailed();
		} else {
			setBasicInfo(detailVO);
			setBtn(detailVO.ListBtn);
			setInnerTaskList(detailVO.ListSmallTask);
			loadingView.loadSuccess();
		}
		ptr_sc_content.onRefreshComplete();
	}

	private void setInnerTaskList(List<ActiveTaskDetailInnerTaskVO> innerTaskList) {
		// A new adapter is built on each load, replacing the previous list; this activity is its
		// listener, so taps on an item reach onItemClick.
		ActiveTaskDetailInnerTaskAdapter activeTaskDetailInnerTaskAdapter = new ActiveTaskDetailInnerTaskAdapter(
				mContext, innerTaskList);
		activeTaskDetailInnerTaskAdapter.setOnAdapterListener(this);
		lv_charge_content.setAdapter(activeTaskDetailInnerTaskAdapter);

	}

	@Override
	public void onItemClick(ActiveTaskDetailInnerTaskVO innerTaskVO) {
		Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
		intent.putExtra("url", innerTaskVO.img);
		// The file name gets a random suffix from 0 to 99, for example task42, for the full-screen
		// image viewer.
		intent.putExtra("filename", "task" + new Random().nextInt(100));
		startActivity(intent);
	}

	private void setBasicInfo(ActiveTaskDetailVO detailVO) {
		ActiveTaskDetailBasicInfoVO basicInfoVO = detailVO.BigTaskModek;
		tv_task_title.setText(basicInfoVO.name);
		// Shows the maximum commission; for maxCommossion 15 the text is 最高佣金：15元.
		tv_task_charge.setText("最高佣金：" + detailVO.maxCommossion + "元");
		tv_task_content.setText(basicInfoVO.describe);
		tv_task_address.setText(basicInfoVO.url);
		// The url is also kept as the tag so the address click handler can open it in
		// WebSiteActivity.
		tv_task_address.setTag(basicInfoVO.url);
		tv_active_start.setText(basicInfoVO.promotionStartTime + "开始");
		tv_active_end.setText(basicInfoVO.promotionEndTime + "结束");
		tv_account_start.setText(basicInfoVO.cutOffStartTime + "开始");
		tv_account_end.setText(basicInfoVO.cutOffEndTime + "结束");
		// The reward row is hidden when memberAward is null or empty and shown otherwise, so a
		// refresh can switch it either way.
		if (TextUtils.isEmpty(basicInfoVO.memberAward)) {
			ll_reward.setVisibility(View.GONE);
		} else {
			tv_task_reward.setText(basicInfoVO.memberAward);
			ll_reward.setVisibility(View.VISIBLE);
		}
	}

	private void setBtn(List<ActiveTaskVO.ButtonListBean> ButtonList) {
		// Both buttons are hidden first so a shorter list on a later call leaves no stale button.
		// Only the first two entries are used: entry 0 fills button one and entry 1 fills button
		// two, each with its text and its buttoncode as tag. An empty list leaves both buttons
		// hidden, and the list itself must not be null because size() is called on it.
		tv_btn_one.setVisibility(View.GONE);
		tv_btn_two.setVisibility(View.GONE);
		if (ButtonList.size() > 0) {
			for (int i = 0; i < ButtonList.size(); i++) {
				if (0 == i) {
					tv_btn_one.setVisibility(View.VISIBLE);
					tv_btn_one.setText(ButtonList.get(0).buttontxt);
					tv_btn_one.setTag(ButtonList.get(0).buttoncode);
				} else if (1 == i) {
					tv_btn_two.setVisibility(View.VISIBLE);
					tv_btn_two.setText(ButtonList.get(1).buttontxt);
					tv_btn_two.setTag(ButtonList.get(1).buttoncode);
				}
			}
		}
	}

	@Override
	public void onClickReload() {
		// Retry from the loading view, again with the full loading view.
		getTaskDetail(true);
	}

	/***** 获取任务详情 ******************************************************* */
	private void getTaskDetail(final boolean isload) {
		// Builds the signature: each key is written as key_value followed by '&', in the order
		// SortUtil.listSort returns. The last '&' is then dropped and the result is MD5-hashed
		// into b_sign; for example, a nonce of 7 contributes b_nonce_7&.
		String nonce = String.valueOf(random.nextInt(10));
		Date currentTime = new Date();
		String timestamp = sdfYear.format(currentTime);
		List<String> strList = new ArrayList<String>();
		strList.add("b_app_id");
		strList.add("b_token_id");
		strList.add("b_timestamp");
		strList.add("b_nonce");
		strList.add("b_version");
		strList.add("b_device_id");
		strList.add("b_app_key");
		strList.add("taskid");
		List<String> listSort = SortUtil.listSort(strList);
		StringBuilder sb = new StringBuilder();
		for (String str : listSort) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ '&');
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + '&');
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + '&');
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + '&');
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + '&');
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("taskid")) {
				sb.append("taskid_" + mTaskId + '&');
			}
		}
		// Drops the trailing '&' left by the last pair; there are always eight keys, so the string
		// is never empty here.
		String beforeSign = sb.toString().substring(0, sb.toString().length() - 1);
		// This method puts only the token, timestamp, nonce, signature and taskid into the body;
		// the app id, version, device id and app key enter only the signature here.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(beforeSign));
		params.addBodyParameter("taskid", mTaskId);
		HttpClientUtils.getTaskDetail(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Only the initial load and the reload show the loading view; a pull
						// refresh keeps the current content visible.
						if (isload) {
							loadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							ActiveTaskDetailVO detailVO = JSON.parseObject(
									response.data, ActiveTaskDetailVO.class);
							// The detail is shown before the new token is saved. If parsing or
							// display throws, the catch marks the load failed and stops the
							// spinner, and the token is not saved.
							handleResponse(detailVO);
							// A non-empty token_id in the reply replaces the stored one, which
							// later requests sign and send.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							loadingView.loadFailed();
							ptr_sc_content.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadingView.loadFailed();
						ptr_sc_content.onRefreshComplete();
					}
				});
	}

	// ----------------------参与活动接口--------------------//
	private void storeParticipationTask(String taskId) {
		// Signs exactly like getTaskDetail, except that the taskId argument supplies the taskid
		// value.
		String nonce = String.valueOf(random.nextInt(10));
		Date currentTime = new Date();
		String timestamp = sdfYear.format(currentTime);
		List<String> strList = new ArrayList<String>();
		strList.add("b_app_id");
		strList.add("b_token_id");
		strList.add("b_timestamp");
		strList.add("b_nonce");
		strList.add("b_version");
		strList.add("b_device_id");
		strList.add("b_app_key");
		strList.add("taskid");
		List<String> listSort = SortUtil.listSort(strList);
		StringBuilder sb = new StringBuilder();
		for (String str : listSort) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ '&');
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + '&');
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + '&');
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + '&');
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + '&');
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("taskid")) {
				sb.append("taskid_" + taskId + '&');
			}
		}
		String beforeSign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(beforeSign));
		params.addBodyParameter("taskid", taskId);
		HttpClientUtils.storeParticipationTask(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// dismissLD runs before parsing, so the catch below only needs to show the
						// toast.
						dismissLD();
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							// Code 0 means the join succeeded: the server message is shown in
							// ActiveTaskCommonDialog, and the buttons are rebuilt from the
							// ButtonList in the reply. Any other code shows the message as a toast
							// and leaves the buttons as they were.
							if (response.code == 0) {
								ActiveTaskVO activeTaskVO = JSON.parseObject(
										response.data, ActiveTaskVO.class);
								new ActiveTaskCommonDialog(mContext,
										response.message).show();
								setBtn(activeTaskVO.ButtonList);
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							// Any exception while parsing or redrawing the buttons ends here, and
							// the token update is skipped.
							ToastUtil.showText(mContext, "操作失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dismissLD();
						ToastUtil.showText(mContext, "操作失败");
					}
				});
	}

}
