/*
 * Shows a parcel list that can be filtered and paged, and runs pickup, refuse, return and
 * pickup-code actions on single parcels. It also lets the user buy SMS credit when an action
 * reports that credit is needed. Filter state lives in the m-prefixed fields, which only change on
 * pop-up selections, while getExpressListData reads them each time it builds a request and
 * handleResponse either replaces or extends mBeans depending on mStartNum. Every request signs its
 * fields the same way: a sorted key list, joined as key_value& pairs, with the trailing ampersand
 * cut off and the result MD5-hashed into b_sign. Each success callback saves a returned token_id
 * for the next signature.
 */
package cn.cylelia.manager.module.couriermanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.push.receiver.MyPushReceiver;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.view.LetaoRechargeSmsDialog;
import cn.cylelia.manager.module.common.ui.ShowBigImageActivity;
import cn.cylelia.manager.module.couriermanager.adapter.PackageManageAdapter;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;
import cn.cylelia.manager.module.couriermanager.bean.PackageBtnVO;
import cn.cylelia.manager.module.couriermanager.bean.PackageResultVO;
import cn.cylelia.manager.module.couriermanager.bean.PackageVO;
import cn.cylelia.manager.module.couriermanager.view.PackageStorageDialog;
import cn.cylelia.manager.module.couriermanager.view.SelectDatePop;
import cn.cylelia.manager.module.couriermanager.view.SelectPackageManagerLeftPop;
import cn.cylelia.manager.module.couriermanager.view.SelectPackagePop;
import cn.cylelia.manager.module.couriermanager.view.numberpicker.TakePackageDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 快递管理
 */
