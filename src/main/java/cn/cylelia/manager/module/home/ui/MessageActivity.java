/*
 * Shows the user's messages in a one-column pull-to-refresh grid. The user can filter them by
 * type, open one for detail, and mark or delete a checked set. Every server call signs its request
 * the same way: a sorted key list becomes key_value pieces joined by &, MD5Util.MD5 turns that
 * into b_sign, and it is sent with the token, timestamp and nonce. mStartNum is the shared paging
 * cursor: callers set it before getMessageData, and handleData reads it to choose between
 * replacing and appending. list2Content must run before the mark-read or delete request, because
 * both sign and send the selectedIds string it builds.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.MessageManagerAdapter;
import cn.cylelia.manager.module.home.bean.MessageTypeVO;
import cn.cylelia.manager.module.home.bean.MessageVO;
import cn.cylelia.manager.module.home.view.SelectMessageTypePop;
import cn.cylelia.manager.utils.DeviceUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * @desc 消息管理
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView>, SelectMessageTypePop.OnPopListener,
		MessageManagerAdapter.OnMessageAdapterItemListener, LoadingView.LoadingCallback {

	/**
	 * Title-bar right area; tapping it opens the type popup, which is anchored to this view.
	 */
	private LinearLayout titlebarCommon_ll_right;
	/**
	 * Shows the current message type's title. It is set first from the first loaded type and then
	 * from each popup choice.
	 */
	private TextView tv_titleBar_right;
	/**
	 * Full-page loading, failure and empty states; its reload callback is onClickReload.
	 */
	private LoadingView mLoadingView;
	/** 消息管理GV **/
	private PullToRefreshGridView gv_message_content;
	/** 消息管理列表 **/
	private MessageManagerAdapter mAdapter;
	/** 控制开始位置 **/
	private int mStartNum = 0;
	/** 复选框底部布局 **/
	private RelativeLayout rela_message_manager_bottom;
	/**
	 * Bottom-bar views: tvSelected shows the checked count, and the other two start the mark-read
	 * and delete requests.
	 */
	private TextView tvSelected, tvSetRead, tvDelete;

	/** 只显示某种分类下的消息时 **/
	private int mMsgTypeId = 0;
	/** 订单消息类型弹窗 **/
	private SelectMessageTypePop orderMessagePop;

	/**
	 * Page size, sent as size with every list request.
	 */
	private int size = 10;

	/**
	 * Rows shown by the adapter. A first page replaces this reference and hands it to a new
	 * adapter, while later pages are appended to it, so the adapter and this field share one list.
	 */
	private List<MessageVO> mMsgList = new ArrayList<MessageVO>();
	/**
	 * Ids of checked rows as strings. onCheckBoxClick adds and removes them, and they are cleared
	 * after pull-down refresh, a type change, mark-read or delete.
	 */
	private List<String> selectedIdList = new ArrayList<String>();
	/**
	 * Comma-joined ids made by list2Content; the mark-read and delete requests use it both in the
	 * signature and as the StrMsgId body value.
	 */
	private String selectedIds;

	/** 标记到结果集是否标为已读 **/
	private int result_isRead_code = 0;

	/** 随机数，用于拼接表单key值 **/
	private Random random = new SecureRandom();
	/** 设置时间格式 **/
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_manager);
		init();
	}

	/**
	 * Looks up the views and registers this activity as click, refresh and loading listener, and
	 * only then starts the data requests that use those views.
	 */
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("消息管理");
		titlebarCommon_ll_right = (LinearLayout) findViewById(R.id.titlebarCommon_ll_Right);
		titlebarCommon_ll_right.setVisibility(View.VISIBLE);
		titlebarCommon_ll_right.setOnClickListener(this);
		tv_titleBar_right = (TextView) findViewById(R.id.tv_titlebarCommon_right);

		mLoadingView = (LoadingView) findViewById(R.id.loadview_message_manager);
		mLoadingView.setLoadCallback(this);

		gv_message_content = (PullToRefreshGridView) findViewById(R.id.gv_message_content);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
		// page.
		gv_message_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_message_content.setOnRefreshListener(this);
		// 每行显示1个
		gv_message_content.getRefreshableView().setNumColumns(1);

		rela_message_manager_bottom = (RelativeLayout) findViewById(R.id.rela_message_manager_bottom);
		tvSelected = (TextView) findViewById(R.id.tv_message_manager_selected);
		tvSetRead = (TextView) findViewById(R.id.tv_message_manager_setread);
		tvDelete = (TextView) findViewById(R.id.tv_message_manager_delete);
		tvSetRead.setOnClickListener(this);
		tvDelete.setOnClickListener(this);

		// The type list and the first page are two independent asynchronous requests, so either
		// may answer first; the list request passes true so the loading view is shown.
		getMessageType();
		getMessageData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.titlebarCommon_ll_Right:
			// The type popup only exists after the type list has loaded. Until then, a tap on the
			// title-bar right area requests the type list again.
			if (orderMessagePop != null) {
				orderMessagePop.setOnOrderMessagePopListener(this);
				orderMessagePop.showPopupWindow(titlebarCommon_ll_right);
			} else {
				getMessageType();
			}
			break;
		case R.id.tv_message_manager_setread:
			// list2Content must run first, because the request below signs and sends the
			// selectedIds it stores.
			list2Content();
			setSelectMessageIsRead();
			break;
		case R.id.tv_message_manager_delete:
			list2Content();
			deleteMessage();
			break;
		}
	}

	/**
	 * 获取复选框选中项的ID值
	 */
	private String list2Content() {
		// Joins the selected ids with commas and strips the last comma. For example, ["12","15"]
		// gives "12,15,", which becomes "12,15". At least one id must be selected. The buttons
		// that call this sit in the bottom bar, which only gets a height while selectedIdList is
		// non-empty.
		selectedIds = "";
		for (int i = 0; i < selectedIdList.size(); i++) {
			selectedIds = selectedIds + selectedIdList.get(i) + ",";
		}
		selectedIds = selectedIds.substring(0, selectedIds.length() - 1).trim();
		return selectedIds;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// An index of 0 makes handleData replace the list and adapter instead of appending. The
		// selection is dropped and the bottom bar collapsed because the rows are rebuilt.
		mStartNum = 0;
		getMessageData(false);
		selectedIdList.clear();
		rela_message_manager_bottom.getLayoutParams().height = 0;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Later pages pass the current list size as the index (the start offset), as the first page
		// passes 0. With an empty list this also yields 0, so handleData loads the first page again.
		mStartNum = mMsgList == null ? 1 : mMsgList.size();
		getMessageData(false);
	}

	@Override
	public void onOrderMessageClick(MessageTypeVO item) {
		// Choosing a type resets paging to that type's first page and shows the loading view,
		// since the whole list changes.
		tv_titleBar_right.setText(item.typetitle);
		mMsgTypeId = item.id;
		selectedIdList.clear();
		rela_message_manager_bottom.getLayoutParams().height = 0;
		mStartNum = 0;
		getMessageData(true);
	}

	// ****************************************************************
	// MessageManagerAdapter.OnMessageAdapterItemListener
	// ****************************************************************
	// 点击列表的item，查看消息详细
	@Override
	public void onMessageAdapterItemClick(MessageVO item) {
		// Request code 100 is the one onActivityResult checks for results from the detail screen.
		Intent intent = new Intent(mContext, MessageDetailActivity.class);
		intent.putExtra("content", item.content);
		intent.putExtra("id", item.id);
		intent.putExtra("isRead", item.isread);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two result codes are handled: result_isRead_code (0) with a msgId extra marks that
		// message read, and 1 with a messageId extra removes it from the list.
		if (requestCode == 100) {
			// 详情页返回到这个页面后，如果是已读状态(点击将当前页置为已读)，则改变对应position item的isRead value
			if (resultCode == result_isRead_code && data != null) {
				String msgId = data.getStringExtra("msgId");
				for (int i = 0; i < mMsgList.size(); i++) {
					if (mMsgList.get(i).id.equals(msgId)) {
						mMsgList.get(i).isread = 1;
					}
				}
				// The matching row is changed in place, so a redraw is enough and no request is
				// made.
				mAdapter.notifyDataSetChanged();
			}
			// 详情页删除消息后返回，从列表中移除该消息
			if (resultCode == 1) {
				String id = data.getStringExtra("messageId");
				for (int i = 0; i < mMsgList.size(); i++) {
					if (mMsgList.get(i).id.equals(id)) {
						mMsgList.remove(i);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	// 消息管理列表中，点击复选框触发的监听
	@Override
	public void onCheckBoxClick(String id, CheckBox cb) {
		// A checked box adds its id and an unchecked one removes one occurrence of it, so the list
		// size equals the number of checked rows.
		if (cb.isChecked()) {
			selectedIdList.add(id);
		} else {
			selectedIdList.remove(id);
		}
		if (selectedIdList.size() > 0) {
			// 改变bottomItem的高度
			rela_message_manager_bottom.getLayoutParams().height = (int) getResources().getDimension(
					R.dimen.message_manager_bottom_height);
			// Once the bar has height, the grid moves to position mMsgList.size(), its end. The
			// label then shows the count, for example three checked rows give 已选中3条.
			gv_message_content.getRefreshableView().setSelection(mMsgList.size());
			tvSelected.setText("已选中" + selectedIdList.size() + "条");
		} else if (selectedIdList.size() == 0) {
			rela_message_manager_bottom.getLayoutParams().height = 0;
		}
		// Redraws the rows after the selection change.
		mAdapter.notifyDataSetChanged();
	}

	// 处理消息管理结果集
	private void handleData(List<MessageVO> msgList) {
		if (msgList == null) {// 解析失败
			gv_message_content.onRefreshComplete();
			mLoadingView.loadFailed();
			return;
		}
		// An index of 0 means the first page. If it comes back empty, the empty-content view is
		// shown. An empty later page only shows a "no more data" toast.
		if (mStartNum == 0) {
			if (msgList.size() == 0) {
				gv_message_content.onRefreshComplete();
				mLoadingView.loadFailedsetContent();
				return;
			}
		} else {
			if (msgList.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}

		// A first page replaces the list and builds a new adapter bound to it; a later page is
		// appended in place, so the existing adapter sees the new rows. For example, with 10 rows
		// shown and 10 more returned, the list grows to 20 and the next pull-up sends index 20.
		if (mStartNum == 0) {
			mMsgList = msgList;
			mAdapter = new MessageManagerAdapter(mContext, mMsgList);
			mAdapter.setOnItemListener(this);
			gv_message_content.setAdapter(mAdapter);
		} else {
			mMsgList.addAll(msgList);
			mAdapter.notifyDataSetChanged();
		}

		// Both non-empty paths end the pull animation and swap the loading view for the content.
		gv_message_content.onRefreshComplete();
		mLoadingView.loadSuccess();
	}

	private void handleMessageTypeData(List<MessageTypeVO> itemList) {
		// Needs at least one type. An empty list throws here, and the catch in getMessageType then
		// shows a failure toast.
		tv_titleBar_right.setText(itemList.get(0).typetitle);
		// The popup is only built here; onClick shows it and sets this activity as its listener.
		orderMessagePop = new SelectMessageTypePop(mContext, itemList);
	}

	/**
	 * 获取消息管理列表
	 *
	 * @param isShow 是否显示加载页面
	 */
	private void getMessageData(final boolean isShow) {
		// nonce lies in 0..Integer.MAX_VALUE-1 and timestamp is a 14-digit local time. Both must
		// be identical in the signed string and the body, so each is computed once per request.
		int rand = random.nextInt(Integer.MAX_VALUE);
		String nonce = String.valueOf(rand);
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		// Each key listed here becomes one key_value& piece of the signed string, but only if a
		// matching branch exists below; a key without a branch adds nothing.
		List<String> keyList = new ArrayList<String>();
		keyList.add("b_app_id");
		keyList.add("b_token_id");
		keyList.add("b_timestamp");
		keyList.add("b_nonce");
		keyList.add("b_version");
		keyList.add("b_device_id");
		keyList.add("b_app_key");
		keyList.add("MsgTypeId");
		keyList.add("index");
		keyList.add("size");

		// The pieces follow the order SortUtil.listSort returns, so any change in that order
		// changes every signature.
		List<String> sortList = SortUtil.listSort(keyList);
		StringBuilder sb = new StringBuilder();
		for (String key : sortList) {
			// For example, mMsgTypeId 0, mStartNum 20 and size 10 give the pieces MsgTypeId_0&,
			// index_20& and size_10&.
			if (key.equals("MsgTypeId")) {
				sb.append("MsgTypeId_" + String.valueOf(mMsgTypeId) + "&");
				continue;
			}
			if (key.equals("b_app_id")) {
				// The app id and app key pieces are fixed literals. Like the version and device
				// id, they go only into the signed string and are not sent as body parameters.
				sb.append("b_app_id_YOUR_APP_ID&");
				continue;
			}
			if (key.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
				continue;
			}
			if (key.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
				continue;
			}

			if (key.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
				continue;
			}
			if (key.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
				continue;
			}
			if (key.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
				continue;
			}
			if (key.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
				continue;
			}
			if (key.equals("index")) {
				sb.append("index_" + String.valueOf(mStartNum) + "&");
				continue;
			}
			if (key.equals("size")) {
				sb.append("size_" + String.valueOf(size) + "&");
				continue;
			}
		}
		// Drops the final & so the string ends with the last value rather than a separator; its
		// MD5 is what is sent as b_sign.
		String sb01 = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sb01));
		params.addBodyParameter("MsgTypeId", String.valueOf(mMsgTypeId));
		params.addBodyParameter("index", String.valueOf(mStartNum));
		params.addBodyParameter("size", String.valueOf(size));

		HttpClientUtils.getMessageManagerList(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Only the full-page loading view depends on isShow; pull refreshes rely on the
				// pull indicator instead.
				if (isShow)
					mLoadingView.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// handleData covers a null list, and anything that throws while parsing or
					// handling lands in the catch, which shows the same failure state as a network
					// error.
					Response result = JSON.parseObject(responseInfo.result, Response.class);
					List<MessageVO> msgList = JSON.parseArray(result.data, MessageVO.class);
					handleData(msgList);
					// The token is saved after handleData, so an exception in handleData also
					// skips saving it.
					if (!TextUtils.isEmpty(result.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", result.token_id);
					}
				} catch (Exception e) {
					gv_message_content.onRefreshComplete();
					mLoadingView.loadFailed();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				gv_message_content.onRefreshComplete();
				mLoadingView.loadFailed();
			}
		});
	}

	/**
	 * 获取消息类型列表
	 */
	private void getMessageType() {
		// Uses the same signing scheme as getMessageData with only the seven common keys, and
		// shows no loading view, because the page list does not wait for this call.
		int rand = random.nextInt(Integer.MAX_VALUE);
		String nonce = String.valueOf(rand);
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		List<String> keyList = new ArrayList<String>();
		keyList.add("b_app_id");
		keyList.add("b_token_id");
		keyList.add("b_timestamp");
		keyList.add("b_nonce");
		keyList.add("b_version");
		keyList.add("b_device_id");
		keyList.add("b_app_key");

		List<String> sortList = SortUtil.listSort(keyList);
		StringBuilder sb = new StringBuilder();
		for (String key : sortList) {
			if (key.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
				continue;
			}
			if (key.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
				continue;
			}
			if (key.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
				continue;
			}

			if (key.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
				continue;
			}
			if (key.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
				continue;
			}
			if (key.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
				continue;
			}
			if (key.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
				continue;
			}
		}
		String sb01 = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sb01));

		HttpClientUtils.getMessageTypeList(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response result = JSON.parseObject(responseInfo.result, Response.class);
					// A parse failure here, like an empty type list in handleMessageTypeData, ends
					// in the toast of the catch.
					List<MessageTypeVO> itemList = JSON.parseArray(result.data, MessageTypeVO.class);
					handleMessageTypeData(itemList);

					if (!TextUtils.isEmpty(result.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", result.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "请求失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showText(mContext, "请求失败");
			}
		});
	}

	/**
	 * Signs with the common keys plus StrMsgId and sends selectedIds as StrMsgId, so list2Content
	 * must have run first.
	 */
	private void setSelectMessageIsRead() {
		int rand = random.nextInt(Integer.MAX_VALUE);
		String nonce = String.valueOf(rand);
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		List<String> keyList = new ArrayList<String>();
		keyList.add("b_app_id");
		keyList.add("b_token_id");
		keyList.add("b_timestamp");
		keyList.add("b_nonce");
		keyList.add("b_version");
		keyList.add("b_device_id");
		keyList.add("b_app_key");
		keyList.add("StrMsgId");

		List<String> sortList = SortUtil.listSort(keyList);
		StringBuilder sb = new StringBuilder();
		for (String key : sortList) {
			if (key.equals("StrMsgId")) {
				sb.append("StrMsgId_" + selectedIds + "&");
				continue;
			}
			if (key.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
				continue;
			}
			if (key.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
				continue;
			}
			if (key.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
				continue;
			}

			if (key.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
				continue;
			}
			if (key.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
				continue;
			}
			if (key.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
				continue;
			}
			if (key.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
				continue;
			}
		}
		String sb01 = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sb01));
		params.addBodyParameter("StrMsgId", selectedIds);

		HttpClientUtils.setMessageIsRead(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response result = JSON.parseObject(responseInfo.result, Response.class);
					// Only code 0 updates the local list; the server's message is shown as a toast
					// for any code.
					if (result.code == 0) {
						notifyData();
					}
					if (!TextUtils.isEmpty(result.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", result.token_id);
					}
					ToastUtil.showText(mContext, result.message);
				} catch (Exception e) {
					ToastUtil.showText(mContext, "请求失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showText(mContext, "请求失败");
			}
		});

	}

	/**
	 * 列表中没有重新请求，在原列表中改变相应条目的值，rela_message_manager_bottom布局的高度
	 */
	private void notifyData() {
		for (int i = 0; i < mMsgList.size(); i++) {
			// Ids are compared as strings, because selectedIdList holds the ids passed from the adapter's
			// checkbox callback.
			String id = "" + mMsgList.get(i).id;
			if (selectedIdList.contains(id)) {// 已选中条目对应的值为已读属性值
				mMsgList.get(i).isread = 1;
			}
		}
		// Rows were updated in place without a new request; the selection and bottom bar are then
		// reset to match.
		mAdapter.notifyDataSetChanged();
		selectedIdList.clear();
		rela_message_manager_bottom.getLayoutParams().height = 0;
		// The adapter's checked state is cleared together with selectedIdList, so checkboxes and the
		// selection count stay in step.
		mAdapter.checkedList.clear();
	}

	/**
	 * Same request shape as setSelectMessageIsRead but sent to the delete endpoint; code 0 removes
	 * the rows locally through deleteData.
	 */
	private void deleteMessage() {
		int rand = random.nextInt(Integer.MAX_VALUE);
		String nonce = String.valueOf(rand);
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		List<String> keyList = new ArrayList<String>();
		keyList.add("b_app_id");
		keyList.add("b_token_id");
		keyList.add("b_timestamp");
		keyList.add("b_nonce");
		keyList.add("b_version");
		keyList.add("b_device_id");
		keyList.add("b_app_key");
		keyList.add("StrMsgId");

		List<String> sortList = SortUtil.listSort(keyList);
		StringBuilder sb = new StringBuilder();
		for (String key : sortList) {
			if (key.equals("StrMsgId")) {
				sb.append("StrMsgId_" + selectedIds + "&");
				continue;
			}
			if (key.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
				continue;
			}
			if (key.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
				continue;
			}
			if (key.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
				continue;
			}

			if (key.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
				continue;
			}
			if (key.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
				continue;
			}
			if (key.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
				continue;
			}
			if (key.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
				continue;
			}
		}
		String sb01 = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sb01));
		params.addBodyParameter("StrMsgId", selectedIds);

		HttpClientUtils.deleteMessage(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response result = JSON.parseObject(responseInfo.result, Response.class);
					if (result.code == 0) {
						deleteData();
					}
					if (!TextUtils.isEmpty(result.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", result.token_id);
					}
					ToastUtil.showText(mContext, result.message);
				} catch (Exception e) {
					ToastUtil.showText(mContext, "请求失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * 删除指定item数据，并通知adapter更新UI
	 */
	private void deleteData() {
		// removeIdList walks the list from the end, so a removal never shifts an item that is
		// still to be checked. Later passes find nothing more to remove.
		for (int i = 0; i < mMsgList.size(); i++) {
			removeIdList(mMsgList);
		}
		mAdapter.notifyDataSetChanged();
		selectedIdList.clear();
		rela_message_manager_bottom.getLayoutParams().height = 0;
		mAdapter.checkedList.clear();
	}

	private void removeIdList(List<MessageVO> msgList) {
		for (int i = msgList.size() - 1; i >= 0; i--) {
			// Ids are compared in string form, as in notifyData, because selectedIdList holds
			// strings.
			String ids = "" + msgList.get(i).id;
			if (selectedIdList.contains(ids)) {
				msgList.remove(i);
			}
		}
	}

	@Override
	public void onClickReload() {
		// Reload from the failure view restarts at the first page of the current type with the
		// loading view shown.
		mStartNum = 0;
		getMessageData(true);
	}
}
