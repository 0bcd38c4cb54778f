/*
 * Shows a centered dialog in which a store user requests an SMS verification code for a given
 * phone and then submits the typed code. Tapping the get-code view sends a signed request through
 * HttpClientUtils.getStoreMobileCode and starts a 60-second countdown. Submitting passes the
 * phone, the code and the fixed code type "12" to the registered listener. A token_id returned by
 * the server replaces the one stored in SharePre, so later requests sign and send the new token.
 */
package cn.cylelia.manager.letao_manage_module.home.view;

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
 * 乐淘门店获取验证码弹出层
 */
public class LetaoStoreGetCodeDialog extends Dialog implements View.OnClickListener {
	/**
	 * Used only for setCanceledOnTouchOutside in the constructor; this class has no back-key
	 * handling.
	 */
	private boolean isBackAvailable = true;
	private OnClickButtonListener mOnClickButtonListener;

	// 验证码
	private EditText et_code;
	// 获取验证码
	private TextView tv_getcode;

	// 提示标题
	private TextView tv_title;

	private Context mContext;
	/**
	 * Sent as Mobile in the request and handed back in the submit callback.
	 */
	private String mPhone = "";
	/**
	 * Sent and signed as isoldstore.
	 */
	private String mType = "";
	private Random random = new Random();
	/**
	 * Produces a 14-digit local time string, year through seconds; the same value is signed and
	 * sent as b_timestamp.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Defaults isBackAvailable to true.
	 */
	public LetaoStoreGetCodeDialog(Context context,  String phone ,String type) {
		this(context, true,phone,type);
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 * @param isBackAvailable
	 *            点击返回键和对话框外部，是否可以取消
	 */
	public LetaoStoreGetCodeDialog(Context context, boolean isBackAvailable, String phone ,String type) {
		super(context, R.style.common_activity_dialog);

		mType = type;
		mPhone = phone;
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);

		// Binds the view fields, so setTitle can be called right after construction.
		loadLayout();

		getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 加载布局，获取控件
	 */
	private void loadLayout() {
		// 布局
		setContentView(R.layout.dialog_letao_store_get_code);

		// 控件
		tv_title = (TextView) findViewById(R.id.tv_letao_store_get_code_title);
		et_code = (EditText) findViewById(R.id.et_dialog_letao_refund_code);
		tv_getcode = (TextView) findViewById(R.id.tv_dialog_letao_refund_getcode);

		// 监听
		tv_getcode.setOnClickListener(this);
		findViewById(R.id.tv_letao_refund_submit).setOnClickListener(this);
		findViewById(R.id.iv_dialog_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The request is fired before the timer starts, and the countdown runs whatever the
			// request outcome.
			case R.id.tv_dialog_letao_refund_getcode:
				getStoreMobileCode();
				new CountDownTimer(60000, 1000) {
					@Override
					public void onFinish() {
						tv_getcode.setText("获取验证码");
						tv_getcode.setEnabled(true);
					}

					@Override
					public void onTick(long millisUntilFinished) {
						// Integer division truncates, so 59400 ms remaining shows 59.
						tv_getcode.setText("重新发送(" + String.valueOf(millisUntilFinished / 1000) + ")");
						// Disabled on every tick so the view cannot be tapped again until onFinish
						// re-enables it.
						tv_getcode.setEnabled(false);
					}
				}.start();
				break;
			case R.id.iv_dialog_close:
				dismiss();
				break;
			case R.id.tv_letao_refund_submit:
				// Trimmed, so input that is only whitespace counts as empty, shows the toast and
				// returns early.
				String code = et_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)){
					ToastUtil.showText(mContext,"请输入验证码");
					return;
				}
				// Uses the same code type "12" that was used to request the code.
				mOnClickButtonListener.onClickSubmit(mPhone,code,"12");
				break;
		}

	}

	/**
	 * 设置标题
	 *
	 * @param content
	 * @return
	 */
	public LetaoStoreGetCodeDialog setTitle(String content) {
		// Unlike the bank dialog, empty input clears the title.
		if (!TextUtils.isEmpty(content)) {
			tv_title.setText(content);
		}else{
			tv_title.setText("");
		}
		return this;
	}

	/**
	 * 设置提交按钮的点击回调
	 *
	 * @param onClickButtonListener
	 * @return
	 */
	public LetaoStoreGetCodeDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		this.mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	/**
	 * 获取验证码
	 */
	private void getStoreMobileCode() {
		// A single digit from 0 to 9, used both in the signature and in the body.
		String ranOnce = String.valueOf(random.nextInt(10));
		Date curDate = new Date(System.currentTimeMillis());
		String timestamp = sdfYear.format(curDate);
		List<String> mList = new ArrayList<String>();
		mList.add("b_app_id");
		mList.add("b_token_id");
		mList.add("b_timestamp");
		mList.add("b_nonce");
		mList.add("b_version");
		mList.add("b_device_id");
		mList.add("b_app_key");
		mList.add("Mobile");
		mList.add("CodeType");
		mList.add("isoldstore");
		// Names are ordered by SortUtil.listSort before signing, so the signature follows that
		// order, not insertion order.
		mList = SortUtil.listSort(mList);
		StringBuilder builder = new StringBuilder();
		// Each of the ten names has a branch and appends "name_value&", so the builder is never
		// empty here.
		for (String item : mList) {
			if (item.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (item.equals("b_token_id")) {
				builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (item.equals("b_timestamp")) {
				builder.append("b_timestamp_" + timestamp + "&");
			} else if (item.equals("b_nonce")) {
				builder.append("b_nonce_" + ranOnce + "&");
			} else if (item.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (item.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (item.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (item.equals("Mobile")) {
				builder.append("Mobile_" + mPhone + "&");
			}else if (item.equals("CodeType")) {
				builder.append("CodeType_" + "12"+ "&");
			} else if (item.equals("isoldstore")) {
				builder.append("isoldstore_" + mType + "&");
			}
		}

		// Drops the trailing '&', e.g. "a_1&b_2&" becomes "a_1&b_2", and the result is hashed with
		// MD5Util.MD5 for b_sign.
		String sighString = builder.toString().substring(0, builder.toString().length() - 1);
		RequestParams params = new RequestParams();
		// Only seven fields go into the body; app id, version, device id and app key are part of
		// the signature but not sent here.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", ranOnce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sighString));
		params.addBodyParameter("Mobile", mPhone);
		params.addBodyParameter("CodeType", "12");
		params.addBodyParameter("isoldstore", mType);

		HttpClientUtils.getStoreMobileCode(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The server message is shown whether or not the code was sent. A parse
					// failure shows the generic failure toast.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// The stored token is replaced only when the response carries a non-empty one.
					if (!TextUtils.isEmpty(response.token_id)) {
						// token_id存储起来
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception mException) {
					ToastUtil.showText(mContext, "发送失败");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network or HTTP failures show the same toast as a parse failure.
				ToastUtil.showText(mContext, "发送失败");
			}
		});
	}

	// 提交按钮点击回调方法
	public interface OnClickButtonListener {
		/**
		 * Called with the phone, the trimmed non-empty code and the type "12".
		 */
		void onClickSubmit(String phone, String code, String codeType);
	}
}
