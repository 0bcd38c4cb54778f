/*
 * Shows the shop's members as a paged, searchable single-column pull-to-refresh grid, lets the
 * user tick members to send them a notice, and lets them change one member's points. Each of the
 * three server calls builds a key_value string from sorted keys, posts its MD5 as b_sign along
 * with the plain parameters, and stores any token_id the response returns for the next call.
 * getSelectMyMember feeds handleResponse, which replaces the list and adapter on page 1 and
 * appends on later pages. Selection lives in mMemberIdList and the items' isChecked flags, and is
 * reset whenever page 1 loads.
 */
package cn.cylelia.manager.letao_module.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.adapter.LetaoMyMemberNewAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberNewSVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberNewVO;
import cn.cylelia.manager.letao_module.member.view.LetaoAddNoticeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoIntegralChangeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoMemberRightPop;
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
 * 我的会员页面
 */
public class LetaoMyMembersNewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, LetaoMyMemberNewAdapter.OnLetaoMyMemberAdapterListener {

	private EditText et_search;
	private TextView tv_notice_add;

	private PullToRefreshGridView gv_content;
	private LetaoMyMemberNewAdapter mAdpater;
	private LoadingView loadingView;
	/**
	 * Rows the adapter shows: replaced by the server list on page 1, grown by addAll on later
	 * pages, and patched in place when a points change succeeds.
	 */
	private List<LetaoMemberNewVO> mBeans = new ArrayList<LetaoMemberNewVO>();
	/**
	 * Member ids in tick order, maintained by onCheckClick and cleared on every page-1 load;
	 * joined with commas when a notice is sent.
	 */
	private List<String> mMemberIdList = new ArrayList<String>();	//选中的ID列表
	/**
	 * One-based page sent as "index". Search, pull-down and reload set it to 1, pull-up adds one,
	 * and handleResponse takes one back when a later page fails.
	 */
	private int mStartNum = 1;//第几页数据
	/**
	 * Sent as "keywords" with every list request, paging included, so further pages stay within
	 * the current search; only the search button changes it.
	 */
	private String mSearchContent = "";	//搜索内容
	/**
	 * Taken from each parsed list response and handed to the notice dialog with the selection
	 * count.
	 */
	private int mNowSmsNum;		//可用短信数量

	private ImageView iv_btnRight;

	//右侧PopupWindow的点击事件
	private LetaoMemberRightPop.OnPopClickListener mMemberRightPopListener = new LetaoMemberRightPop.OnPopClickListener() {

		@Override
		public void onRightMenuOne() {
			Intent intent = new Intent(mContext, LetaoSendNoticeActivity.class);
			startActivity(intent);
		}

		@Override
		public void onRightMenuTwo() { //消费记录
			Intent intent = new Intent(mContext, LetaoSpendMoneyHistoryActivity.class);
			startActivity(intent);
		}

		@Override
		public void onRightMenuThree() {
			Intent intent = new Intent(mContext, LetaoIntegralSettingActivity.class);
			startActivity(intent);
		}

	};

	/**
	 * nextInt(10) gives a one-digit nonce, 0 to 9, for each request.
	 */
	private Random random = new Random();
	/**
	 * Timestamp down to the second as 14 digits; the same string goes into the signature and the
	 * body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_my_members_new);
		init();
	}

	/**
	 * Wires the title bar, search and send buttons, and list, then starts the first load with
	 * isload true so the loading view covers the screen.
	 */
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("我的会员");
		iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setVisibility(View.VISIBLE);
		iv_btnRight.setOnClickListener(this);
		iv_btnRight.setImageResource(R.drawable.ic_titlebar_common_right_more_white);

		et_search = (EditText) findViewById(R.id.et_letao_spend_money_history_search);//搜索框
		findViewById(R.id.tv_letao_spend_money_history_search).setOnClickListener(this);
		tv_notice_add = (TextView) findViewById(R.id.tv_letao_member_send_notice_add);//发送信息
		tv_notice_add.setOnClickListener(this);

		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// One column makes the grid behave as a plain list.
		gv_content.getRefreshableView().setNumColumns(1);

		loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
		loadingView.setLoadCallback(this);	//设置监听
		getSelectMyMember(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarCommon_iv_btnLeft:
				finish();
				break;
			case R.id.titlebarCommon_iv_btnRight:	//更多
				new LetaoMemberRightPop(mContext, mMemberRightPopListener).showPopupWindow(v);
				break;
			// Resetting the page to 1 makes handleResponse replace the rows instead of appending
			// search results to old ones.
			case R.id.tv_letao_spend_money_history_search:	//搜索一下
				hideSoftInputFromWindow();
				String searchStr = et_search.getText().toString().trim();
				mStartNum = 1;
				mSearchContent = searchStr;
				getSelectMyMember(true);
				break;
			case R.id.tv_letao_member_send_notice_add:
				// With nothing ticked the tap does nothing; the button is also hidden then by
				// onCheckClick and handleResponse.
				if(mMemberIdList.size() > 0){
					new LetaoAddNoticeDialog(mContext, mNowSmsNum, mMemberIdList.size()).setOnClickButtonListener(new LetaoAddNoticeDialog.OnClickButtonListener() {
						@Override
						public void onClickButtonSubmit(String title, String centent, String isConnect) {	//isConnect:是否同时发送短信
							// Ids "a" and "b" become "a,b,", trailing comma included; the same
							// string is signed and sent.
							String reciveMembers = "";
							for(int i = 0; i < mMemberIdList.size(); i ++){
								reciveMembers = reciveMembers + (mMemberIdList.get(i) + ",");
							}
							newAnnouncement(title, centent, isConnect, reciveMembers);
						}
					}).show();
				}
				break;
		}
	}

	//积分变更，直接就发送请求了
	@Override
	public void onIntegralChangeClick(final LetaoMemberNewVO item) {
		new LetaoIntegralChangeDialog(mContext).setOnClickButtonListener(new LetaoIntegralChangeDialog.OnClickButtonListener() {
			@Override
			public void onClickSubmit(String balance, String changeType) {
				memberIntegralChange(changeType, balance, item.memberId);
			}
		}).show();
	}

	//选中事件
	@Override
	public void onCheckClick(LetaoMemberNewVO item,CheckBox cb) {
		// The CheckBox has already toggled, so its new state decides whether the id is added or
		// removed.
		if(cb.isChecked()){
			mMemberIdList.add(item.memberId);
			item.isChecked = true;
		}else{
			// remove(Object) drops the first equal id string, not an index.
			mMemberIdList.remove(item.memberId);
			item.isChecked = false;
		}
		// Redraws rows so the isChecked flags just set are reflected.
		mAdpater.notifyDataSetChanged();

		// The button label carries the count, e.g. two ticks show "发送信息(2)".
		if(mMemberIdList.size() > 0){
			tv_notice_add.setVisibility(View.VISIBLE);
			tv_notice_add.setText("发送信息("+ mMemberIdList.size() +")");
		}else{
			tv_notice_add.setVisibility(View.GONE);
		}
	}

	//刷新事件
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// isload false: the pull header shows progress, so the full-screen loading view is
		// skipped.
		mStartNum = 1;
		getSelectMyMember(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Page advanced before the request; handleResponse undoes this if the page fails.
		mStartNum++;
		getSelectMyMember(false);
	}

	//处理结果
	private void handleResponse(List<LetaoMemberNewVO> list) {
		if (null == list) {//失败
			gv_content.onRefreshComplete();
			// Example: page 3 fails, mStartNum returns to 2 and existing rows stay, so the next
			// pull-up asks for page 3 again.
			if (mStartNum > 1) {	//加载更多失败，保留已有数据
				mStartNum--;
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
				return;
			}
			// A page-1 failure shows the failed view, whose reload button ends in onClickReload.
			loadingView.loadFailedsetContent();
			return;
		}
		if(mStartNum == 1){	//首页加载数据
			// An empty first page also shows the failed view and leaves mBeans, the adapter and
			// the selection as they were.
			if(list.size() == 0){	//数据为空
				gv_content.onRefreshComplete();
				loadingView.loadFailedsetContent();
				return;
			}
		}else{
			// An empty later page only toasts; mStartNum stays advanced and the code falls through
			// to append nothing.
			if (list.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}

		// Page 1 discards the old rows, so ids ticked on them are cleared and the send button
		// hidden to match.
		if(mStartNum == 1){	//首页数据
			mMemberIdList.clear();
			tv_notice_add.setVisibility(View.GONE);
			mBeans = list;
			// A fresh adapter per page-1 load; later pages rely on it holding mBeans itself, which
			// addAll below then grows.
			mAdpater = new LetaoMyMemberNewAdapter(mContext, mBeans);
			mAdpater.setOnItemListener(this);	//设置item监听
			gv_content.setAdapter(mAdpater);
		}else{
			mBeans.addAll(list);
			mAdpater.notifyDataSetChanged();
		}

		loadingView.loadSuccess();
		gv_content.onRefreshComplete();
	}

	//积分变更
	private void memberIntegralChange(String changeType, String money, String memberId) {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date nowtime = new Date();
		String b_timestamp = sdfYear.format(nowtime);
		// 申明参数集合
		List<String> keyList = new ArrayList<String>();
		keyList.add("b_app_id");
		keyList.add("b_token_id");
		keyList.add("b_timestamp");
		keyList.add("b_nonce");
		keyList.add("b_version");
		keyList.add("b_device_id");
		keyList.add("b_app_key");
		keyList.add("changeType");
		keyList.add("money");
		keyList.add("memberId");


		// Only keys with a branch in the loop below reach the signature, so a new parameter needs
		// a keyList entry, a branch and a body parameter.
		List<String> notEmptyKeyList = SortUtil.listSort(keyList);
		StringBuilder sig = new StringBuilder();
		// Each key becomes key_value followed by "&", in the order listSort returns, e.g.
		// "b_nonce_3&...&money_50&".
		for (String index : notEmptyKeyList) {
			if (index.equals("b_app_id")) {
				sig.append("b_app_id_YOUR_APP_ID").append("&");
			} else if (index.equals("b_token_id")) {
				sig.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
			} else if (index.equals("b_timestamp")) {
				sig.append("b_timestamp_" + b_timestamp).append("&");
			} else if (index.equals("b_nonce")) {
				sig.append("b_nonce_" + b_nonce).append("&");
			} else if (index.equals("b_version")) {
				sig.append("b_version_" + AppConfig.APP_VERSION).append("&");
			} else if (index.equals("b_device_id")) {
				sig.append("b_device_id_" + DeviceUtil.DEVICE_ID).append("&");
			} else if (index.equals("b_app_key")) {
				sig.append("b_app_key_YOUR_APP_KEY").append("&");
			} else if (index.equals("changeType")) {
				sig.append("changeType_" + changeType).append("&");
			} else if (index.equals("money")) {
				sig.append("money_" + money).append("&");
			} else if (index.equals("memberId")) {
				sig.append("memberId_" + memberId).append("&");
			}
		}
		String bSign = sig.toString();
		// Drops the final "&"; keyList is never empty here, so the string is never empty.
		bSign = bSign.substring(0, bSign.length() - 1);
		// 参数拼接
		final RequestParams requestParams = new RequestParams();
		// b_app_id, b_version, b_device_id and b_app_key go into the signature only, not into the
		// body.
		requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		requestParams.addBodyParameter("b_timestamp", b_timestamp);
		requestParams.addBodyParameter("b_nonce", b_nonce);
		requestParams.addBodyParameter("b_sign", MD5Util.MD5(bSign));
		requestParams.addBodyParameter("changeType", changeType);
		requestParams.addBodyParameter("money", money);
		requestParams.addBodyParameter("memberId", memberId);

		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// showLD and dismissLD bracket the request with a dialog; both callbacks dismiss
				// it.
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLD();
				try {
					String resultStr = arg0.result;
					LogUtil.e("myapp", "memberIntegralChange==" + resultStr);
					Response response = JSON.parseObject(resultStr, Response.class);
					// The server message is shown whatever the code is.
					ToastUtil.showText(mContext, response.message);
					// Code 0 means success; data holds the updated member, whose points are copied
					// onto every row with the same memberId.
					if(response.code == 0){//成功，刷新积分数据
						LetaoMemberNewVO updataItem = JSON.parseObject(response.data, LetaoMemberNewVO.class);
						for(int i = 0; i < mBeans.size(); i ++){
							LetaoMemberNewVO item = mBeans.get(i);
							if(item.memberId.equals(updataItem.memberId)){
								item.integral = updataItem.integral;
							}
						}
						mAdpater.notifyDataSetChanged();
					}

					// A returned token_id replaces the stored one so the next request signs and
					// sends it.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}

		};

		HttpClientUtils.memberIntegralChange(mContext, requestParams, callBack);
	}

	//发送通知
	private void newAnnouncement(String title, String centent, String isConnect, String reciveMembers) {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date nowtime = new Date();
		String b_timestamp = sdfYear.format(nowtime);
		// 申明参数集合
		List<String> keyList = new ArrayList<String>();
		keyList.add("b_app_id");
		keyList.add("b_token_id");
		keyList.add("b_timestamp");
		keyList.add("b_nonce");
		keyList.add("b_version");
		keyList.add("b_device_id");
		keyList.add("b_app_key");
		keyList.add("Title");
		keyList.add("Content");
		keyList.add("IsSmsInform");
		keyList.add("ReciveMembers");

		List<String> notEmptyKeyList = SortUtil.listSort(keyList);
		StringBuilder sig = new StringBuilder();
		for (String index : notEmptyKeyList) {
			if (index.equals("b_app_id")) {
				sig.append("b_app_id_YOUR_APP_ID").append("&");
			} else if (index.equals("b_token_id")) {
				sig.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
			} else if (index.equals("b_timestamp")) {
				sig.append("b_timestamp_" + b_timestamp).append("&");
			} else if (index.equals("b_nonce")) {
				sig.append("b_nonce_" + b_nonce).append("&");
			} else if (index.equals("b_version")) {
				sig.append("b_version_" + AppConfig.APP_VERSION).append("&");
			} else if (index.equals("b_device_id")) {
				sig.append("b_device_id_" + DeviceUtil.DEVICE_ID).append("&");
			} else if (index.equals("b_app_key")) {
				sig.append("b_app_key_YOUR_APP_KEY").append("&");
			} else if (index.equals("Title")) {
				sig.append("Title_" + title).append("&");
			} else if (index.equals("Content")) {
				sig.append("Content_" + centent).append("&");
			} else if (index.equals("IsSmsInform")) {
				sig.append("IsSmsInform_" + isConnect).append("&");
			} else if (index.equals("ReciveMembers")) {
				sig.append("ReciveMembers_" + reciveMembers).append("&");
			}
		}
		String bSign = sig.toString();
		bSign = bSign.substring(0, bSign.length() - 1);
		// 参数拼接
		final RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		requestParams.addBodyParameter("b_timestamp", b_timestamp);
		requestParams.addBodyParameter("b_nonce", b_nonce);
		requestParams.addBodyParameter("b_sign", MD5Util.MD5(bSign));
		requestParams.addBodyParameter("Title", title);
		requestParams.addBodyParameter("Content", centent);
		requestParams.addBodyParameter("IsSmsInform", isConnect);
		requestParams.addBodyParameter("ReciveMembers", reciveMembers);


		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLD();
				try {
					String resultStr = arg0.result;
					LogUtil.e("myapp", "newAnnouncement==" + resultStr);
					Response response = JSON.parseObject(resultStr, Response.class);
					// Only the message is shown; the selection and list stay as they are after
					// sending.
					ToastUtil.showText(mContext, response.message);

					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Parse failures and HTTP failures show the same message.
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}

		};

		HttpClientUtils.newAnnouncement(mContext, requestParams, callBack);

	}

	//查询会员列表
	private void getSelectMyMember(final boolean isload) {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date nowtime = new Date();
		String b_timestamp = sdfYear.format(nowtime);
		// 申明参数集合
		List<String> keyList = new ArrayList<String>();
		keyList.add("b_app_id");
		keyList.add("b_token_id");
		keyList.add("b_timestamp");
		keyList.add("b_nonce");
		keyList.add("b_version");
		keyList.add("b_device_id");
		keyList.add("b_app_key");
		keyList.add("index");
		keyList.add("keywords");

		List<String> notEmptyKeyList = SortUtil.listSort(keyList);
		StringBuilder sig = new StringBuilder();
		for (String index : notEmptyKeyList) {
			if (index.equals("b_app_id")) {
				sig.append("b_app_id_YOUR_APP_ID").append("&");
			} else if (index.equals("b_token_id")) {
				sig.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
			} else if (index.equals("b_timestamp")) {
				sig.append("b_timestamp_" + b_timestamp).append("&");
			} else if (index.equals("b_nonce")) {
				sig.append("b_nonce_" + b_nonce).append("&");
			} else if (index.equals("b_version")) {
				sig.append("b_version_" + AppConfig.APP_VERSION).append("&");
			} else if (index.equals("b_device_id")) {
				sig.append("b_device_id_" + DeviceUtil.DEVICE_ID).append("&");
			} else if (index.equals("b_app_key")) {
				sig.append("b_app_key_YOUR_APP_KEY").append("&");
			} else if (index.equals("index")) {
				// mStartNum is read here and again for the body, so both carry the same page.
				sig.append("index_" + mStartNum).append("&");
			} else if (index.equals("keywords")) {
				sig.append("keywords_" + mSearchContent).append("&");
			}
		}
		String bSign = sig.toString();
		bSign = bSign.substring(0, bSign.length() - 1);
		// 参数拼接
		final RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		requestParams.addBodyParameter("b_timestamp", b_timestamp);
		requestParams.addBodyParameter("b_nonce", b_nonce);
		requestParams.addBodyParameter("b_sign", MD5Util.MD5(bSign));
		requestParams.addBodyParameter("index", String.valueOf(mStartNum));
		requestParams.addBodyParameter("keywords", mSearchContent);

		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (isload) {
					loadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					String resultStr = arg0.result;
					LogUtil.e("myapp", "getSelectMyMember==" + resultStr);
					Response response = JSON.parseObject(resultStr, Response.class);
					LetaoMemberNewSVO svo = JSON.parseObject(response.data, LetaoMemberNewSVO.class);
					// Updated before handleResponse so the next notice dialog sees the count from
					// the latest page.
					mNowSmsNum = svo.NowSmsNum;

					// A null ListMemberInfo in a parsed response takes the failure path.
					handleResponse(svo.ListMemberInfo);

					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// A bad response on a later page therefore also rolls the page back.
					handleResponse(null);
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handleResponse(null);
			}

		};

		HttpClientUtils.getSelectMyMember(mContext, requestParams, callBack);
	}

	@Override
	public void onClickReload() {
		mStartNum = 1;
		getSelectMyMember(true);
	}

}