public class PackageManagerActivity extends BaseActivity implements
		View.OnClickListener, SelectPackagePop.OnPopListener, SelectDatePop.OnPopListener,
		SelectPackageManagerLeftPop.setOnSelectPackageLeftPopListener,
		PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback,
		PackageManageAdapter.OnPackageManageAdapterListener {
	private RelativeLayout titlbar_bg;
	private RelativeLayout rela_package;
	private RelativeLayout rela_date;
	private RelativeLayout rela_select_package;
	private RelativeLayout rela_select_package_manager_left;
	private TextView tv_choose_package, tv_package;
	private ImageView iv_package;
	private ImageView iv_date;
	private TextView tv_date;

	private EditText et_search;
	private TextView btn_search;

	private List<PackageVO> mBeans = new ArrayList<PackageVO>();
	private PackageManageAdapter mAdpater;

	private LoadingView loadingView;

	private PullToRefreshGridView gv_content;
	private SelectPackagePop packagePop;

	/**
	 * Filter values sent with every list request; mStatus comes from the status pop-up, mCategory
	 * from the category pop-up, mTimeStr from the date pop-up and mKeyWord from the search box.
	 */
	private String mStatus = "";
	private String mKeyWord = "";
	private String mTimeStr = "";
	private String mCategory = "";
	/**
	 * begin_id for the list request: 0 means first page, which replaces the list, and any other
	 * value is the id of the last loaded parcel, which appends to it.
	 */
	private int mStartNum = 0;
	/**
	 * Parcel id and button code of the item last tapped, kept so that the dialog callbacks can
	 * send them later.
	 */
	private String mId = "";
	private String mActionCode = "";
	/**
	 * Pickup code and pickup type sent with every parcel action; onItemClick clears them, and only
	 * the pickup dialog sets them.
	 */
	private String store_password = "";
	private String tihuo_type = "";
	// 充值短信提示
	private LetaoRechargeSmsDialog mRechargeSmsDialog;
	/**
	 * A message whose what is 2222 reloads the first page quietly and closes the open
	 * ShowBigImageActivity through its static instance; other messages are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2222) {
				mStartNum = 0;
				getExpressListData(false);
				ShowBigImageActivity.instance.finish();
			}
		}
	}

	;
	/**
	 * Read from the "fromtpe" extra; 1 switches the screen to yellow styling and hides the
	 * category selector, and the value is also passed on to TakePackageDialog.
	 */
	private int mFromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_package_manage);
		Intent intent = getIntent();
		// Category and status from the launching intent are taken together, and only when category
		// is non-empty, so a status without a category is ignored.
		mFromType = intent.getIntExtra("fromtpe", 0);
		String category = intent.getStringExtra("category");
		String status = intent.getStringExtra("status");
		search_conent = intent.getStringExtra("search");
		if (!TextUtils.isEmpty(category)) {
			mCategory = category;
			mStatus = status;
		}
		// init reads search_conent, so that field has to be set before init runs.
		init();

		// Marks this screen in shared preferences; the value is cleared again on the back button
		// and on the title-bar back arrow.
		SharePre.getInstance(mContext).setValue("where_take_package_activity",
				"2");
		// Registers mHandler with the push receiver; any exception from that call is swallowed so
		// it cannot stop the screen from opening.
		try {
			MyPushReceiver.refreshMainData(mHandler);
		} catch (Exception e) {

		}

	}

	/**
	 * Binds the views, applies the names and search text passed in the intent, then starts two
	 * requests, the status list for the pop-up and the first page of parcels with the full loading
	 * view.
	 */
	private void init() {

		titlbar_bg = (RelativeLayout) findViewById(R.id.titlbar_bg);
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
				.setText(getString(R.string.package_manager_title));
		btn_search = (TextView) findViewById(R.id.tv_cm_btn_search);
		btn_search.setOnClickListener(this);
		rela_package = (RelativeLayout) findViewById(R.id.rela_ds_choose_package);
		rela_date = (RelativeLayout) findViewById(R.id.rela_ds_choose_date);
		et_search = (EditText) findViewById(R.id.et_cm_search);
		tv_choose_package = (TextView) findViewById(R.id.tv_ds_choose_package);
		rela_select_package_manager_left = (RelativeLayout) findViewById(R.id.rela_select_package_manager_left);
		rela_select_package = (RelativeLayout) findViewById(R.id.rela_select_package);
		tv_package = (TextView) findViewById(R.id.tv_package);
		iv_package = (ImageView) findViewById(R.id.iv_ds_choose_package);
		iv_date = (ImageView) findViewById(R.id.iv_ds_choose_date);
		tv_date = (TextView) findViewById(R.id.tv_ds_choose_date);
		rela_package.setOnClickListener(this);
		rela_date.setOnClickListener(this);
		rela_select_package.setOnClickListener(this);

		iv_package
				.setImageResource(R.drawable.ic_data_statistics_right_down);
		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH allows pulling down to reload the first page and pulling up to load the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		gv_content.getRefreshableView().setNumColumns(1);
		loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
		loadingView.setLoadCallback(this);
		Intent intent = getIntent();
		String status_name = intent.getStringExtra("status_name");
		String category_name = intent.getStringExtra("category_name");
		// Both labels are set only when status_name is present, matching the way onCreate takes
		// category and status as a pair.
		if (!TextUtils.isEmpty(status_name)) {
			tv_choose_package.setText(status_name);
			tv_package.setText(category_name);

		}
		if (!TextUtils.isEmpty(search_conent)) {
			mKeyWord = search_conent;
			et_search.setText(mKeyWord);
		}
		if (1 == mFromType) {
			titlbar_bg.setBackgroundColor(mContext.getResources().getColor(
					R.color.base_yellow_color));
			btn_search.setBackgroundResource(R.drawable.bg_common_yellow);
			rela_select_package.setVisibility(View.GONE);
		}
		// Both requests run without waiting for each other; the status pop-up stays null until its
		// response arrives.
		getExpressStatusListData();
		getExpressListData(true);
	}

	@Override
	public void onClick(View v) {
		// The three filter pop-ups only change state through their callbacks; the list is reloaded
		// only by the search button, a pull or a reload tap.
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			SharePre.getInstance(mContext).setValue(
					"where_take_package_activity", "");
			finish();
			break;
		case R.id.rela_ds_choose_package:// status
			// packagePop is null until getExpressStatusListData has built it from a response or
			// from the cached list.
			if (packagePop == null) {
				ToastUtil.showText(mContext, "获取数据失败");
				return;
			}
			iv_package
					.setImageResource(R.drawable.ic_data_statistics_right_up);
			packagePop.setOnPopListener(this);
			packagePop.showPopupWindow(rela_package);
			break;
		case R.id.rela_select_package:// category
			// A new category pop-up is built on every tap, so it keeps no selection between
			// openings.
			SelectPackageManagerLeftPop selectPackageManagerLeftPop = new SelectPackageManagerLeftPop(
					mContext);
			selectPackageManagerLeftPop
					.setOnSelectPackageLeftPopListener(this);
			selectPackageManagerLeftPop
					.showPopupWindow(rela_select_package_manager_left);
			break;
		case R.id.rela_ds_choose_date:
			iv_date
					.setImageResource(R.drawable.ic_data_statistics_right_up);
			SelectDatePop datePop = new SelectDatePop(mContext);
			datePop.setOnPopListener(this);
			datePop.showPopupWindow(rela_date);
			break;

		case R.id.tv_cm_btn_search:// 点击搜索
			// The search button resets paging to the first page and takes the trimmed text as the
			// keyword, so blank input clears the keyword filter.
			hideSoftInputFromWindow();
			String keyWord = et_search.getText().toString().trim();
			mStartNum = 0;
			mKeyWord = keyWord;
			getExpressListData(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the same marker as the title-bar back arrow.
		super.onBackPressed();
		SharePre.getInstance(mContext).setValue(
				"where_take_package_activity", "");
	}

	@Override
	public void onPackageClick(CompanyVO vo) {
		iv_package.setImageResource(R.drawable.ic_data_statistics_right_down);
		tv_choose_package.setText(vo.express_name);
		mStatus = vo.express_id;
	}

	@Override
	public void onPopClick(String start, String end) {

		// An empty start date leaves mTimeStr unchanged; otherwise start and end are joined with a
		// hyphen, for example "S" and "E" give "S-E". The arrow icon is reset in both cases.
		if (!TextUtils.isEmpty(start)) {
			tv_date.setText(start + "-" + end);
			mTimeStr = start + "-" + end;
		}
		iv_date.setImageResource(R.drawable.ic_data_statistics_right_down);

	}

	@Override
	public void onSelectPackageLeftPopItemClick(String name, String id) {
		tv_package.setText(name);
		mCategory = id;
	}

	@Override
	public void onItemClick(PackageBtnVO vo, String id, String time) {
		mId = id;
		mActionCode = vo.button_code;
		store_password = "";
		tihuo_type = "";
		if ("TiHuo".equals(vo.button_code)) {// 提货

			showGetPDialog(time);
		} else if ("MemberJuQian".equals(vo.button_code)) {// 拒签
			showEditDialog();
		} else if ("TuiHuan".equals(vo.button_code)) {// 退换
			showCommonDialog("确定将快递退还吗？");
		} else if ("TiHuoMa".equals(vo.button_code)) {// 提货码
			// The pickup-code action is sent at once, with no dialog, no SMS code and no reason.
			oderOperationData("", id, vo.button_code, "");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mStartNum = 0;
		getExpressListData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page starts after the id of the last item shown, for example 57 if the last
		// loaded parcel has id "57"; an empty list falls back to the first page.
		if (mBeans == null || mBeans.isEmpty()) {
			mStartNum = 0;
		} else {
			PackageVO vo = mBeans.get(mBeans.size() - 1);
			mStartNum = Integer.parseInt(vo.id);
		}
		getExpressListData(false);
	}

	/**
	 * null shows the failed state. An empty first page also shows the failed state and leaves the
	 * old list in place. An empty later page only shows a toast, appends nothing and still counts
	 * as success. A first page builds a new adapter, while later pages append to mBeans in place.
	 */
	private void handleResponse(List<PackageVO> beans) {
		if (beans == null) {
			loadingView.loadOrderFailed();
			return;
		}
		if (mStartNum == 0) {
			if (beans.size() == 0) {
				loadingView.loadOrderFailed();
				return;
			}
		} else {
			if (beans.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}
		if (mStartNum == 0) {
			// The adapter is handed mBeans itself, so the addAll on later pages is what
			// notifyDataSetChanged shows.
			mBeans = beans;
			mAdpater = new PackageManageAdapter(mContext, mBeans,
					"package_manager");
			mAdpater.setOnItemListener(this);
			gv_content.setAdapter(mAdpater);
		} else {
			mBeans.addAll(beans);
			mAdpater.notifyDataSetChanged();
		}
		loadingView.loadSuccess();
		gv_content.onRefreshComplete();
	}

	/**
	 * Called when a parcel action returns code 1; message replaces the dialog text only when it is
	 * non-empty.
	 */
	private void getRechargeSMSNumber(String message) {

		CommonDialog dialog = new CommonDialog(mContext);
		if (!TextUtils.isEmpty(message)) {
			dialog.setContent(message);
		}
		dialog.setButtonText("去购买", "取消")
				.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonRight() {
					}

					@Override
					public void onClickButtonLeft() {
						// The field must hold this dialog because buySmsPay's success callback
						// dismisses it; buySmsPay is only reached from the pay callback below, so
						// the field is always set by then.
						mRechargeSmsDialog = new LetaoRechargeSmsDialog(mContext);
						mRechargeSmsDialog.setOnClickButtonListener(
								new LetaoRechargeSmsDialog.OnClickButtonListener() {

									@Override
									public void onClickButtonPay(String payWay,
																 String smsPrice) {
										buySmsPay(smsPrice, payWay);
									}
								}).show();

					}
				}).show();
	}

	/**
	 * Source of the request nonces; nextInt(10) limits each nonce to one decimal digit from 0 to
	 * 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats request timestamps as 14 digits, year through seconds, in the device's default time
	 * zone.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	private String search_conent;

	// 购买短信充值
	private void buySmsPay(String smsPrice, final String payWay) {
		// Sends the chosen SMS price and payment way, and on success hands the returned PayInfo to
		// pay.
		String nonce = random.nextInt(10) + "";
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
		list.add("smsPrice");
		list.add("payWay");
		// The signed string uses the order returned by SortUtil.listSort; that order has to match
		// whatever order the server uses to check b_sign.
		List<String> list2 = SortUtil.listSort(list);
		StringBuilder sBuilder = new StringBuilder();
		for (String str : list2) {

			if (str.equals("b_app_id")) {
				sBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sBuilder.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");

			} else if (str.equals("b_app_key")) {
				sBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("smsPrice")) {
				sBuilder.append("smsPrice_" + smsPrice + "&");
			} else if (str.equals("payWay")) {
				sBuilder.append("payWay_" + payWay + "&");
			}
		}
		// Removes the final ampersand, so for example "a_1&b_2&" becomes "a_1&b_2" before hashing.
		String str2 = sBuilder.toString().substring(0,
				sBuilder.toString().length() - 1);
		// b_app_id, b_version, b_device_id and b_app_key are part of the signed string but are not
		// added as body parameters here.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(str2));
		params.addBodyParameter("smsPrice", smsPrice);
		params.addBodyParameter("payWay", payWay);
		HttpClientUtils.buySmsPay(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissLD();
						try {
							LogUtil.e("myapp", "buySmsPay==" + arg0.result);
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							// Code 0 closes the recharge dialog and starts payment. Any other code
							// shows the server message and leaves the dialog open so the user can
							// choose again.
							if (response.code == 0) {
								mRechargeSmsDialog.dismiss();
								PayInfo payInfo = JSON.parseObject(
										response.data, PayInfo.class);
								// Maps the string payWay to getPayment's codes: "1" selects 3 and
								// any other value selects 1.
								if ("1".equals(payWay)) {
									// 微信支付
									pay(payInfo, 3);
								} else {
									// 支付宝支付
									pay(payInfo, 1);
								}
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							// A token_id in the response replaces the stored one and is used to
							// sign the next request.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil
									.showText(mContext, "网络异常");

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常");

					}
				});

	}

	// 支付
	private void pay(PayInfo info, int payWay) {
		Payment pay = null;
		if (payWay == 3) {

			pay = getPayment(3);

		} else if (payWay == 1) {

			pay = getPayment(1);

		}
		PaymentManager.getInstance().invokePay(pay, info,
				new PaymentManager.PaymentResultListener() {

					@Override
					public void onPaySuccess(PayInfo payInfo) {
						ToastUtil.showText(mContext, "支付成功");
					}

					@Override
					public void onPayFail(PayInfo payInfo, int error,
							String errorMessage) {
						ToastUtil.showText(mContext, errorMessage);
					}
				});
	}

	// 1=支付宝，3=微信
	private Payment getPayment(int payWay) {
		// Each call returns a new instance bound to this activity, or null for an unknown code.
		Payment payment = null;
		if (payWay == 1) {
			payment = new Alipay();
		} else if (payWay == 3) {
			payment = new WXPay();
		}
		if (payment != null) {
			payment.setActivity(this);
		}
		return payment;
	}

	// 提货 拒签 退货 提货码

	private void oderOperationData(String code, String id, String actionCode,
			String reason) {
		final String nonce = random.nextInt(10) + "";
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
		list.add("sms_code");
		list.add("id");
		list.add("action_code");
		list.add("reason");
		list.add("StorePassword");
		list.add("TiHuoType");
		List<String> list2 = SortUtil.listSort(list);
		StringBuilder sBuilder = new StringBuilder();
		for (String str : list2) {

			if (str.equals("b_app_id")) {
				sBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sBuilder.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");

			} else if (str.equals("b_app_key")) {
				sBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("sms_code")) {
				sBuilder.append("sms_code_" + code + "&");
			} else if (str.equals("id")) {
				sBuilder.append("id_" + id + "&");
			} else if (str.equals("action_code")) {
				sBuilder.append("action_code_" + actionCode + "&");
			} else if (str.equals("reason")) {
				sBuilder.append("reason_" + reason + "&");
			} else if (str.equals("StorePassword")) {
				sBuilder.append("StorePassword_" + store_password + "&");
			} else if (str.equals("TiHuoType")) {
				sBuilder.append("TiHuoType_" + tihuo_type + "&");
			}
		}
		String str2 = sBuilder.toString().substring(0,
				sBuilder.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(str2));
		params.addBodyParameter("sms_code", code);
		params.addBodyParameter("id", id);// 快递id
		params.addBodyParameter("action_code", actionCode);
		params.addBodyParameter("reason", reason);
		params.addBodyParameter("StorePassword", store_password);// 提货码
		// The fields are sent in the same form in which they were signed, so they must not change
		// between signing and this line.
		params.addBodyParameter("TiHuoType", tihuo_type);
		HttpClientUtils.oderOperation(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						dismissLD();

						Response response = null;
						try {
							response = JSON.parseObject(arg0.result,
									Response.class);
							// Code 0 updates in place every loaded parcel whose id matches the
							// returned id, taking status, status_text and the new buttons from
							// list_button. Code 1 opens the SMS recharge prompt. Other codes show
							// the message.
							if (response.code == 0) {
								PackageResultVO vo = JSON.parseObject(
										response.data, PackageResultVO.class);
								for (int i = 0; i < mBeans.size(); i++) {
									PackageVO packageVO = mBeans.get(i);
									// Compares with equals on the loaded id, so a loaded parcel
									// with a null id would throw here and reach the catch below.
									if (packageVO.id.equals(vo.id)) {
										packageVO.status = vo.status;
										packageVO.status_text = vo.status_text;
										packageVO.button_list = vo.list_button;
									}
								}
								mAdpater.notifyDataSetChanged();
								ToastUtil.showText(mContext, response.message);
							} else if (1 == response.code) {
								getRechargeSMSNumber(response.message);
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}

						} catch (Exception e) {
							if (response != null) {
								ToastUtil.showText(mContext, response.message);
							} else {
								ToastUtil.showText(mContext, "网络异常");
							}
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
	 * Requests one page for the current filters and mStartNum. isload controls whether the full
	 * loading view is shown, which happens for the first load, searches and reloads, but not for
	 * pulls.
	 */
	private void getExpressListData(final boolean isload) {
		final String nonce = random.nextInt(10) + "";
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
		list.add("status");
		list.add("keyword");
		list.add("timeStr");
		list.add("category");
		list.add("begin_id");

		List<String> list2 = SortUtil.listSort(list);
		StringBuilder sBuilder = new StringBuilder();
		for (String str : list2) {

			if (str.equals("b_app_id")) {
				sBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sBuilder.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");

			} else if (str.equals("b_app_key")) {
				sBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("status")) {
				sBuilder.append("status_" + mStatus + "&");
			} else if (str.equals("keyword")) {
				sBuilder.append("keyword_" + mKeyWord + "&");
			} else if (str.equals("timeStr")) {
				sBuilder.append("timeStr_" + mTimeStr + "&");
			} else if (str.equals("category")) {
				sBuilder.append("category_" + mCategory + "&");
			} else if (str.equals("begin_id")) {
				// begin_id is signed and sent as the decimal form of mStartNum.
				sBuilder.append("begin_id_" + mStartNum + "&");
			}
		}
		String str2 = sBuilder.toString().substring(0,
				sBuilder.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(str2));
		params.addBodyParameter("status", mStatus);// 快递状态
		params.addBodyParameter("keyword", mKeyWord);
		params.addBodyParameter("timeStr", mTimeStr);
		params.addBodyParameter("category", mCategory);
		params.addBodyParameter("begin_id", mStartNum + "");

		HttpClientUtils.getExpressList(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (isload)
							loadingView.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Stops the pull indicator before parsing, so it also stops when parsing
						// fails.
						gv_content.onRefreshComplete();
						try {
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							List<PackageVO> list = JSON.parseArray(
									response.data, PackageVO.class);
							// Paging decisions are made inside handleResponse, which reads
							// mStartNum; this is the value current when the response arrives, not
							// the one the request was sent with.
							handleResponse(list);
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							loadingView.loadFailed();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						gv_content.onRefreshComplete();
						loadingView.loadFailed();
					}
				});
	}

	/**
	 * Fetches the parcel statuses for the status pop-up with only the common signed fields. A
	 * non-empty result is cached under "companys" as JSON. If parsing throws, the cached list is
	 * used instead. A network failure or an empty result leaves packagePop as it was.
	 */
	private void getExpressStatusListData() {
		final String nonce = random.nextInt(10) + "";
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
		List<String> list2 = SortUtil.listSort(list);
		StringBuilder sBuilder = new StringBuilder();
		for (String str : list2) {

			if (str.equals("b_app_id")) {
				sBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sBuilder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sBuilder.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sBuilder.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");

			} else if (str.equals("b_app_key")) {
				sBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String str2 = sBuilder.toString().substring(0,
				sBuilder.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(str2));
		HttpClientUtils.getExpressStatusList(mContext, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							List<CompanyVO> list = JSON.parseArray(
									response.data, CompanyVO.class);
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
							if (list.size() > 0) {
								SharePre.getInstance(mContext).setValue(
										"companys",
										JSON.toJSONString(list));
								packagePop = new SelectPackagePop(mContext,
										list);
							}
						} catch (Exception e) {
							// The fallback runs only when an exception is thrown, for example when
							// response.data is missing and the list is null, not when the server
							// returns an empty list.
							String company = SharePre.getInstance(mContext)
									.getValue("companys", "");
							if (!TextUtils.isEmpty(company)) {
								List<CompanyVO> list = JSON.parseArray(company,
										CompanyVO.class);
								packagePop = new SelectPackagePop(mContext,
										list);
							}

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}

	@Override
	public void onClickReload() {
		mStartNum = 0;
		getExpressListData(true);
	}

	// 退换
	private void showCommonDialog(String str) {

		new CommonDialog(mContext)
				.setContent(str)
				.setButtonText("确定", "取消")
				.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonRight() {
					}

					@Override
					public void onClickButtonLeft() {

						oderOperationData("", mId, mActionCode, "");
					}
				}).show();
	}

	// 拒签
	private void showEditDialog() {
		// The reason typed into the dialog is sent as the reason field; the other optional fields
		// stay empty.
		new PackageStorageDialog(mContext)
				.setOnClickButtonListener(new PackageStorageDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonRight() {
					}

					@Override
					public void onClickButtonLeft(String reason) {

						oderOperationData("", mId, mActionCode, reason);
					}
				}).show();
	}

	// 提货
	private void showGetPDialog(String time) {

		new TakePackageDialog(mContext, time, mFromType)
				.setOnClickButtonListener(new TakePackageDialog.OnClickButtonListener() {

					@Override
					public void onClickButtonLeft(String code, String code_type) {
						if (code_type.equals("0")) {
							store_password = "";
							tihuo_type = code_type;
							oderOperationData(code, mId, mActionCode, "");
						} else if (code_type.equals("1")) {
							store_password = code;
							tihuo_type = code_type;
							oderOperationData("", mId, mActionCode, "");
						}
					}

					@Override
					public void onClickCode() {

						// Opens the parcel's pickup code image, built from mId, in
						// ShowBigImageActivity; the handler closes that screen when message 2222
						// arrives.
						Intent intent = new Intent(
								mContext,
								ShowBigImageActivity.class);
						intent.putExtra("url",
								"http://app.example/?TIHUOSTRING&packageId="
										+ mId);
						intent.putExtra("filename", "code");
						startActivity(intent);
						overridePendingTransition(
								R.anim.activity_slide_in_bottom,
								R.anim.activity_standby);
					}
				}).show();
	}
}
