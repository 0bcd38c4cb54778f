/*
 * Runs a screen that registers a new member. It collects a phone number, SMS code, password
 * entered twice, name, email and QQ, checks the required fields, and posts them through
 * HttpClientUtils. Tapping the send-code button starts a 60-second countdown that disables it,
 * then requests an SMS code for the phone. Each request builds a signature string from a sorted
 * list of parameter names, hashes it with MD5, and sends it with the same timestamp and nonce used
 * to build it. A successful registration whose response code is 0 closes the screen with a
 * slide-down animation.
 */
package cn.cylelia.manager.letao_module.my.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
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

/**
 * 添加新会员View(乐淘)
 */

public class LetaoAddStoreMemberActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_phone;
	private EditText et_code;
	private EditText et_password;
	private EditText et_password_too;
	private EditText et_name;
	private EditText et_email;
	private EditText et_qq;
	/**
	 * Doubles as the countdown label, so the timer below rewrites its text, color and enabled
	 * state.
	 */
	private TextView tv_send_code;

	/**
	 * One timer per screen: 60000 ms in total, ticking every 1000 ms, so the label counts down
	 * from about 59 to 0.
	 */
	private TimeCount timeCount =  new TimeCount(60000, 1000);
	/**
	 * Supplies the per-request nonce, a single digit from 0 to 9.
	 */
	private Random random = new Random();

	/**
	 * Formats the request time as 14 digits (yyyyMMddHHmmss) for b_timestamp; the same string goes
	 * into both the signature and the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_add_store_member);
		init();
	}

	private void init(){
		et_phone = (EditText) findViewById(R.id.et_add_store_member_phone);
		et_code = (EditText) findViewById(R.id.et_add_store_member_code);
		et_password = (EditText) findViewById(R.id.et_add_store_member_password);
		et_password_too = (EditText) findViewById(R.id.et_add_store_member_password_too);
		et_name = (EditText) findViewById(R.id.et_add_store_member_name);
		et_email = (EditText) findViewById(R.id.et_add_store_member_email);
		et_qq = (EditText) findViewById(R.id.et_add_store_member_qq);
		tv_send_code = (TextView) findViewById(R.id.tv_add_store_member_send_code);
		tv_send_code.setOnClickListener(this);
		findViewById(R.id.tv_letao_add_store_member_submit).setOnClickListener(this);
		findViewById(R.id.iv_letao_add_store_member_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Submit, send-code and close are the only views given this listener in init.
		switch(v.getId()){
			case R.id.iv_letao_add_store_member_close :
				finish();
				overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
				break;
			case R.id.tv_letao_add_store_member_submit :
				String phone = et_phone.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				String password = et_password.getText().toString().trim();
				String passwordConfirm = et_password_too.getText().toString().trim();
				String name = et_name.getText().toString().trim();
				String email = et_email.getText().toString().trim();
				String qq = et_qq.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showText(mContext, "请输入手机号");
					return;
				}
				// Only the length is checked, so any 11 characters pass, digits or not.
				if (phone.length() != 11) {
					ToastUtil.showText(mContext, "请输入11位手机号");
					return;
				}
				if (TextUtils.isEmpty(code)) {
					ToastUtil.showText(mContext, "请输入验证码");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					ToastUtil.showText(mContext, "请输入密码");
					return;
				}
				// An empty confirmation gets the same mismatch message as a different one.
				if (TextUtils.isEmpty(passwordConfirm)) {
					ToastUtil.showText(mContext, "密码不一致");
					return;
				} else if (!passwordConfirm.equals(password)) {
					ToastUtil.showText(mContext, "密码不一致");
					return;
				}
				if (TextUtils.isEmpty(name)) {
					ToastUtil.showText(mContext, "请输入您的姓名");
					return;
				}
				// Passes the confirmation rather than the first entry, which is the same text once
				// the check above has passed. Email and QQ are optional and may be empty.
				addNewLeTaoUser(phone, code, passwordConfirm, name, email, qq);
				break;
			case R.id.tv_add_store_member_send_code :
				// Reuses the phone variable declared in the submit case, since switch cases share
				// one scope.
				phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showText(mContext, "请输入手机号");
					return;
				}
				if (phone.length() != 11) {
					ToastUtil.showText(mContext, "请输入11位手机号");
					return;
				}
				// The countdown starts before the request is sent; if the request fails, onFailure
				// in sendCodeData cancels it and restores the label.
				timeCount.start();
				//发送验证码
				sendCodeData(phone);
				break;
		}
	}

	/**
	 * An inner class, not a static one, so it can reach tv_send_code and the activity's resources.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			tv_send_code.setText(R.string.get_vcode);
			tv_send_code.setTextColor(getResources().getColor(R.color.color_f6bb0b));
			tv_send_code.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Integer division truncates, so 59400 ms left shows as 59 in the send_vcode_again
			// format.
			tv_send_code.setText(getString(R.string.send_vcode_again, millisUntilFinished / 1000));
			tv_send_code.setTextColor(getResources().getColor(R.color.c_666666));
			tv_send_code.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks so the callbacks no longer update the label after the screen is gone.
		timeCount.cancel();
		super.onDestroy();
	}

	/**
	 * Signs and posts the registration. The signature covers 13 names, including app id, version,
	 * device id and key, which this body does not add itself.
	 */
	private void addNewLeTaoUser(String phone, String code, String password, String name, String email, String qq){
		// Both the signature and the body carry this value, so it is generated once per call.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sdfYear.format(date);
		List<String> params = new ArrayList<>();
		params.add("b_app_id");
		params.add("b_token_id");
		params.add("b_timestamp");
		params.add("b_nonce");
		params.add("b_version");
		params.add("b_device_id");
		params.add("b_app_key");
		params.add("mobile");
		params.add("vcode");
		params.add("newpassword");
		params.add("nickname");
		params.add("email");
		params.add("qq");

		// Segment order in the signature follows whatever SortUtil.listSort returns, not the order
		// of the add calls above.
		params = SortUtil.listSort(params);
		StringBuilder builder = new StringBuilder();
		for (String str : params) {
			if (str.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				// The token is read from SharePre with an empty default, so a missing token still
				// yields the segment "b_token_id_".
				builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				builder.append("b_timestamp_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				builder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("mobile")) {
				builder.append("mobile_" + phone + "&");
			} else if (str.equals("vcode")) {
				builder.append("vcode_" + code + "&");
			} else if (str.equals("newpassword")) {
				builder.append("newpassword_" + password + "&");
			} else if (str.equals("nickname")) {
				builder.append("nickname_" + name + "&");
			} else if (str.equals("email")) {
				builder.append("email_" + email + "&");
			} else if (str.equals("qq")) {
				builder.append("qq_" + qq + "&");
			}
		}
		// Drops the trailing '&' left by the last segment, e.g. "...&qq_123&" becomes
		// "...&qq_123". The builder always holds at least one segment here, so length minus one is
		// never negative.
		String signValue = builder.toString().substring(0, builder.toString().length() - 1);

		RequestParams paramsBody = new RequestParams();
		paramsBody.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));  //该值可能为空
		paramsBody.addBodyParameter("b_timestamp", timeStamp);
		paramsBody.addBodyParameter("b_nonce", b_nonce);
		// Hashes the joined string with MD5Util; the exact letters and numbers sent must match
		// those signed, which is why the values are reused.
		paramsBody.addBodyParameter("b_sign", MD5Util.MD5(signValue));

		paramsBody.addBodyParameter("mobile", phone);
		paramsBody.addBodyParameter("vcode", code);
		paramsBody.addBodyParameter("newpassword", password);
		paramsBody.addBodyParameter("nickname", name);
		paramsBody.addBodyParameter("email", email);
		paramsBody.addBodyParameter("qq", qq);

		// The loading indicator is shown in onStart and dismissed in both onSuccess and onFailure.
		HttpClientUtils.addNewLeTaoUser(mContext, paramsBody, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try{
					LogUtil.e("myapp", "addNewLeTaoUser==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// The server message is shown whatever the code is; only code 0 closes the
					// screen. A parse exception is caught and ignored, leaving the screen open
					// with no message.
					if (response.code == 0) {
						finish();
						overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
					}
				}catch (Exception e){
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On a network failure only the loader is hidden; the form keeps its input so it
				// can be sent again.
				dismissLD();
			}
		});

	}


	/**
	 * 发送短信验证码
	 */
	private void sendCodeData(String phone) {
		// Same signing scheme as addNewLeTaoUser, reduced to the seven common names plus mobile.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sdfYear.format(date);
		List<String> params = new ArrayList<>();
		params.add("b_app_id");
		params.add("b_token_id");
		params.add("b_timestamp");
		params.add("b_nonce");
		params.add("b_version");
		params.add("b_device_id");
		params.add("b_app_key");
		params.add("mobile");

		params = SortUtil.listSort(params);
		StringBuilder builder = new StringBuilder();

		for (String str : params) {
			if (str.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				builder.append("b_timestamp_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				builder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("mobile")) {
				builder.append("mobile_" + phone + "&");
			}
		}

		// Eight segments joined by '&'; the trailing separator is cut off the same way as in
		// registration.
		String signValue = builder.toString().substring(0, builder.toString().length() - 1);

		RequestParams paramsBody = new RequestParams();
		paramsBody.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));  //该值可能为空
		paramsBody.addBodyParameter("b_timestamp", timeStamp);
		paramsBody.addBodyParameter("b_nonce", b_nonce);
		paramsBody.addBodyParameter("b_sign", MD5Util.MD5(signValue));

		paramsBody.addBodyParameter("mobile", phone);

		// Posts to the send-code endpoint; the countdown is already running at this point.
		HttpClientUtils.sendCode(mContext, paramsBody, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try{
					// The server message is shown on any parsed response, even a rejected one, and
					// the countdown keeps running.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
				}catch (Exception e){
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				// Calling cancel alone does not fire onFinish, so it is called by hand to
				// re-enable the button and restore its text and color at once.
				timeCount.cancel();
				timeCount.onFinish();
				ToastUtil.showText(mContext, "获取验证码失败");
			}
		});
	}
}
