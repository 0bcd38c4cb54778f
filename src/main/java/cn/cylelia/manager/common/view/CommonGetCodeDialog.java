/*
 * Shows a centered dialog with a formatted phone number, a code field, a send button and a submit
 * button. Tapping send calls sendCommonSetCode to post a signed request and starts a 60-second
 * countdown that keeps the send button disabled. Tapping submit checks the typed code and passes
 * phone, code and code type to the OnClickButtonListener, which must be set before the user can
 * submit. The token_id stored in SharePre is read when signing and overwritten when a send
 * response carries a new one, so each send uses the token left by the previous one.
 */
package cn.cylelia.manager.common.view;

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
 * 弹出获取验证码框
 *
 */
public class CommonGetCodeDialog extends Dialog implements View.OnClickListener {

	/** 上下文 */
	private Context mContext;
	/** 是否支持返回键 */
	private boolean isBackAvailable = true;
	/** 点击事件 */
	private OnClickButtonListener mOnClickButtonListener;

	/** 手机号 **/
	private TextView tv_phone;
	/** 验证码 **/
	private EditText et_code;
	/** 获取验证码 **/
	private TextView tv_getcode;
	/** 提交 **/
	private TextView tv_submit;

	/** 手机号 */
	private String mPhone = "";
	/** 验证码类型 */
	private String mCodeType = "";

	/**
	 * Supplies the per-request nonce in sendCommonSetCode.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the request time as 14 digits of local time, from year down to seconds; the same
	 * string is both signed and posted.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/** 来源类型 */
	private int mFromType;

	public CommonGetCodeDialog(Context context, boolean isBackAvailable,
			String phone,String codeType, int mFromType) {
		super(context, R.style.common_dialog);
		// Fields are assigned before loadLayout because loadLayout reads mPhone to fill the phone
		// view.
		this.mFromType = mFromType;
		this.mCodeType = codeType;
		this.mPhone = phone;
		this.mContext = context;
		this.isBackAvailable = isBackAvailable;
		// Outside-touch cancel follows the isBackAvailable flag; this class does not override key
		// handling, so the flag has no other effect here.
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	public CommonGetCodeDialog(Context context, String phone,String codeType,
			int mFromType) {
		// Defaults to cancelling on outside touch.
		this(context, true, phone,codeType, mFromType);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_common_get_code);

		tv_phone = (TextView) this
				.findViewById(R.id.tv_dialog_letao_refund_phone);
		et_code = (EditText) this
				.findViewById(R.id.et_dialog_letao_refund_code);
		tv_getcode = (TextView) this
				.findViewById(R.id.tv_dialog_letao_refund_getcode);
		tv_getcode.setOnClickListener(this);
		tv_submit = (TextView) this
				.findViewById(R.id.tv_letao_refund_submit);
		tv_submit.setOnClickListener(this);
		this.findViewById(R.id.iv_dialog_close).setVisibility(View.GONE);

		// If StringUtil.getFormattedPhone throws on a number it cannot format, the raw number is
		// shown instead.
		try {
			tv_phone.setText(StringUtil.getFormattedPhone(mPhone));
		} catch (Exception e) {
			tv_phone.setText(mPhone);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialog_close:
			dismiss();
			break;
		case R.id.tv_dialog_letao_refund_getcode:
			sendCommonSetCode();
			@SuppressWarnings("unused")
			CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					tv_getcode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
					tv_getcode.setEnabled(false);
				}

				@Override
				public void onFinish() {
					tv_getcode.setText("获取验证码");
					tv_getcode.setEnabled(true);
				}
			}.start();
			break;
		case R.id.tv_letao_refund_submit:
			// The text is trimmed, so input made only of spaces counts as empty and is refused
			// with a toast.
			String code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showText(mContext, "请输入验证码");
				return;
			}
			// The dialog stays open after submit; nothing in this method dismisses it.
			mOnClickButtonListener.onClickSubmit(mPhone,code,mCodeType);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置点击按钮事件
	 * 
	 * @param listener
	 * @return
	 */
	public CommonGetCodeDialog setOnClickButtonListener(
			OnClickButtonListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}

	public interface OnClickButtonListener {
		void onClickSubmit(String phone,String code,String codeType);
	}
	
	
	/** 发送验证码，参数按名称排序后拼接并签名 */
	private void sendCommonSetCode() {
		// nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, which is sent as decimal text.
		String nonce = random.nextInt(Integer.MAX_VALUE) + "";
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
		list.add("mobile");
		list.add("codetype");
		// Entries are appended in the order SortUtil.listSort returns, so the signature depends on
		// that order as well as on the values.
		List<String> listSort = SortUtil.listSort(list);

		StringBuilder sb = new StringBuilder();
		// Each name becomes name_value&; for example, codetype with the value 1 appends
		// codetype_1&.
		for (String str : listSort) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue(
								"token_id", "") + "&");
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
			} else if (str.equals("mobile")) {
				sb.append("mobile_" + mPhone + "&");
			} else if (str.equals("codetype")) {
				sb.append("codetype_" + mCodeType + "&");
			}
		}
		// Drops the final '&', so the entries a_1& and b_2& become a_1&b_2. The list always holds
		// nine names, so the builder is never empty here.
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);

		// Only token, timestamp, nonce, sign, mobile and code type go into the body here; app id,
		// version, device id and app key are signed but not added by this method.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue(
						"token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		// b_sign is the MD5 of the joined string, and the timestamp and nonce posted alongside it
		// are the same values that were signed.
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("mobile", mPhone);
		params.addBodyParameter("codetype", mCodeType);

		HttpClientUtils.sendCommonSetCode(mContext,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showText(mContext, "发送失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A body that fastjson cannot parse into Response throws, and the catch shows
					// the generic failure toast.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// A non-empty token_id replaces the stored one, so the next send signs and
					// posts the new token; an empty one leaves the old token in place.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "发送失败");
				}
			}
		});
	}

}
