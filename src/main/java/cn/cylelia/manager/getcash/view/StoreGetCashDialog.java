/*
 * Asks for an SMS verification code to confirm a withdrawal for a phone number fixed at
 * construction, then passes phone, code and code type to a listener. The constructor stores phone,
 * code type and withdrawal type before loadLayout, which needs them to fill the phone label and
 * style the submit button. Tapping the get-code view posts a request signed the same way as in the
 * bank-account dialog and starts a 60-second countdown. Tapping submit checks only that a code was
 * typed. setOnClickButtonListener must be called before submit is tapped, because submit calls the
 * listener directly.
 */
package cn.cylelia.manager.getcash.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import cn.cylelia.manager.utils.LogUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * "电脑屏幕--乐淘提现dialog"
 */
@SuppressLint("SimpleDateFormat")
public class StoreGetCashDialog extends Dialog implements View.OnClickListener {


    private boolean isBackAvailable = true;
    private TextView tv_submit;
    private TextView tv_getcode;
    private TextView tv_phone;
    private EditText et_code;
    private OnClickButtonListener mOnClickButtonListener;

    public interface OnClickButtonListener {
        /**
         * Gets the constructor's phone and type unchanged, plus the trimmed code.
         */
        void onClickSubmit(String phone, String code, String type);
    }

    private String mPhone = "";
    private String mType = "";
    /**
     * Withdrawal type; 2 gives the submit button the yellow selector background, and its string
     * form is signed and posted as getCashType.
     */
    private int getCashType;

    /**
     * 获取验证码用到的参数
     */
    private Random random = new SecureRandom();
    /**
     * Formats b_timestamp for each code request as a 14-digit local time string, year down to
     * second.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private Context mContext;
    /**
     * @param context
     * @param isBackAvailable "是否允许返回键关闭"
     * @param phone  "手机号"
     * @param type "获取验证码的type"
     */
	public StoreGetCashDialog(Context context, boolean isBackAvailable, String phone, String type, int getCashType) {
        // Fields are assigned before loadLayout because it formats mPhone into the label and reads
        // getCashType.
        super(context, R.style.common_dialog);
        this.getCashType = getCashType;
        this.mType = type;
        this.mPhone = phone;
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

	public StoreGetCashDialog(Context context, String phone, String type, int getCashType) {
        this(context, true, phone, type, getCashType);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_store_get_cash);
        tv_phone = (TextView) findViewById(R.id.tv_dialog_letao_refund_phone);
        et_code = (EditText) findViewById(R.id.et_dialog_letao_refund_code);
        tv_getcode = (TextView) findViewById(R.id.tv_dialog_letao_refund_getcode);
        tv_getcode.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_letao_refund_submit);
        tv_submit.setOnClickListener(this);
        // The close icon is hidden, so the dialog is closed by outside touch (when allowed), the
        // back key or the caller.
        findViewById(R.id.iv_dialog_close).setVisibility(View.GONE);

