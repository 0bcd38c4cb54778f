/*
 * Resets an account password using an SMS verification code. The user-name field's text watcher
 * copies the text into the phone field when it is a phone number. The code button checks for an
 * 11-character phone, starts a 60-second countdown that disables the button, and calls
 * sendCodeData. Submit checks the name, the code and the matching passwords, then calls
 * forgetPwdData. Each request signs its parameters: names are sorted by SortUtil, written as
 * name_value pieces joined by '&', MD5-hashed and sent as b_sign along with the token, timestamp,
 * nonce and business fields. A response code of 0 on the reset closes the screen.
 */
package cn.cylelia.manager.module.common.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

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

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

	/**
	 * et_password is the confirmation entry that is compared with et_new_password.
	 */
	private EditText et_phone, et_code, et_new_password, et_password;
	/**
	 * Source for the text watcher; phone-number text typed here is copied into et_phone.
	 */
	private EditText et_uname; // 用户名
	private TextView btn_code;
	/**
	 * 60 000 ms total with 1 000 ms ticks: the button shows the whole seconds left and becomes
	 * enabled again after a minute.
	 */
	private TimeCount timeCount = new TimeCount(60000,1000);
	
	private Random random = new Random();
	/**
	 * Produces the 14-digit year-to-second b_timestamp value in the device's default time zone.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	private String phoneNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_reset_password);
		// The optional "phone_num" extra prefills the user-name field.
		phoneNum = getIntent().getStringExtra("phone_num");
		init();
	}
	
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("重置密码");
		
		et_uname = (EditText) findViewById(R.id.et_rtpd_uname);
		et_uname.addTextChangedListener(this);
		et_phone = (EditText) findViewById(R.id.et_rtpd_phone);
		if (phoneNum != null) {
			// The watcher was registered above, so this setText also triggers afterTextChanged and
			// can copy the value into et_phone.
			et_uname.setText(phoneNum);
		}
		et_code = (EditText) findViewById(R.id.et_rtpd_code);
		et_new_password = (EditText) findViewById(R.id.et_rtpd_new_password);
		et_password = (EditText) findViewById(R.id.et_rtpd_password);
		
		btn_code = (TextView) findViewById(R.id.tv_rtpd_btn_code);
		btn_code.setOnClickListener(this);
		findViewById(R.id.tv_rtpd_btn_submit).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_rtpd_btn_code:
			// 发送验证码
			String phoneNum = et_phone.getText().toString();
			if(TextUtils.isEmpty(phoneNum)){
				ToastUtil.showText(mContext, "请输入手机号");
			} else if (phoneNum.length() != 11) {
				ToastUtil.showText(mContext, "请输入有效的手机号");
			} else {
				// The countdown starts before the request; onFailure cancels it and restores the
				// button.
				timeCount.start();
				sendCodeData(phoneNum);
			}
			break;
		case R.id.tv_rtpd_btn_submit:
			// 提交
			hideSoftInputFromWindow();
			String phone_phone = et_phone.getText().toString();
			String phone_uname = et_uname.getText().toString();
			String phone_code = et_code.getText().toString();
			String phone_new_password = et_new_password.getText().toString();
			String phone_password = et_password.getText().toString();
			// Checks run in order and stop at the first failure, showing one toast.
			if(TextUtils.isEmpty(phone_uname)){
				ToastUtil.showText(mContext, "请输入用户名");
			} else if(TextUtils.isEmpty(phone_code)){
				ToastUtil.showText(mContext, "请输入验证码");
			} else if(TextUtils.isEmpty(phone_new_password)){
				ToastUtil.showText(mContext, "请输入新密码");
			} else if(!phone_new_password.equals(phone_password)) {
				ToastUtil.showText(mContext, "密码不一致");
			} else {
				// 忘记密码
				forgetPwdData(phone_phone,phone_uname,phone_code,phone_new_password);
			}
			break;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit to the user name is tested; a match overwrites the phone field with the same
		// text.
		if (StringUtil.isPhoneNumber(s.toString())) {
			et_phone.setText(s.toString());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops ticks that would otherwise update btn_code after destroy.
		timeCount.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Runs when the minute ends, and is also called directly by sendCodeData's failure
			// path.
			btn_code.setText(R.string.get_vcode);
			btn_code.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// e.g. 45 300 ms left gives 45 as the seconds argument of send_vcode_again.
			btn_code.setText(getString( R.string.send_vcode_again,(millisUntilFinished / 1000)));
			btn_code.setEnabled(false);
		}
	}
	
	/**
	 * 忘记密码
	 * @param phone
	 * @param username
	 * @param vcode
	 * @param newpassword
	 */
	private void forgetPwdData(String phone, String username, String vcode, String newpassword) {
		// 产生随机数
		final String nonceNum = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		// 上传参数签名
		List<String> paramList = new ArrayList<String>();
		paramList.add("b_app_id");
		paramList.add("b_token_id");
		paramList.add("b_timestamp");
		paramList.add("b_nonce");
		paramList.add("b_version");
		paramList.add("b_device_id");
		paramList.add("b_app_key");
		paramList.add("mobile");
		paramList.add("loginname");
		paramList.add("vcode");
		paramList.add("newpassword");
		// SortUtil fixes the order in which the pieces are joined, so the same inputs give the
		// same signed string.
		List<String> sortParamList = SortUtil.listSort(paramList);
		StringBuilder builder = new StringBuilder();
		for (String info : sortParamList) {
			if (info.equals("b_app_id")) {
				// b_app_id, b_version, b_device_id and b_app_key go into the signed string, but
				// are not added as body parameters.
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (info.equals("b_token_id")) {
				builder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (info.equals("b_timestamp")) {
				builder.append("b_timestamp_"+timestamp+"&");
			} else if (info.equals("b_nonce")) {
				builder.append("b_nonce_"+nonceNum+"&");
			} else if (info.equals("b_version")) {
				builder.append("b_version_"+AppConfig.APP_VERSION+"&");
			} else if (info.equals("b_device_id")) {
				builder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			} else if (info.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (info.equals("mobile")) {
				builder.append("mobile_"+phone+"&");
			} else if (info.equals("loginname")) {
				builder.append("loginname_"+username+"&");
			} else if (info.equals("vcode")) {
				builder.append("vcode_"+vcode+"&");
			} else if (info.equals("newpassword")) {
				builder.append("newpassword_"+newpassword+"&");
			} 
		}
		// Drops the trailing '&' after the last piece, e.g. "a_1&b_2&" becomes "a_1&b_2".
		String value = builder.toString().substring(0,builder.toString().length()-1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonceNum);
		// The signature is the MD5 of the joined string, computed from the same timestamp and
		// nonce that are sent alongside it.
		params.addBodyParameter("b_sign", MD5Util.MD5(value));
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("loginname", username);
		params.addBodyParameter("vcode", vcode);
		params.addBodyParameter("newpassword", newpassword);
		
		// showLD/dismissLD bracket the request; a response that fails to parse is ignored without
		// a toast.
		HttpClientUtils.forgetPwd(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					final Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// Code 0 closes the screen; any other code keeps it open with the server's
					// message shown.
					if (response.code == 0) {
						finish();
					}
				} catch (Exception e) {}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}
	
	/**
	 * 获取验证码数据
	 * @param phone
	 */
	private void sendCodeData(String phone) {
		// 产生随机数
		final String nonceNum = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		// 上传参数签名
		List<String> paramList = new ArrayList<String>();
		paramList.add("b_app_id");
		paramList.add("b_token_id");
		paramList.add("b_timestamp");
		paramList.add("b_nonce");
		paramList.add("b_version");
		paramList.add("b_device_id");
		paramList.add("b_app_key");
		paramList.add("mobile");
		// Same signing scheme as forgetPwdData, with mobile as the only business field.
		List<String> sortParamList = SortUtil.listSort(paramList);
		StringBuilder builder = new StringBuilder();
		for (String info : sortParamList) {
			if (info.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (info.equals("b_token_id")) {
				builder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (info.equals("b_timestamp")) {
				builder.append("b_timestamp_"+timestamp+"&");
			} else if (info.equals("b_nonce")) {
				builder.append("b_nonce_"+nonceNum+"&");
			} else if (info.equals("b_version")) {
				builder.append("b_version_"+AppConfig.APP_VERSION+"&");
			} else if (info.equals("b_device_id")) {
				builder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			} else if (info.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (info.equals("mobile")) {
				builder.append("mobile_"+phone+"&");
			} 
		}
		String value = builder.toString().substring(0,builder.toString().length()-1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonceNum);
		params.addBodyParameter("b_sign", MD5Util.MD5(value));
		params.addBodyParameter("mobile", phone);
		
		HttpClientUtils.sendCode(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					final Response response = JSON.parseObject(responseInfo.result, Response.class);
					// The server message is shown, but the countdown keeps running after a
					// successful send.
					ToastUtil.showText(mContext, response.message);
				} catch (Exception e) {}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				// Cancelling and then calling onFinish directly resets the button text and enabled
				// state at once instead of waiting out the minute.
				timeCount.cancel();
				timeCount.onFinish();
				ToastUtil.showText(mContext, "获取验证码失败");
			}
		});
	}
	
}
