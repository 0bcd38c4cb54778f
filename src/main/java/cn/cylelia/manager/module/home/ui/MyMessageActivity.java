/*
 * Shows a paged list of messages of one category, fetched from the server ten at a time, and lets
 * the user open one message or mark all of them as read. getALLMessage builds a signed request for
 * the page starting at mStartNum. Its callback hands the parsed list to handleData, which either
 * replaces mMsgList with a fresh adapter (mStartNum 0) or appends to it. Pull-down, the reload
 * button, returning from a detail screen and a successful mark-all-read each reset mStartNum to 0
 * before fetching, while pull-up sets it to the current list size. Both requests store any new
 * token_id the server returns, so later signatures use it.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.MyMessageAdapter;
import cn.cylelia.manager.module.home.bean.MessageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.TimeUtil;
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
 * Description:消息列表
 * 
 */
public class MyMessageActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
		AdapterView.OnItemClickListener, LoadingView.LoadingCallback {
	// message category
	private int mMessageTypeId;
	/**
	 * Pull-to-refresh grid shown as a single-column list; its refresh listener drives the paging.
	 */
	private PullToRefreshGridView lv_message_content;
	private LoadingView mLoadingView;
	/**
	 * Messages currently shown, shared with mAdapter, so appends in handleData only need
	 * notifyDataSetChanged. Null until the first page arrives.
	 */
	private List<MessageVO> mMsgList;
	/**
	 * Offset sent as "index": 0 means first page and replace the list; otherwise it is the number
	 * of messages already loaded.
	 */
	private int mStartNum = 0;
	private MyMessageAdapter mAdapter;
	/**
	 * Page size sent as "size" and also included in the signature.
	 */
	private int size = 10;
	/**
	 * Comma-joined IDs of the loaded messages, rebuilt by singleId2String; here it only decides
	 * whether mark-all-read is sent.
	 */
	private String content; // 列表中所有消息ID的拼接
	/**
	 * Supplies the one-digit nonce (0 to 9) for each request.
	 */
	private Random random = new Random();
	/**
	 * Formats each request timestamp as 14 digits, from year down to second, with no separators.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		// Set up front so the caller receives RESULT_OK however this screen is closed.
		setResult(RESULT_OK);
		// Category to list. It is -1 when the starter passes no "message_id" extra, and that value
		// is then sent as MsgTypeId.
		mMessageTypeId = this.getIntent().getIntExtra("message_id", -1);
		init();
	}

	private void init() {
		this.findViewById(R.id.titlebarCommon_iv_btnLeft)
				.setOnClickListener(this);
		this.findViewById(R.id.titlebarCommon_tv_btnRight)
				.setOnClickListener(this);
		this.findViewById(R.id.titlebarCommon_tv_btnRight).setVisibility(
				View.VISIBLE);
		((TextView) this.findViewById(R.id.titlebarCommon_tv_title))
				.setText("消息管理");
		((TextView) this.findViewById(R.id.titlebarCommon_tv_btnRight))
				.setText("全部已读");
		lv_message_content = (PullToRefreshGridView) this
				.findViewById(R.id.lv_content);
		// BOTH enables pull-down (reload from index 0) and pull-up (load the next page).
		lv_message_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_message_content.setOnRefreshListener(this);
		// One column makes the grid look like a plain list.
		lv_message_content.getRefreshableView().setNumColumns(1);
		lv_message_content.setOnItemClickListener(this);
		mLoadingView = (LoadingView) this.findViewById(R.id.loadview_my_message);
		// Made visible at once so the first load starts on the loading view; getALLMessage(true)
		// calls loading() when the request starts.
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.setLoadCallback(this); // 重新加载
		getALLMessage(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			this.finish();
			break;
		case R.id.titlebarCommon_tv_btnRight:
			// Rebuilds content from mMsgList so the check below reflects what is loaded now.
			singleId2String();
			if ("" != content && null != content) {
				MarkAllMessageRead();
			} else {
				ToastUtil.showText(mContext,
						getResources().getString(R.string.message_no_unread));
			}
			break;
		}
	}

	/**
	 * 消息ID字符串拼接
	 * 
	 */
	private String singleId2String() {
		content = "";
		if (mMsgList != null) {
			for (int i = 0; i < mMsgList.size(); i++) {
				content = content + mMsgList.get(i).id + ",";
			}
		} else {
			// With no list loaded, content stays "" and null is returned.
			return null;
		}
		// Drops the trailing comma: IDs 5, 8 and 13 build "5,8,13," and end as "5,8,13".
		content = content.substring(0, content.length() - 1).trim();
		return content;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MessageDetailsActivity.class);
		MessageVO bean = mMsgList.get(position);
		// addtime is treated as seconds; multiplying by 1000L turns it into milliseconds in long
		// arithmetic before formatting.
		String timestr = TimeUtil.formatTime(bean.addtime * 1000L, "yyyy-MM-dd  HH:mm:ss");
		intent.putExtra("message_id", bean.id);
		intent.putExtra("message_content", bean.content);
		intent.putExtra("message_title", bean.title);
		intent.putExtra("message_time", timestr);
		// Request code 1314 is checked in onActivityResult to recognise the detail screen
		// returning.
		startActivityForResult(intent, 1314);
	}

	/**
	 * 从消息详情返回此页面时重新加载消息
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1002 from the detail screen triggers a silent reload of the first page;
		// other results leave the list as it is.
		if (requestCode == 1314 && resultCode == 1002) {
			// 重新加载消息
			mStartNum = 0;
			getALLMessage(false);
		}
	}

	/**
	 * @Title: onPullDownToRefresh
	 * @Description: 下拉刷新
	 * @param refreshView
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mStartNum = 0;
		getALLMessage(false);
	}

	/**
	 * @Title: onPullUpToRefresh
	 * @Description: 上拉加载
	 * @param refreshView
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page starts after the loaded messages, e.g. 20 loaded gives index 20; with
		// nothing loaded yet the offset is 1.
		mStartNum = mMsgList == null ? 1 : mMsgList.size();
		getALLMessage(false);
	}

	private void handleData(List<MessageVO> list) {
		// Called first so the pull indicator stops whatever the outcome.
		lv_message_content.onRefreshComplete();
		if (list == null) {
			// A null list means the response had no usable data; the loading view shows its failed
			// state, whose reload goes to onClickReload.
			mLoadingView.loadFailed();
			return;
		} else {
			// An empty first page shows the empty-content state and keeps the old list. An empty
			// later page only shows a toast, then falls through to an empty append.
			if (mStartNum == 0) {
				if (list.size() == 0) {
					mLoadingView.loadFailedsetContent();
					return;
				}
			} else {
				if (list.size() == 0) {
					ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				}
			}
		}
		if (mStartNum == 0) {
			mMsgList = list;
			// A new adapter is built for each first page, so mAdapter always wraps the current
			// mMsgList.
			mAdapter = new MyMessageAdapter(mContext, mMsgList);
			lv_message_content.setAdapter(mAdapter);
		} else {
			// Appends in place; mAdapter holds this same list, so notifying it is enough.
			mMsgList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		mLoadingView.loadSuccess();
	}

	/**
	 * 请求本页数据
	 * 
	 * @param isShowLoading
	 */
	private void getALLMessage(final boolean isShowLoading) {
		// Single digit 0 to 9, made for each request and sent both in the body and in the
		// signature.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timeStamp = sdfYear.format(date);
		List<String> params = new ArrayList<String>();
		params.add("b_app_id");
		params.add("b_token_id");
		params.add("b_timestamp");
		params.add("b_nonce");
		params.add("b_version");
		params.add("b_device_id");
		params.add("b_app_key");
		params.add("MsgTypeId");
		params.add("index");
		params.add("size");
		// Names are signed in the order SortUtil.listSort returns them.
		List<String> list = SortUtil.listSort(params);
		StringBuilder stringBuilder = new StringBuilder();
		// Each name becomes "name_value&", e.g. index 0 and size 10 give "index_0&" and
		// "size_10&".
		for (String str : list) {
			if (str.equals("MsgTypeId")) {
				stringBuilder.append("MsgTypeId_"
						+ String.valueOf(mMessageTypeId) + "&");
			} else if (str.equals("b_app_id")) {
				stringBuilder.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				stringBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue(
								"token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				stringBuilder.append("b_timestamp_" + b_timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				stringBuilder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				stringBuilder
						.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID
						+ "&");
			} else if (str.equals("b_app_key")) {
				stringBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("index")) {
				stringBuilder.append("index_" + String.valueOf(mStartNum) + "&");
			} else if (str.equals("size")) {
				stringBuilder.append("size_" + String.valueOf(size) + "&");
			}
		}
		// Cuts the final "&"; the result is MD5-hashed into b_sign.
		String param = stringBuilder.toString().substring(0,
				stringBuilder.toString().length() - 1);
		// The body carries only the token, timestamp, nonce, signature and query fields; app id,
		// version, device id and app key enter only the signature.
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		pa.addBodyParameter("b_timestamp", b_timeStamp);
		pa.addBodyParameter("b_nonce", b_nonce);
		pa.addBodyParameter("b_sign", MD5Util.MD5(param));
		pa.addBodyParameter("MsgTypeId", String.valueOf(mMessageTypeId));
		pa.addBodyParameter("index", String.valueOf(mStartNum));
		pa.addBodyParameter("size", String.valueOf(size));
		HttpClientUtils.getMessageManagerList(mContext, pa,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Only the first load and the reload button show the loading view;
						// refreshes rely on the pull indicator.
						if (isShowLoading) {
							mLoadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							// response.data holds the message array as a JSON string; any parse or
							// handling error lands in the catch and shows the failed state.
							List<MessageVO> msgList = JSON.parseArray(
									response.data, MessageVO.class);
							handleData(msgList);
							// A new token from the server replaces the stored one, which the next
							// body and signature read.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id",
										response.token_id);
							}
						} catch (Exception e) {
							mLoadingView.loadFailed();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 请求失败同步显示错误界面
						lv_message_content.onRefreshComplete();
						mLoadingView.loadFailed();
					}
				});
	}

	/**
	 * 标记全部信息为已读
	 * 
	 */
	private void MarkAllMessageRead() {
		// Progress dialog shown here; the success and failure callbacks both dismiss it.
		showLD();
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timeStamp = sdfYear.format(date);
		List<String> params = new ArrayList<String>();
		params.add("b_app_id");
		params.add("b_token_id");
		params.add("b_timestamp");
		params.add("b_nonce");
		params.add("b_version");
		params.add("b_device_id");
		params.add("b_app_key");
		params.add("StrMsgId");
		params.add("MsgTypeId");
		List<String> list = SortUtil.listSort(params);
		StringBuilder stringBuilder = new StringBuilder();
		for (String str : list) {
			if (str.equals("StrMsgId")) {
				// Signs the fixed value "allread" rather than the joined IDs, matching the
				// StrMsgId body field below.
				stringBuilder.append("StrMsgId_allread" + "&");
			} else if (str.equals("MsgTypeId")) {
				stringBuilder.append("MsgTypeId_"
						+ String.valueOf(mMessageTypeId) + "&");
			} else if (str.equals("b_app_id")) {
				stringBuilder.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				stringBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue(
								"token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				stringBuilder.append("b_timestamp_" + b_timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				stringBuilder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				stringBuilder
						.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID
						+ "&");
			} else if (str.equals("b_app_key")) {
				stringBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String param = stringBuilder.toString().substring(0,
				stringBuilder.toString().length() - 1);
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		pa.addBodyParameter("b_timestamp", b_timeStamp);
		pa.addBodyParameter("b_nonce", b_nonce);
		pa.addBodyParameter("b_sign", MD5Util.MD5(param));
		pa.addBodyParameter("StrMsgId", "allread");
		pa.addBodyParameter("MsgTypeId", String.valueOf(mMessageTypeId));
		HttpClientUtils.setMessageIsRead(mContext, pa,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLD();
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							// Code 0 means success: reload the first page without the loading view
							// and show the server's message if there is one.
							if (response.code == 0) {
								mStartNum = 0;
								getALLMessage(false);
								String message = response.message;
								if (!TextUtils.isEmpty(message)) {
									ToastUtil.showText(mContext, message);
								}
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id",
										response.token_id);
							}
						} catch (Exception e) {
							e.printStackTrace();
							dismissLD();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showText(mContext, "操作失败");
						dismissLD();
					}
				});
	}

	@Override
	public void onClickReload() {
		// Retry from the LoadingView restarts at the first page with the loading view shown.
		mStartNum = 0;
		getALLMessage(true);
	}

}
