/*
 * Shows a message's title, time and content passed in through Intent extras, marks it read on the
 * server when opened, and deletes it after the user confirms in a CommonDialog. Both server calls
 * sign their parameters the same way: names are sorted by SortUtil, paired with values, joined,
 * and hashed with MD5Util. A new token_id from any response is saved to SharePre for the next
 * call. A successful read or delete sets result 1002 with no data, so the caller cannot tell which
 * one happened. A loading indicator is shown with showLD at the start of each request and
 * dismissed with dismissLD.
 */
package cn.cylelia.manager.module.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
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

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener,CommonDialog.OnClickButtonListener{
	
	/**
	 * Filled from the extras "message_id", "message_title", "message_time" and "message_content";
	 * messageId is the StrMsgId sent to the server.
	 */
	private String messageId;
	private String messageTitle;
	private String messageTime;
	private String messageContent;
	
	/**
	 * Nonces come from nextInt(10), so each one is a single digit from "0" to "9".
	 */
	private Random random = new SecureRandom();
	
	/**
	 * Formats the request timestamp as 14 digits with no separators; one formatted value is both
	 * signed and sent.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_message_details);
		// init() must run before initView(), which copies the fields into the TextViews, and
		// before markMessageRead(), which signs messageId.
		init();
		initView();
		markMessageRead();
	}

	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		findViewById(R.id.titlebarCommon_tv_btnRight).setOnClickListener(this);
		findViewById(R.id.titlebarCommon_tv_btnRight).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("消息详情");
		((TextView) findViewById(R.id.titlebarCommon_tv_btnRight)).setText("删除");
		((TextView) findViewById(R.id.tv_message_details_title)).setText(messageTitle);
		((TextView) findViewById(R.id.tv_message_details_time)).setText(messageTime);
		((TextView) findViewById(R.id.tv_message_details_content)).setText(messageContent);
	}

	private void init() {
		messageId = getIntent().getStringExtra("message_id");
		messageTitle = getIntent().getStringExtra("message_title");
		messageTime = getIntent().getStringExtra("message_time");
		messageContent = getIntent().getStringExtra("message_content");
	}

	@Override
	public void onClick(View v) {
		// Only the two title buttons are handled; other ids fall through with no action.
		switch (v.getId()) {
			case R.id.titlebarCommon_iv_btnLeft:
				this.finish();
				break;

			case R.id.titlebarCommon_tv_btnRight:
				deleteMessageDialog();
				break;
		}
	}

	/**
	 * 删除消息对话框
	 */
	private void deleteMessageDialog() {
		// Confirm is passed first to setButtonText, and onClickButtonLeft is the path that
		// deletes; the right button does nothing.
		new CommonDialog(mContext, R.style.common_dialog).setContent(getResources().getString(R.string.message_delete_remind)).setButtonText(R.string.confirm, R.string.cancel)
		.setOnClickButtonListener(this).show();
	}
	
	@Override
	public void onClickButtonLeft() {
		deleteMessage();
	}

	@Override
	public void onClickButtonRight() {
	}
	
	/**
	 * 删除消息
	 */
	private void deleteMessage() {
		// Every path ends with dismissLD except a successful delete, which calls finish() instead.
		showLD();
		String nonce = random.nextInt(10)+"";
		Date date = new Date();

		String timestrap = sdfYear.format(date);
		
		List<String> parameter = new ArrayList<String>();
		parameter.add("b_app_id");
		parameter.add("b_token_id");
		parameter.add("b_timestamp");
		parameter.add("b_nonce");
		parameter.add("b_version");
		parameter.add("b_device_id");
		parameter.add("b_app_key");
		parameter.add("StrMsgId");
		
		// The signature follows the order SortUtil.listSort returns, so a new parameter has to be
		// added both to this list and to the loop below.
		List<String> newList = SortUtil.listSort(parameter);
		
		// 按排序后的参数名拼接签名串
		StringBuilder sb = new StringBuilder();
		// Each name becomes name_value&, for example "StrMsgId_" followed by messageId and "&".
		for(String str:newList){
			if(str.equals("StrMsgId")){
				sb.append("StrMsgId"+"_"+messageId+"&");
			}else if(str.equals("b_app_id")){
				sb.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(str.equals("b_token_id")){
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(str.equals("b_timestamp")){
				sb.append("b_timestamp"+"_"+timestrap+"&");
			}else if(str.equals("b_nonce")){
				sb.append("b_nonce"+"_"+nonce+"&");
			}else if(str.equals("b_version")){
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(str.equals("b_device_id")){
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(str.equals("b_app_key")){
				sb.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}
		}
		
		// Removes the final '&'; this relies on the loop having appended at least one pair.
		String params = sb.toString().substring(0,sb.toString().length()-1);
		
		// Only five values go into the body here, while eight names were signed.
		RequestParams parameters = new RequestParams();
		parameters.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		parameters.addBodyParameter("b_timestamp", timestrap);
		parameters.addBodyParameter("b_nonce", nonce);
		parameters.addBodyParameter("b_sign", MD5Util.MD5(params));
		
		parameters.addBodyParameter("StrMsgId", messageId);
		
		HttpClientUtils.deleteMessage(mContext, parameters, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showText(mContext, "请求失败");
				dismissLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// On code 0 the result is set and the screen closes; any other code just
					// dismisses the indicator and leaves the message shown.
					if(response.code == 0){
						setResult(1002);
						ToastUtil.showText(mContext, response.message);
						finish();
					}else{
						dismissLD();
					}
					// This still runs after finish(), because finish() does not return early, so a
					// new token is saved even on a successful delete.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLD();
				}
			}});
		
	}
	
	/**
	 * 标记消息已读
	 */
	private void markMessageRead() {
		// The indicator is shown while the read request is in flight.
		showLD();
		String nonce = random.nextInt(10)+"";
		Date date = new Date();

		String timestrap = sdfYear.format(date);
		
		List<String> parameter = new ArrayList<String>();
		parameter.add("b_app_id");
		parameter.add("b_token_id");
		parameter.add("b_timestamp");
		parameter.add("b_nonce");
		parameter.add("b_version");
		parameter.add("b_device_id");
		parameter.add("b_app_key");
		parameter.add("StrMsgId");
		
		List<String> newList = SortUtil.listSort(parameter);
		
		// 按排序后的参数名拼接签名串
		StringBuilder sb = new StringBuilder();
		for(String str:newList){
			if(str.equals("StrMsgId")){
				sb.append("StrMsgId"+"_"+messageId+"&");
			}else if(str.equals("b_app_id")){
				sb.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			}else if(str.equals("b_token_id")){
				sb.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(str.equals("b_timestamp")){
				sb.append("b_timestamp"+"_"+timestrap+"&");
			}else if(str.equals("b_nonce")){
				sb.append("b_nonce"+"_"+nonce+"&");
			}else if(str.equals("b_version")){
				sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			}else if(str.equals("b_device_id")){
				sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			}else if(str.equals("b_app_key")){
				sb.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			}
		}
		
		String params = sb.toString().substring(0,sb.toString().length()-1);
		
		RequestParams parameters = new RequestParams();
		parameters.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		parameters.addBodyParameter("b_timestamp", timestrap);
		parameters.addBodyParameter("b_nonce", nonce);
		parameters.addBodyParameter("b_sign", MD5Util.MD5(params));
		
		parameters.addBodyParameter("StrMsgId", messageId);
		
		HttpClientUtils.setMessageIsRead(mContext, parameters, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// dismissLD runs first, so the indicator is cleared even if parsing then throws.
				dismissLD();
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Only code 0 sets result 1002; a later successful delete sets the same code
					// again.
					if(response.code == 0){
						setResult(1002);
					}
					// A non-empty token_id replaces the stored token for later signed requests.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLD();
				}
			}});
		
	}
	
}
