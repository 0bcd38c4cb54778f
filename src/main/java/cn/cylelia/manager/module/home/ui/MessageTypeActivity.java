/*
 * Loads the list of message groups from the server and shows it as a one-column pull-to-refresh
 * grid. init wires the views and starts the first fetch. getALLMessageType builds an MD5-signed
 * request, and its callback parses the reply into mList, which handleMessageTypeData turns into a
 * fresh adapter. Any token_id in the reply is saved. Tapping a row opens MyMessageActivity for a
 * result, and a RESULT_OK return triggers a quiet reload, so mList must still match the rows on
 * screen when a tap arrives.
 */
package cn.cylelia.manager.module.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.MessageTypeAdapter;
import cn.cylelia.manager.module.home.bean.MessageTypeVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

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
 * 类描述：
 * 消息分组列表的界面
 * 
 */

public class MessageTypeActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		LoadingView.LoadingCallback, AdapterView.OnItemClickListener {

	private PullToRefreshGridView message_lv_content;
	/**
	 * Replaced on every successful fetch; onItemClick reads it by row position, which works
	 * because the adapter is built from this same list.
	 */
	private List<MessageTypeVO> mList;
	private LoadingView loadingView;
	/**
	 * Produces the nonce, one digit from 0 to 9.
	 */
	private Random random = new Random();
	/**
	 * Fourteen-digit timestamp running from year down to second; the same value is both signed and
	 * sent.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * Checked in onActivityResult to recognise the return from MyMessageActivity.
	 */
	private static int requestCode_MessageType = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_message_type);
		init();
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
				.setText("消息管理");

		message_lv_content = (PullToRefreshGridView) findViewById(R.id.myMessage_lv_content);
		// Pull-down only, because this screen loads the whole list at once and has no paging.
		message_lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		message_lv_content.setOnRefreshListener(this);
		// A single column makes the grid behave like a list.
		message_lv_content.getRefreshableView().setNumColumns(1);
		message_lv_content.setOnItemClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.loadview_message_type);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setLoadCallback(this);

		// The first load passes true so that onStart shows the loading state.
		getALLMessageType(true);
	}

	/**
	 * 消息list数据显示
	 * 
	 * @param mList
	 */
	private void handleMessageTypeData(List<MessageTypeVO> mList) {
		// A null list means failure; an empty but non-null list still counts as success and shows
		// no rows.
		if (mList != null) {
			MessageTypeAdapter adapter = new MessageTypeAdapter(mContext, mList);
			message_lv_content.getRefreshableView().setAdapter(adapter);
			message_lv_content.onRefreshComplete();
			loadingView.loadSuccess();// 加载成功
		} else {
			loadingView.loadFailed();
		}
	}

	/**
	 * 获取所有的消息分组列表
	 */
	private void getALLMessageType(final boolean showloading) {
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		// The MD5 input follows the order SortUtil.listSort returns, so the signature depends on
		// that order.
		list = SortUtil.listSort(list);

		// 按排序后的参数名拼接签名串
		StringBuilder sb = new StringBuilder();
		// Each name becomes "name_value&". b_app_id, b_version, b_device_id and b_app_key appear
		// only in the signed text and are never sent as body fields.
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		// Drops the trailing '&' left by the last appended pair.
		String text = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		// b_sign is the MD5 of the joined text, built with the same token, timestamp and nonce
		// sent above.
		params.addBodyParameter("b_sign", MD5Util.MD5(text));

		HttpClientUtils.getMessageTypeList(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Only the first load and a reload show the loading view; pull-to-refresh
						// and a return from a detail screen fetch quietly.
						if (showloading) {
							loadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The reply wraps its payload in Response.data as a JSON string that
							// is parsed a second time. Any exception along the way shows the
							// failure view.
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							mList = JSON.parseArray(response.data,
									MessageTypeVO.class);
							handleMessageTypeData(mList);
							// A new token_id from the server replaces the stored one, so the next
							// signature uses it.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							loadingView.loadFailed();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadingView.loadFailed();// 网络请求失败
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		// Refreshes without the loading view.
		getALLMessageType(false);
		message_lv_content.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}

	@Override
	public void onClickReload() {
		getALLMessageType(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MyMessageActivity.class);
		// Passes the tapped group's id as "message_id".
		intent.putExtra("message_id", mList.get(position).id);
		startActivityForResult(intent, requestCode_MessageType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode_MessageType == requestCode) {
			// Reloads only when the detail screen reports RESULT_OK.
			if (Activity.RESULT_OK == resultCode) {
				getALLMessageType(false);
			}
		}
	}

}
