/*
 * Dialog that asks for a phone number and an SMS code to confirm withdrawal signing. "Get code"
 * checks the phone field, sends a signed code request through getStoreMobileCode and starts a
 * 60-second countdown on the button. Confirm checks both fields and hands them to the
 * OnClickButtonListener, and cancel simply dismisses. The withdrawal type recolors the buttons
 * when it is 2 and is sent as getCashType in both the signature and the request body.
 */
package cn.cylelia.manager.getcash.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 *	提现签约验证弹窗
 *
 */
public class SignTipsDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	
	private OnClickButtonListener mOnClickButtonListener;
	
	private TextView tv_tips;
	private EditText et_phone;
	private EditText et_code;
	private TextView tv_getcode;		//获取验证码

	private TextView tv_btnLeft;
	private TextView tv_btnRight;

	/**
	 * Sent as CodeType in both the signed string and the request body.
	 */
	private String mCodeType = "19"; //请求验证码类型 
	private int mGetCashType;		//提现类型
	
	/**
	 * random supplies the nonce, and sdfYear formats the request timestamp as yyyyMMddHHmmss.
	 */
	private Random random = new Random();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	public SignTipsDialog(Context context, int getCashType) {
		super(context, R.style.common_dialog);
		mGetCashType = getCashType;
		mContext = context;
		
		setCanceledOnTouchOutside(true);
		
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	private void loadLayout(){
		setContentView(R.layout.dialog_sign_tips);

		tv_tips = (TextView)findViewById(R.id.tv_dialog_sign_tips);
		et_phone = (EditText)findViewById(R.id.et_dialog_sign_phone);
		et_code = (EditText)findViewById(R.id.et_dialog_sign_code);
		tv_getcode = (TextView)findViewById(R.id.tv_dialog_sign_get_code);	//获取验证码
		
		tv_btnLeft = (TextView)findViewById(R.id.dialogCommon_tv_btnLeft);
		tv_btnRight = (TextView)findViewById(R.id.dialogCommon_tv_btnRight);
		
		tv_getcode.setOnClickListener(this);
		tv_btnLeft.setOnClickListener(this);
		tv_btnRight.setOnClickListener(this);		

		//乐逃提现弹窗的渲染逻辑	
		if(2 == mGetCashType){	
			tv_btnLeft.setBackgroundResource(R.drawable.shape_yellow_round_text_bg);
			tv_btnLeft.setTextColor(Color.parseColor("#f6bb0b"));
			tv_btnRight.setBackgroundResource(R.drawable.bg_common_yellow);
			tv_btnRight.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	public void setContent(String content){
		tv_tips.setText(content);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//获取验证码 
		case R.id.tv_dialog_sign_get_code:
			String phone = et_phone.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				ToastUtil.showText(mContext, "请输入手机号");
				return;
			}
			
			// The request is sent and the countdown starts at once, whatever the server later
			// answers.
			getStoreMobileCode(phone);
			
			//开始计时 
			new CountDownTimer(60*1000, 1*1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					// Each second the button shows the whole seconds left, e.g. 59998 ms left
					// shows "(59)", and it stays disabled until onFinish resets it.
					tv_getcode.setText("重新发送("+millisUntilFinished/1000+")");
					tv_getcode.setEnabled(false);
				}
				
				@Override
				public void onFinish() {
					tv_getcode.setText("获取验证码");
					tv_getcode.setEnabled(true);
				}
			}.start();
			break;
			
		//取消
		case R.id.dialogCommon_tv_btnLeft:
			dismiss();
			break;
			
		//确认
		case R.id.dialogCommon_tv_btnRight:
			String newPhone = et_phone.getText().toString().trim();
			String mobilecode = et_code.getText().toString().trim();
			if(TextUtils.isEmpty(newPhone)){
				ToastUtil.showText(mContext, "请输入手机号");
				return;
			}
			if(TextUtils.isEmpty(mobilecode)){
				ToastUtil.showText(mContext, "请输入验证码");
				return;
			}
			
			// The dialog is not dismissed here, and the listener must already be registered; the
			// phone passed is re-read from the field, not the one used to request the code.
			mOnClickButtonListener.onClickSubmit(newPhone, mobilecode);
			break;
		}
	}
	
	//设置提交按钮监听器
	public SignTipsDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener){
		this.mOnClickButtonListener = onClickButtonListener;
		
		return this;
	}
	
	/**
	 * 获取验证码
	 */
	private void getStoreMobileCode(String phone) {
		
		// The nonce is a single digit from 0 to 9, and the same value goes into the signature and
		// the body.
		String randomStr = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> keys = new ArrayList<String>();
		keys.add("b_app_id");
		keys.add("b_token_id");
		keys.add("b_timestamp");
		keys.add("b_nonce");
		keys.add("b_version");
		keys.add("b_device_id");
		keys.add("b_app_key");
		keys.add("Mobile");
		keys.add("CodeType");
		keys.add("getCashType");
		
		// Signing follows the order returned by SortUtil.listSort, not the order the keys were
		// added above.
		List<String> list = SortUtil.listSort(keys);
		
		StringBuilder sb = new StringBuilder();
		// Each key becomes "name_value&", e.g. phone 12345678901 adds "Mobile_12345678901&"; app
		// id, app key, version and device id are signed but not added to the body below.
		for(String key : list){
			if(key.equals("b_app_id")){
				sb.append("b_app_id_YOUR_APP_ID&");
			}else if(key.equals("b_token_id")){
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			}else if(key.equals("b_timestamp")){
				sb.append("b_timestamp_" + timestamp + "&");
			}else if(key.equals("b_nonce")){
				sb.append("b_nonce_" + randomStr + "&");
			}else if(key.equals("b_version")){
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			}else if(key.equals("b_device_id")){
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			}else if(key.equals("b_app_key")){
				sb.append("b_app_key_YOUR_APP_KEY&");
			}else if(key.equals("Mobile")){
				sb.append("Mobile_" + phone + "&");
			}else if(key.equals("CodeType")){
				sb.append("CodeType_" + mCodeType + "&");
			}else if(key.equals("getCashType")){
				sb.append("getCashType_" + mGetCashType + "&");
			}
			
		}
		
		String str = sb.toString();
		// Drops the trailing '&', e.g. "a_1&b_2&" becomes "a_1&b_2", before MD5Util.MD5 produces
		// b_sign.
		String strSign = str.substring(0,str.length() - 1);
		
		RequestParams params = new RequestParams();
		// The token is read from SharePre again here, so it matches the signed value unless it
		// changes in between.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", randomStr);
		params.addBodyParameter("b_sign", MD5Util.MD5(strSign));
		params.addBodyParameter("Mobile", phone);
		params.addBodyParameter("CodeType", mCodeType);
		params.addBodyParameter("getCashType", String.valueOf(mGetCashType));
		
		HttpClientUtils.getStoreMobileCode(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> data) {
				String result = data.result;
				try {
					Response response = JSON.parseObject(result, Response.class);
					
					// The server's message is shown whether or not the code was sent.
					ToastUtil.showText(mContext, response.message);
					
					// A non-empty token_id in the reply replaces the stored one, so the next
					// signed request uses it.
					if(!TextUtils.isEmpty(response.token_id))
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					
				} catch (Exception e) {
					// An unparsable reply ends with the same "发送失败" toast as a network failure.
					ToastUtil.showText(mContext, "发送失败");
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtil.showText(mContext, "发送失败");
			}
			
		});
	}
	
	/**
	 * 提交按钮监听器
	 *
	 */
	public interface OnClickButtonListener {
		public void onClickSubmit(String phone, String code);
	}
}
