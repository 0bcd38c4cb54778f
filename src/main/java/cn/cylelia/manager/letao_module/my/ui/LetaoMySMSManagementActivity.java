/*
 * Shows a merchant's SMS package screen. It loads the remaining SMS count and two on/off
 * notification settings from the server, lets the user change either setting, and lets them buy
 * more SMS through a recharge dialog and a payment SDK. Every server call builds the same kind of
 * signed form: a fixed list of key names is sorted, each key becomes name_value, the pieces are
 * joined by '&', and the MD5 of that string is sent as b_sign along with the token, timestamp and
 * nonce. The stored token_id is read each time a request is built and replaced whenever a response
 * carries a new one. A successful payment posts a message to the handler, which reloads the
 * package data without the full-screen loading state.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.view.LetaoRechargeSmsDialog;
import cn.cylelia.manager.letao_module.my.bean.LetaoSMSManageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.custom.togglebuttonview.ToggleButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 莱陶 短信管理界面
 * */
public class LetaoMySMSManagementActivity extends BaseActivity implements
		View.OnClickListener, LoadingView.LoadingCallback {

	/**
	 * tvSurplusSMSNumber shows the remaining count with the "条" suffix and also acts as the button
	 * that opens the recharge dialog; tvSMSHandleRecord opens the record screen.
	 */
	private TextView tvSurplusSMSNumber, tvSMSHandleRecord;
	private ToggleButton togbtn_swtich, togbtn_overtime_nodelivery_sms_hint_swtich;
	private LoadingView loadingView;
	/**
	 * A new dialog is created on each tap of the count; buySmsPay dismisses it once the server
	 * accepts the order.
	 */
	private LetaoRechargeSmsDialog mRechargeSmsDialog;
	/**
	 * Holds the value the seckill toggle last asked for, "1" for on and "0" for off. It starts
	 * empty, is set by the toggle listener before each request, and is flipped back by
	 * revertSwitch when the change fails, so it keeps matching the toggle.
	 */
	private String SecKillOrderSmsSwitch="";
	/**
	 * Plays the same role for the overtime reminder toggle and setOvertimeSMSReminderSwitch.
	 */
	private String OvertimeSMSReminderSwitch="";
	
	/**
	 * Message 1001 is sent from the payment success callback. It reloads with isload false, so the
	 * count refreshes while the loading view stays hidden and the current content remains on
	 * screen.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1001){
				getLeTaoSMSPackageManage(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_my_smsmanagement);
		init();
	}

	/**
	 * Wires up the views and listeners, then starts the first load with isload true, so the
	 * loading view shows until handleResponse reports success or failure.
	 */
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("短信管理");
		tvSurplusSMSNumber = (TextView) findViewById(R.id.tv_surplus_sms_number);
		tvSMSHandleRecord = (TextView) findViewById(R.id.tv_sms_handle_record);
		togbtn_swtich = (ToggleButton) findViewById(R.id.seckill_order_sms_swtich);
		togbtn_overtime_nodelivery_sms_hint_swtich = (ToggleButton) findViewById(R.id.overtime_nodelivery_sms_hint_swtich);
		loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
		loadingView.setLoadCallback(this);

		tvSMSHandleRecord.setOnClickListener(this);
		tvSurplusSMSNumber.setOnClickListener(this);
		initListener();
		getLeTaoSMSPackageManage(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_surplus_sms_number:
			mRechargeSmsDialog =new LetaoRechargeSmsDialog(mContext);
			mRechargeSmsDialog.setOnClickButtonListener(new LetaoRechargeSmsDialog.OnClickButtonListener() {
				@Override
				public void onClickButtonPay(String paywayText, String smsMoneyText) {
					// The dialog hands back the pay way first and the amount second, while
					// buySmsPay takes the price first; the arguments are swapped here on purpose
					// to match.
					buySmsPay(smsMoneyText, paywayText);
				}
			}).show();
			break;
		case R.id.tv_sms_handle_record:
			// Opens the record screen without any extras.
			startActivity(new Intent(this, LetaoSMSHandleRecordActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void initListener() {

		// Each change stores the new value in the field before sending the request, because the
		// request builder reads the field rather than taking the value as an argument.
		togbtn_swtich.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					SecKillOrderSmsSwitch="1";
					setSecKillOrderSmsSwitch( false);
				} else {
					SecKillOrderSmsSwitch="0";
					setSecKillOrderSmsSwitch( false);
				}
			}
		});
		
		togbtn_overtime_nodelivery_sms_hint_swtich
		.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					OvertimeSMSReminderSwitch="1";
					setOvertimeSMSReminderSwitch( false);
				} else {
					OvertimeSMSReminderSwitch="0";
					setOvertimeSMSReminderSwitch( false);
				}
			}
		});
	}

	/**
	 * Only "1" turns a toggle on and only "0" turns it off; any other value, null included, leaves
	 * the toggle as it is. A null VO comes from a parse or network failure and puts the loading
	 * view into its failure state, which offers a reload through onClickReload.
	 */
	private void handleResponse(LetaoSMSManageVO data) {
		if(data!=null){
			if("1".equals(data.SecKillOrderSmsSwitch)){
				togbtn_swtich.setToggleOn();
			}else if("0".equals(data.SecKillOrderSmsSwitch)){
				togbtn_swtich.setToggleOff();
			}
			if("1".equals(data.OvertimeSMSReminderSwitch)){
				togbtn_overtime_nodelivery_sms_hint_swtich.setToggleOn();
			}else if("0".equals(data.OvertimeSMSReminderSwitch)){
				togbtn_overtime_nodelivery_sms_hint_swtich.setToggleOff();
			}
			tvSurplusSMSNumber.setText(data.SmsNum+"条");
			loadingView.loadSuccess();
		}else{
			loadingView.loadFailedsetContent();
		}
	}
	
	// payType: 3 = WeChat Pay, 1 = Alipay
	private void pay(PayInfo payInfo, int payType) {
		// Payment stays null for any other payType; the callers in this class pass only 3 or 1.
		Payment payment = null;
		if (payType == 3) {
			payment = getPayment(3);
		} else if (payType == 1) {
			payment = getPayment(1);
		}
		// On success the user sees a toast and message 1001 refreshes the count. On failure the
		// SDK's message is shown and nothing is retried.
		PaymentManager.getInstance().invokePay(payment, payInfo, new PaymentManager.PaymentResultListener() {
			@Override
			public void onPaySuccess(PayInfo payInfo) {
				ToastUtil.showText(mContext, "支付成功");
				mHandler.sendEmptyMessage(1001);
			}

			@Override
			public void onPayFail(PayInfo payInfo, int code, String msg) {
				ToastUtil.showText(mContext, msg);
			}
		});
	}

	/**
	 * Pay type 3 gives WXPay and 1 gives Alipay. The activity is attached only when a payment
	 * object was actually created.
	 */
	private Payment getPayment(int payType) {
		Payment payment = null;
		if (payType == 3) {
			payment = new WXPay();
		} else if (payType == 1) {
			payment = new Alipay();
		}
		if (payment != null) {
			payment.setActivity(this);
		}

		return payment;
	}

	/**
	 * Shared by all four request builders. random supplies a one-digit nonce from 0 to 9, and
	 * sdfYear formats the current local time as fourteen digits running from year to second.
	 */
	private Random random = new Random();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * 购买短信付款
	 * */
	private void buySmsPay(String smsPrice, final String payWay) {

		// The nonce and timestamp made here must be the same values sent in the body, or they will
		// not match what was signed.
		String nonce = ""+ random.nextInt(10);
		Date d = new Date();
		final String timestamp = sdfYear.format(d);
		List<String> lit = new ArrayList<String>();
		lit.add("b_app_id");
		lit.add("b_token_id");
		lit.add("b_timestamp");
		lit.add("b_nonce");
		lit.add("b_version");
		lit.add("b_device_id");
		lit.add("b_app_key");
		lit.add("smsPrice");
		lit.add("payWay");
		
		// Sorting makes the signature follow a fixed key order, which SortUtil decides. The order
		// of the add calls above does not matter.
		List<String> listsort = SortUtil.listSort(lit);

		StringBuilder tempStrBuilder = new StringBuilder();
		// Each sorted key appends name_value&; for example, smsPrice "10" appends "smsPrice_10&".
		// A key that matches no branch adds nothing.
		for (String names : listsort) {
			if (names.equals("b_app_id")) {
				tempStrBuilder.append("b_app_id_YOUR_APP_ID&");
			}else if (names.equals("b_token_id")) {
				tempStrBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext)
								.getValue("token_id", "") + "&");
			} else if (names.equals("b_timestamp")) {
				tempStrBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (names.equals("b_nonce")) {
				tempStrBuilder.append("b_nonce_" + nonce + "&");
			} else if (names.equals("b_version")) {
				tempStrBuilder.append("b_version_" + AppConfig.APP_VERSION
						+ "&");
			} else if (names.equals("b_device_id")) {
				tempStrBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID
						+ "&");
			} else if (names.equals("b_app_key")) {
				tempStrBuilder.append("b_app_key_YOUR_APP_KEY&");
			}else if (names.equals("smsPrice")) {
				tempStrBuilder.append("smsPrice_"+smsPrice+"&");
			}else if (names.equals("payWay")) {
				tempStrBuilder.append("payWay_"+payWay+"&");
			}
		}

		String tempSign = tempStrBuilder.toString();
		// Removes the trailing '&', so "a_1&b_2&" becomes "a_1&b_2". This needs at least one piece
		// to have been appended, because substring throws on an empty string.
		String suijiStr = tempSign.substring(0, tempSign.length() - 1);

		// Only the token, timestamp, nonce, sign and the business fields go into the body here.
		// The app id, version, device id and app key enter the signature only.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(suijiStr));

		params.addBodyParameter("smsPrice", smsPrice);
		params.addBodyParameter("payWay", payWay);

		// showLD and dismissLD come from BaseActivity; the progress display opened in onStart is
		// closed in both outcomes.
		HttpClientUtils.buySmsPay(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resinfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "buySmsPay=="+resinfo.result);

					Response rs = JSON.parseObject(resinfo.result,
							Response.class);
					// Code 0 means the order was accepted, and data holds the payment details
					// parsed into PayInfo. payWay "1" maps to pay type 3 (WXPay) and any other
					// value maps to 1 (Alipay); for example, payWay "2" goes to Alipay.
					if (rs.code == 0) {
						mRechargeSmsDialog.dismiss();
						PayInfo payInfo = JSON.parseObject(rs.data, PayInfo.class);
						if("1".equals(payWay)){
							pay(payInfo, 3);
						}else{
							pay(payInfo, 1);
						}
					} else {
						ToastUtil.showText(mContext, rs.message);
					}
					
					// The server can return a new token_id, which is stored so the next request
					// signs and sends it. This runs whether or not the code was 0.
					if (!TextUtils.isEmpty(rs.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", rs.token_id);
					}
				} catch (Exception e) {
					// Any exception while parsing the response or starting the payment shows the
					// generic network error toast.
					ToastUtil.showText(mContext, "网络异常");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常");
			}
		});
	}
	
	/**
	 * 获取莱套短信套餐管理和详细信息
	 * */
	private void getLeTaoSMSPackageManage(final boolean isload) {

		// Signs the request the same way buySmsPay does, but with only the seven common keys and
		// no business fields.
		String nonce = ""+ random.nextInt(10);
		Date d = new Date();
		final String timestamp = sdfYear.format(d);
		List<String> lit = new ArrayList<String>();
		lit.add("b_app_id");
		lit.add("b_token_id");
		lit.add("b_timestamp");
		lit.add("b_nonce");
		lit.add("b_version");
		lit.add("b_device_id");
		lit.add("b_app_key");

		List<String> listsort = SortUtil.listSort(lit);

		StringBuilder tempStrBuilder = new StringBuilder();
		for (String names : listsort) {
			if (names.equals("b_app_id")) {
				tempStrBuilder.append("b_app_id_YOUR_APP_ID&");
			}else if (names.equals("b_token_id")) {
				tempStrBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext)
								.getValue("token_id", "") + "&");
			} else if (names.equals("b_timestamp")) {
				tempStrBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (names.equals("b_nonce")) {
				tempStrBuilder.append("b_nonce_" + nonce + "&");
			} else if (names.equals("b_version")) {
				tempStrBuilder.append("b_version_" + AppConfig.APP_VERSION
						+ "&");
			} else if (names.equals("b_device_id")) {
				tempStrBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID
						+ "&");
			} else if (names.equals("b_app_key")) {
				tempStrBuilder.append("b_app_key_YOUR_APP_KEY&");
			}
		}

		String tempSign = tempStrBuilder.toString();
		String signSource = tempSign.substring(0, tempSign.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

		HttpClientUtils.letaoSMSPackageManage(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// isload is true on the first load and on reload. It is false when the handler
				// calls after a payment, so the existing content is not replaced by the loading
				// state.
				if(isload){
					loadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> resinfo) {
				try {
					LogUtil.e("myapp", "getLeTaoSMSPackageManage=="+resinfo.result);

					Response rs = JSON.parseObject(resinfo.result,
							Response.class);
					// rs.code is not checked here. A response whose data does not parse yields
					// null or an exception, and both paths end in handleResponse(null).
					LetaoSMSManageVO resdata = JSON.parseObject(rs.data, LetaoSMSManageVO.class);
					handleResponse(resdata);

					if (!TextUtils.isEmpty(rs.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", rs.token_id);
					}
				} catch (Exception e) {
					handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handleResponse(null);
			}
		});
	}
	
	
	/**
	 * 设置秒杀订单是否短信通知商家
	 * */
	private void setSecKillOrderSmsSwitch(boolean isload) {
		// The signature and the body both carry the SecKillOrderSmsSwitch value that the toggle
		// listener stored just before this call.
		String nonce = ""+ random.nextInt(10);
		Date d = new Date();
		final String timestamp = sdfYear.format(d);
		List<String> lit = new ArrayList<String>();
		lit.add("b_app_id");
		lit.add("b_token_id");
		lit.add("b_timestamp");
		lit.add("b_nonce");
		lit.add("b_version");
		lit.add("b_device_id");
		lit.add("b_app_key");
		lit.add("SecKillOrderSmsSwitch");

		List<String> listsort = SortUtil.listSort(lit);

		StringBuilder tempStrBuilder = new StringBuilder();
		for (String names : listsort) {
			if (names.equals("b_app_id")) {
				tempStrBuilder.append("b_app_id_YOUR_APP_ID&");
			}else if (names.equals("b_token_id")) {
				tempStrBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext)
								.getValue("token_id", "") + "&");
			} else if (names.equals("b_timestamp")) {
				tempStrBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (names.equals("b_nonce")) {
				tempStrBuilder.append("b_nonce_" + nonce + "&");
			} else if (names.equals("b_version")) {
				tempStrBuilder.append("b_version_" + AppConfig.APP_VERSION
						+ "&");
			} else if (names.equals("b_device_id")) {
				tempStrBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID
						+ "&");
			} else if (names.equals("b_app_key")) {
				tempStrBuilder.append("b_app_key_YOUR_APP_KEY&");
			} else if (names.equals("SecKillOrderSmsSwitch")) {
				tempStrBuilder.append("SecKillOrderSmsSwitch_" + SecKillOrderSmsSwitch
						+ "&");
			}
		}

		String tempSign = tempStrBuilder.toString();
		String signSource = tempSign.substring(0, tempSign.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("SecKillOrderSmsSwitch", ""+SecKillOrderSmsSwitch);

		HttpClientUtils.setSecKillOrderSmsSwitch(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resinfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "setSecKillOrderSmsSwitch=="+resinfo.result);
					Response rs = JSON.parseObject(resinfo.result,
							Response.class);
					// The server's message is shown for every response that parses, whether the
					// change was accepted or refused.
					ToastUtil.showText(mContext, rs.message);
					// A non-zero code means the server refused the change, so the toggle and the
					// field both go back to their previous value.
					if (rs.code != 0) {
						SecKillOrderSmsSwitch = revertSwitch(togbtn_swtich, SecKillOrderSmsSwitch);
					}
					if (!TextUtils.isEmpty(rs.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", rs.token_id);
					}
				} catch (Exception e) {
					SecKillOrderSmsSwitch = revertSwitch(togbtn_swtich, SecKillOrderSmsSwitch);
					ToastUtil.showText(mContext, "网络异常");
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				SecKillOrderSmsSwitch = revertSwitch(togbtn_swtich, SecKillOrderSmsSwitch);
				ToastUtil.showText(mContext, "网络异常");
			}
		});
	}

	/**
	 * Sets a switch back after its change failed or was refused, and returns the value it shows again.
	 */
	private String revertSwitch(ToggleButton toggle, String value) {
		// Any value other than "1", including "" and "0", counts as off and turns the toggle back
		// on. For example, value "1" sets the toggle off and returns "0", which the caller stores
		// back into the field.
		if ("1".equals(value)) {
			toggle.setToggleOff();
			return "0";
		}
		toggle.setToggleOn();
		return "1";
	}
	
	
	
	/**
	 * 设置超过发货时长未发货商品 提交MDS短信提示买家
	 * */
	private void setOvertimeSMSReminderSwitch(final boolean isload) {
		// Mirrors setSecKillOrderSmsSwitch, using the OvertimeSMSReminderSwitch field and its own
		// toggle.
		String nonce = ""+ random.nextInt(10);
		Date d = new Date();
		final String timestamp = sdfYear.format(d);
		List<String> lit = new ArrayList<String>();
		lit.add("b_app_id");
		lit.add("b_token_id");
		lit.add("b_timestamp");
		lit.add("b_nonce");
		lit.add("b_version");
		lit.add("b_device_id");
		lit.add("b_app_key");
		lit.add("OvertimeSMSReminderSwitch");

		List<String> listsort = SortUtil.listSort(lit);

		StringBuilder tempStrBuilder = new StringBuilder();
		for (String names : listsort) {
			if (names.equals("b_app_id")) {
				tempStrBuilder.append("b_app_id_YOUR_APP_ID&");
			}else if (names.equals("b_token_id")) {
				tempStrBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext)
								.getValue("token_id", "") + "&");
			} else if (names.equals("b_timestamp")) {
				tempStrBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (names.equals("b_nonce")) {
				tempStrBuilder.append("b_nonce_" + nonce + "&");
			} else if (names.equals("b_version")) {
				tempStrBuilder.append("b_version_" + AppConfig.APP_VERSION
						+ "&");
			} else if (names.equals("b_device_id")) {
				tempStrBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID
						+ "&");
			} else if (names.equals("b_app_key")) {
				tempStrBuilder.append("b_app_key_YOUR_APP_KEY&");
			} else if (names.equals("OvertimeSMSReminderSwitch")) {
				tempStrBuilder.append("OvertimeSMSReminderSwitch_" + OvertimeSMSReminderSwitch
						+ "&");
			}
		}

		String tempSign = tempStrBuilder.toString();
		String signSource = tempSign.substring(0, tempSign.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("OvertimeSMSReminderSwitch", ""+OvertimeSMSReminderSwitch);

		HttpClientUtils.setOvertimeSMSReminderSwitch(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resinfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "setOvertimeSMSReminderSwitch=="+resinfo.result);
					Response rs = JSON.parseObject(resinfo.result,
							Response.class);
					// The server's message is shown for every parsed response; a non-zero code
					// then reverts the overtime toggle and its field together.
					ToastUtil.showText(mContext, rs.message);
					if (rs.code != 0) {
						OvertimeSMSReminderSwitch = revertSwitch(togbtn_overtime_nodelivery_sms_hint_swtich, OvertimeSMSReminderSwitch);
					}
					if (!TextUtils.isEmpty(rs.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", rs.token_id);
					}
				} catch (Exception e) {
					dismissLD();
					OvertimeSMSReminderSwitch = revertSwitch(togbtn_overtime_nodelivery_sms_hint_swtich, OvertimeSMSReminderSwitch);
					ToastUtil.showText(mContext, "网络异常");
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				// A network failure treats the change as not applied, so the toggle and the field
				// go back to their previous value.
				OvertimeSMSReminderSwitch = revertSwitch(togbtn_overtime_nodelivery_sms_hint_swtich, OvertimeSMSReminderSwitch);
				ToastUtil.showText(mContext, "网络异常");
			}
		});
	}
	
	@Override
	public void onClickReload() {
		// Called by the loading view from its failure state. It repeats the first load with isload
		// true so the loading view shows again.
		getLeTaoSMSPackageManage(true);
	}
}
