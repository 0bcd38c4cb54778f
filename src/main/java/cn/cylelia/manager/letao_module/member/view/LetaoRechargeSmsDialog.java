/*
 * Shows a dialog that loads SMS packages from the server, lists them with the current remaining
 * count, and lets the user pick one and choose one of two pay buttons. The constructor calls
 * loadLayout, which wires the views and starts buySmsList at once. buySmsList signs the request
 * with an MD5 over name_value pairs. On success handleRequstData fills the list. On failure the
 * LoadingView shows its failed state, and its reload callback runs the same request again.
 * onItemClick and onClick share the selection state kept in mBeans and mPayMoney, and a pay button
 * hands the chosen price to the registered listener.
 */
package cn.cylelia.manager.letao_module.member.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.adapter.LetaoRechargeSmsAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoSmsInfoVO;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LetaoRechargeSmsDialog extends Dialog implements View.OnClickListener,
		LoadingView.LoadingCallback, LetaoRechargeSmsAdapter.OnLetaoRechargeSmsAdapterListener {

	/**
	 * Set in the constructor and used to decide whether a touch outside the dialog cancels it; the
	 * one-argument constructor passes true.
	 */
	private boolean isBackAvailable = true;

	private Context mContext;
	private ListView lv_content;
	private TextView tv_sms_left_num;
	private LetaoRechargeSmsAdapter smsAdapter;
	/**
	 * Packages shown in the list; handleRequstData replaces it with the server's list, and
	 * onItemClick sets check marks on these same objects the adapter holds.
	 */
	private List<LetaoSmsInfoVO.ListSmsInfoBean> mBeans = new ArrayList<LetaoSmsInfoVO.ListSmsInfoBean>();
	/**
	 * Price of the chosen package; it stays empty until onItemClick runs, and both pay buttons
	 * only show a toast while it is empty.
	 */
	private String mPayMoney = "";

	public LetaoRechargeSmsDialog(Context context) {
		this(context, true);
	}

	public LetaoRechargeSmsDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_activity_dialog);
		this.mContext = context;
		this.isBackAvailable = isBackAvailable;
		this.setCanceledOnTouchOutside(isBackAvailable);
		// loadLayout also sends the first request, so loading starts as soon as the dialog is
		// constructed, even before show().
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	// 加载布局
	private void loadLayout() {
		setContentView(R.layout.dialog_letao_recharge_sms);
		findViewById(R.id.iv_dialog_close).setOnClickListener(this);
		lv_content = (ListView) findViewById(R.id.lv_dialog_letao_recharge_sms_content);
		tv_sms_left_num = (TextView) findViewById(R.id.tv_dialog_letao_recharge_sms_left_num);
		// loadingView must be assigned before buySmsList runs at the end of this method, because
		// the request's onStart uses it.
		loadingView = (LoadingView) findViewById(R.id.loadingview_common);
		loadingView.setLoadCallback(this);
		findViewById(R.id.dialog_letao_recharge_sms_pay_wx).setOnClickListener(
				this);
		findViewById(R.id.dialog_letao_recharge_sms_pay_ali)
				.setOnClickListener(this);
		buySmsList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_dialog_close:
			dismiss();
			break;
		case R.id.dialog_letao_recharge_sms_pay_wx:
			// This button passes the pay-way code "1" and the other passes "0". The listener is
			// called with no null check, so setOnClickButtonListener must be called before a pay
			// button is tapped with a package chosen.
			if (TextUtils.isEmpty(mPayMoney)) {
				ToastUtil.showText(mContext, "请选择短信包");
			} else {
				mOnClickButtonListener.onClickButtonPay("1", mPayMoney);
			}
			break;
		case R.id.dialog_letao_recharge_sms_pay_ali:
			if (TextUtils.isEmpty(mPayMoney)) {
				ToastUtil.showText(mContext, "请选择短信包");
			} else {
				mOnClickButtonListener.onClickButtonPay("0", mPayMoney);
			}

			break;
		default:
			break;
		}
	}

	// 监听接口
	private OnClickButtonListener mOnClickButtonListener;

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public LetaoRechargeSmsDialog setOnClickButtonListener(
			OnClickButtonListener onClickButtonListener) {
		this.mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	public interface OnClickButtonListener {
		// 充值去支付按钮
		void onClickButtonPay(String payWayPush, String smsPrice);
	}

	// 重新加载
	@Override
	public void onClickReload() {
		// Called by the LoadingView after a failed load; it repeats the whole signed request with
		// a new nonce and timestamp.
		buySmsList();
	}

	private LoadingView loadingView;

	@Override
	public void onItemClick(LetaoSmsInfoVO.ListSmsInfoBean bean) {

		// Items are matched by smsDescribe, not by identity, so every item with the tapped
		// description is checked and all others are cleared. For example, tapping the second of
		// three distinct packages leaves isCheck as 0, 1, 0.
		mPayMoney = bean.smsPrice;
		for (LetaoSmsInfoVO.ListSmsInfoBean vo : mBeans) {
			if (vo.smsDescribe.equals(bean.smsDescribe)) {
				vo.isCheck = 1;
			} else {
				vo.isCheck = 0;
			}
		}
		// Redraws the rows so the new check marks appear.
		smsAdapter.notifyDataSetChanged();
	}

	// 随机数字
	private Random random = new SecureRandom();
	
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");


	private void buySmsList() {
		// nextInt(10) gives a single digit from 0 to 9.
		final String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		// The yyyyMMddHHmmss pattern gives a 14-digit local-time string.
		final String b_timestamp = sdfYear.format(date);
		// Names of the fields that go into the signature; the loop below matches each name and
		// writes it as name_value&.
		final List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		// The signature text follows the order that SortUtil.listSort returns, so changing the
		// list or the sort changes the signed text and its MD5.
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : listSort) {
			if (str.equals("b_app_id"))
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			if (str.equals("b_token_id"))
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			if (str.equals("b_timestamp"))
				sb.append("b_timestamp_" + b_timestamp + "&");
			if (str.equals("b_nonce"))
				sb.append("b_nonce_" + b_nonce + "&");
			if (str.equals("b_version"))
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			if (str.equals("b_device_id"))
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			if (str.equals("b_app_key"))
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
		}
		// Drops the trailing ampersand left by the last entry, so "b_nonce_7&b_version_2&" becomes
		// "b_nonce_7&b_version_2".
		String signStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		// The timestamp and nonce sent here are the same locals used in the signature. The app id,
		// version, device id and app key are signed but not added to this body.
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signStr));
		// onStart shows the loading state; onSuccess either fills the list or, like onFailure,
		// switches the view to its failed state.
		HttpClientUtils.buySmsList(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				loadingView.loading();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "buySmsList==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// The payload is the data field of the outer Response, parsed a second time;
					// an exception from either parse or from handleRequstData lands in the catch.
					LetaoSmsInfoVO smsInfoVO = JSON.parseObject(response.data, LetaoSmsInfoVO.class);
					handleRequstData(smsInfoVO);
					// A non-empty token_id in the reply replaces the stored one. It is saved only
					// after the list is handled, so a handling error keeps the old token.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id",
								response.token_id);
					}
				} catch (Exception e) {
					loadingView.loadFailedsetContent();
				}
			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				loadingView.loadFailedsetContent();
			}

		});
	}

	/**
	 * Builds a new adapter on every successful load, so a reload resets all check marks to the
	 * server's data; mPayMoney is not cleared here and keeps any earlier choice.
	 */
	private void handleRequstData(LetaoSmsInfoVO vo) {
		tv_sms_left_num.setText("现有条数：" + vo.nowSmsNum + "条");
		mBeans = vo.listSmsInfo;
		smsAdapter = new LetaoRechargeSmsAdapter(mContext, mBeans);
		smsAdapter.setOnItemListener(LetaoRechargeSmsDialog.this);
		lv_content.setAdapter(smsAdapter);
		loadingView.loadSuccess();
	}

}
