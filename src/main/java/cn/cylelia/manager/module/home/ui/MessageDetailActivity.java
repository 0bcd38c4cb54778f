/*
 * Shows one message passed in through the launching Intent, marks it read on the server as soon as
 * the screen opens, and deletes it when the title bar's right button is tapped. Both requests
 * build a signature the same way: parameter names are sorted, each is paired with its value, and
 * the joined string is hashed with MD5Util. Each response may carry a new token_id, which is saved
 * to SharePre so the next request signs and sends it. The caller learns the outcome through
 * setResult, with code 0 after a successful read and code 1 after a successful delete.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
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

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each request takes random.nextInt(10), so the nonce is always a single digit from "0" to
	 * "9".
	 */
	private Random random = new SecureRandom();
	/**
	 * Produces a 14-digit timestamp from year down to second with no separators; one formatted
	 * string is used for both the signature and the body, so the two always match.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	
	/**
	 * Text and id come from the Intent extras "content" and "id"; id is signed, sent as StrMsgId
	 * and returned to the caller.
	 */
	private String content;
	private String id;
	
	/**
	 * A later setResult replaces an earlier one, so after a delete the caller sees only code 1
	 * with "messageId", not code 0 with "msgId".
	 */
	private int result_isRead_code = 0;
	private int result_delete_code = 1;
	
	private TextView tv_message_detail;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		
		// The extras are read before the read request starts, because that request signs and sends
		// id.
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		id = intent.getStringExtra("id");
		
		//标记消息已读
		setMessageIsRead();
		
		init();
	}

	/**
	 * 标记已读
	 */
	private void setMessageIsRead(){
		// The read request is asynchronous; init() runs right after it, so the views are set up
		// long before the callback can fire.
		String nonce = random.nextInt(10) + "";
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

		// The signature follows whatever order SortUtil.listSort returns, and the server must
		// rebuild it in that order, so a new parameter has to be added both to this list and to
		// the loop below.
		List<String> newList = SortUtil.listSort(parameter);

		// 按排序后的参数名拼接签名串
		StringBuilder sb = new StringBuilder();
		// Each name is appended as name_value&, for example "b_nonce_7&"; a name matching no
		// branch adds nothing.
		for (String str : newList) {
			if (str.equals("StrMsgId")) {
				sb.append("StrMsgId" + "_" + id + "&");
			} else if (str.equals("b_app_id")) {
				sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id"
						+ "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp" + "_" + timestrap + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			}
		}

		// Drops the final '&'; this assumes the loop appended at least one pair, otherwise
		// substring(0, -1) throws.
		String params = sb.toString().substring(0, sb.toString().length() - 1);

		// Only token, timestamp, nonce, sign and StrMsgId go into the body here, although eight
		// names were signed.
		RequestParams parameters = new RequestParams();
		parameters.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		parameters.addBodyParameter("b_timestamp", timestrap);
		parameters.addBodyParameter("b_nonce", nonce);
		parameters.addBodyParameter("b_sign", MD5Util.MD5(params));

		parameters.addBodyParameter("StrMsgId", id);

		HttpClientUtils.setMessageIsRead(mContext, parameters,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							// Only server code 0 reports the read back to the caller.
							if(response.code == 0){
								Intent intent = new Intent();
								intent.putExtra("msgId", id);
								setResult(result_isRead_code, intent);
							}
							// A non-empty token_id replaces the stored one, so the next request
							// signs with the new value.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							// Reached when the body cannot be parsed into Response.
							ToastUtil.showText(mContext, "请求失败");
						}
					}
				});
	}
	
	/**
	 * 删除消息
	 */
	private void deleteMessage() {

		String nonce = random.nextInt(10) + "";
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
		for (String str : newList) {
			if (str.equals("StrMsgId")) {
				sb.append("StrMsgId" + "_" + id + "&");
			} else if (str.equals("b_app_id")) {
				sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id"
						+ "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp" + "_" + timestrap + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			}
		}

		String params = sb.toString().substring(0, sb.toString().length() - 1);

		RequestParams parameters = new RequestParams();
		parameters.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		parameters.addBodyParameter("b_timestamp", timestrap);
		parameters.addBodyParameter("b_nonce", nonce);
		parameters.addBodyParameter("b_sign", MD5Util.MD5(params));

		parameters.addBodyParameter("StrMsgId", id);

		HttpClientUtils.deleteMessage(mContext, parameters,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed delete closes the screen without setting a delete result; any
						// read result set earlier still stands.
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							// The token is saved before the code is checked, so it is kept even
							// when the delete is refused.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
							ToastUtil.showText(mContext, response.message);

							// Only code 0 returns the delete result and closes the screen;
							// otherwise the server's message toast is all the user sees.
							if (response.code == 0) {
								Intent intent = new Intent();
								intent.putExtra("messageId", id);
								setResult(result_delete_code, intent);
								finish();
							}

						} catch (Exception e) {
							ToastUtil.showText(mContext, "请求失败");
							e.printStackTrace();
						}
					}
				});

	}
	
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("消息详情");
		ImageView ivMore=((ImageView) findViewById(R.id.titlebarCommon_iv_btnRight));
		ivMore.setImageResource(R.drawable.ic_titlebar_common_delete);
		ivMore.setVisibility(View.VISIBLE);
		ivMore.setOnClickListener(this);
		
		tv_message_detail = (TextView) findViewById(R.id.tv_message_detail);
		// The leading full-width spaces indent the first line of the text.
		tv_message_detail.setText("　　"+content);
	}

	@Override
	public void onClick(View v) {
		// Left title button closes the screen; right button deletes at once, with no confirmation.
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
			
		case R.id.titlebarCommon_iv_btnRight:
			deleteMessage();
			break;

		default:
			break;
		}
	}

}