        //设置手机号
        try {
        	// Any exception from formatting is swallowed, leaving the label as the layout defines
        	// it.
        	tv_phone.setText(StringUtil.getFormattedPhone(mPhone));
		} catch (Exception e) {
		}
        if(2 == getCashType){
        	tv_submit.setBackgroundResource(R.drawable.sel_bg_common_yellow);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_dialog_close:
			dismiss();
			break;
        case R.id.tv_dialog_letao_refund_getcode://获取验证码
			// The request is sent and the countdown started in the same tap, without waiting for
			// the response.
			getStoreMobileCode();
			//重新发送
			new CountDownTimer(60000,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Whole seconds are shown by integer division, so 30900 ms gives 30; the view
					// stays disabled until onFinish.
					tv_getcode.setText("重新发送(" + millisUntilFinished / 1000+ ")");
					tv_getcode.setEnabled(false);
				}
				@Override
				public void onFinish() {
					tv_getcode.setText("获取验证码");
					tv_getcode.setEnabled(true);
				}
			}.start();
			break;
        case R.id.tv_letao_refund_submit://提交提现
        	String code = et_code.getText().toString().trim();
        	// Only the trimmed code is checked for emptiness; phone and type come from the
        	// constructor.
        	if(TextUtils.isEmpty(code)){
        		ToastUtil.showText(mContext, "请输入验证码");
        	}else{
        		mOnClickButtonListener.onClickSubmit(mPhone, code, mType);
        	}
        	break;
        default:
            break;
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public StoreGetCashDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }
    
    /**
     * 发送验证码
     */
    private void getStoreMobileCode(){
    	/**手机号码**/
		String mobile = mPhone;
		// The sign is built as in the bank-account dialog, with mType used as CodeType.
		String getCashType = String.valueOf(this.getCashType);
		/**加密需要的参数**/
		String b_app_id = "YOUR_APP_ID";
		// nextInt(10) gives a single-digit nonce, 0 to 9.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		String b_app_key = "YOUR_APP_KEY";
		/**手机、平台识别码**/
		String b_device_id = DeviceUtil.DEVICE_ID;
		/**登录密钥**/
		String b_token_id =  SharePre.getInstance(mContext).getValue("token_id", "");
		/**平台版本**/
		String b_version = AppConfig.APP_VERSION;
		/**加密需要的参数**/
		List<String> list = new ArrayList<String>();  
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("Mobile");
		list.add("CodeType");
		list.add("getCashType");
		// The names are used in the order SortUtil.listSort returns, and each adds "name_value&";
		// that order fixes the hashed string.
		list = SortUtil.listSort(list);
		StringBuilder stringBuilder = new StringBuilder();
		for (String string : list) {
			if (string.equals("b_app_id")) {
				stringBuilder.append("b_app_id_"+b_app_id+"&");
			}else if (string.equals("b_token_id")) {
				stringBuilder.append("b_token_id_"+b_token_id+"&");
			}else if (string.equals("b_timestamp")) {
				stringBuilder.append("b_timestamp_"+b_timestamp+"&");
			}else if (string.equals("b_nonce")) {
				stringBuilder.append("b_nonce_"+b_nonce+"&");
			}else if (string.equals("b_version")) {
				stringBuilder.append("b_version_"+b_version+"&");
			}else if (string.equals("b_device_id")) {
				stringBuilder.append("b_device_id_"+b_device_id+"&");
			}else if (string.equals("b_app_key")) {
				stringBuilder.append("b_app_key_"+b_app_key+"&");
			}else if (string.equals("Mobile")) {
				stringBuilder.append("Mobile_"+mobile+"&");
			}else if (string.equals("CodeType")) {
				stringBuilder.append("CodeType_"+mType+"&");
			}else if (string.equals("getCashType")) {
				stringBuilder.append("getCashType_"+getCashType+"&");
			}
		}
		// Drops the final & before hashing, so "CodeType_1&getCashType_2&" becomes
		// "CodeType_1&getCashType_2"; the app id, key, version and device id are signed but not
		// posted.
		String b_sign = MD5Util.MD5(stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));
		//请求获取验证码
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", b_token_id);
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("Mobile", mobile);
		params.addBodyParameter("CodeType", mType);
		params.addBodyParameter("getCashType", String.valueOf(this.getCashType));
		
		HttpClientUtils.getStoreMobileCode(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Logs the server's message before toasting it; a body that fails to parse
					// shows 发送失败 instead.
					LogUtil.e("myapp","getStoreMobileCode=="+response.message);
					ToastUtil.showText(mContext, response.message);
					// A non-empty token_id in the reply replaces the stored one, which later
					// signed requests read from SharePre.
					if (!TextUtils.isEmpty(response.token_id)) {
						//保存token
						SharePre.getInstance(mContext).setValue("token_id",	response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "发送失败");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure only shows a toast; the countdown keeps running.
				ToastUtil.showText(mContext, "发送失败");
			}
		});
    }
}
