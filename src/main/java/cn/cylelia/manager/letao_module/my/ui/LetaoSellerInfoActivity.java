/*
 * Shows a merchant's information page. It loads the seller details with a signed request and fills
 * a status line, a line for calling the salesman and four lists of items, then lets some rows be
 * edited. A row with a Code leads either to an edit dialog or to a location picker. The edit
 * result goes out in another signed request, and on success refreshSellerInfo updates the matching
 * rows in place. Each request builds a signature from parameter names ordered by SortUtil.listSort
 * and hashes it with MD5Util. Any token_id a response returns is stored for the next call, and
 * results for request codes 1001 and 1003 lead to a location save or a full reload.
 */
package cn.cylelia.manager.letao_module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
import cn.cylelia.manager.letao_module.my.adapter.LetaoSellerInfoAdapter;
import cn.cylelia.manager.letao_module.my.adapter.LetaoSellerInfoAdapter.OnLetaoAdapterListener;
import cn.cylelia.manager.letao_module.my.bean.LetaoSellerInfoVO;
import cn.cylelia.manager.letao_module.my.bean.LetaoSellerInfoVO.InfoVO;
import cn.cylelia.manager.letao_module.sft.ui.AddSftActivity;
import cn.cylelia.manager.letao_module.sft.ui.MoneyListActivity;
import cn.cylelia.manager.letao_module.sft.ui.SftValidationActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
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
 * 挂货商户信息页面
 * 
 */
public class LetaoSellerInfoActivity extends BaseActivity implements OnClickListener, LoadingCallback, OnLetaoAdapterListener {
	private TextView tv_status;
	private TextView tv_status_btn;
	private TextView tv_phone;
	private HeightFixedListView lv_one, lv_two, lv_three, lv_four;
	/**
	 * Stays "" until a load returns a non-empty salesmanMobile; the phone line gets its click
	 * listener at that same point, so the call dialog only opens once a number is loaded.
	 */
	private String mSalesmanMobile = "";
	/**
	 * These four lists start empty with no adapters; handleResponse replaces a list and creates
	 * its adapter together, and only when the loaded list is non-empty, which refreshSellerInfo
	 * relies on.
	 */
	private List<InfoVO> mStoreInfoList = new ArrayList<InfoVO>();
	private List<InfoVO> mlegalPersonInfoList = new ArrayList<InfoVO>();
	private List<InfoVO> mContactPersonInfoList = new ArrayList<InfoVO>();
	private List<InfoVO> mStoreInfoDetailList = new ArrayList<InfoVO>();
	private LetaoSellerInfoAdapter mStoreInfoAdapter;
	private LetaoSellerInfoAdapter mLegalPersonInfoAdapter;
	private LetaoSellerInfoAdapter mContactPersonInfoAdapter;
	private LetaoSellerInfoAdapter mStoreInfoDetailAdapter;
	// 状态码
	private String mStatusCode;
	/**
	 * Extra data for the current status: the rejection text shown for REJECTED and the sign_url
	 * passed on for NEED_SIGN.
	 */
	private String mStatusData;
	private CommonDialog mStatusTipsDialog;
	/**
	 * Set from the Code of the last clicked row and read again when a save succeeds, so the
	 * refreshed row is the one whose Code matches this field at that moment.
	 */
	private String mEditType = "1"; // 1、修改档口名 2、修改地址 3、修改楼层、号码
	private LoadingView loadingView;
	private ImageView iv_btnRight;
	// 修改地址需要用到以下全局数据
	private String mAddress = "", mAddressName = "";
	private String mSubAddress = "";
	private String mLat = "", mLng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_seller_info);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("商户信息");
		iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setVisibility(View.GONE);

		lv_one = (HeightFixedListView) findViewById(R.id.lv_letao_seller_info_one);
		lv_two = (HeightFixedListView) findViewById(R.id.lv_letao_seller_info_two);
		lv_three = (HeightFixedListView) findViewById(R.id.lv_letao_seller_info_three);
		lv_four = (HeightFixedListView) findViewById(R.id.lv_letao_seller_info_four);
		tv_status = (TextView) findViewById(R.id.tv_letao_seller_info_status);
		tv_status_btn = (TextView) findViewById(R.id.tv_letao_seller_info_status_btn);
		tv_status_btn.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_letao_seller_info_phone);
		loadingView = (LoadingView) findViewById(R.id.loadingview_common);
		loadingView.setLoadCallback(this);
		
		// The first load runs last, after every view it fills has been found and the loading view
		// has its retry callback.
		letaoDetailReadonly();
	}

	@Override
	public void onClick(View v) {
		// The phone row only reaches this switch once handleResponse has given it a listener.
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_letao_seller_info_phone:
			DialogUtil.callPhone(mContext, mSalesmanMobile, true);
			break;
		case R.id.tv_letao_seller_info_status_btn:
			// Branches read the StatusCode from the last successful load; CHECKING, AUDITING and
			// unknown codes have no branch because handleResponse hides the button for them.
			if ("NO".equals(mStatusCode)) {
				// Started for request 1003; an OK result triggers a full reload in
				// onActivityResult.
				startActivityForResult(new Intent(mContext, AddSftActivity.class), 1003);
			} else if ("ACCOUNT_NEED_VERIFY".equals(mStatusCode)) {
				// Verification opens the signing screen with an empty sign_url, while NEED_SIGN
				// below passes mStatusData as the sign_url.
				startActivity(new Intent(mContext, SftValidationActivity.class).putExtra("sign_url", ""));
			} else if ("REJECTED".equals(mStatusCode)) {
				// A new dialog is built on every click; its left button repeats the NO path by
				// opening AddSftActivity for request 1003, and its right button has an empty
				// handler.
				mStatusTipsDialog = new CommonDialog(mContext);
				mStatusTipsDialog.setTitle("资料驳回");
				mStatusTipsDialog.setContent(mStatusData);
				mStatusTipsDialog.setButtonText("去修改", "知道了");
				mStatusTipsDialog.setLittleStoreTheme();
				mStatusTipsDialog.setContentGravityLeft();
				mStatusTipsDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonRight() {
					}

					@Override
					public void onClickButtonLeft() {
						startActivityForResult(new Intent(mContext, AddSftActivity.class), 1003);
					}
				}).show();
			} else if ("NEED_SIGN".equals(mStatusCode)) {
				startActivity(new Intent(mContext, SftValidationActivity.class).putExtra("sign_url", mStatusData));
			} else if ("FINISH".equals(mStatusCode)) {
				startActivity(new Intent(mContext, MoneyListActivity.class));
			}
			break;
		}
	}

	@Override
	public void onItemClick(InfoVO vo) {
		// Rows without a Code are ignored. Code "2" picks a location through
		// AddressLocationActivity (request 1001); any other Code opens a text dialog filled with
		// the row's current value, though only Codes "1" and "3" lead to a save.
		if (!TextUtils.isEmpty(vo.Code)) {
			mEditType = vo.Code;

			if ("2".equals(mEditType)) {// 修改地址
				startActivityForResult(new Intent(mContext, AddressLocationActivity.class), 1001);
			} else {
				getEditTextDialog(vo.DetailName, vo.DetailValue, "请输入" + vo.DetailName);
			}
		}
	}

	/**
	 * 获取修改挂货信息对话框
	 */
	private void getEditTextDialog(String title, String content, String editHite) {
		CommonEditDialog dialog = new CommonEditDialog(mContext);
		dialog.setTitle(title);
		dialog.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.bg_common_white_with_yellow_stroke);
		dialog.setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b));
		dialog.setButtonText("保存", "取消");
		dialog.setEditHite(editHite);
		if (!TextUtils.isEmpty(content)) {
			dialog.setContent(content);
		}
		// The left button is the save button and receives the entered text; the right button's
		// handler is empty.
		dialog.setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {
			@Override
			public void onClickButtonRight() {
			}

			@Override
			public void onClickButtonLeft(String text) {
				// The keyboard is hidden before the request starts; mEditType then chooses between
				// the store name request and the floor and number request.
				hideSoftInputFromWindow();
				if ("1".equals(mEditType)) {// 修改档口名称
					editLetaoStoreName(text);
				} else if ("3".equals(mEditType)) {// 修改楼层、号码
					editLetaoSubaddress(text);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Writes newValue into every row whose Code matches, searching all four lists. Each adapter is
	 * notified only when its list is non-empty, which is exactly when handleResponse made that
	 * adapter; before the first load all lists are empty and nothing is touched. Example: Code "1"
	 * with value "A" updates every row coded "1" and redraws those lists.
	 */
	private void refreshSellerInfo(String Code, String newValue) {
		if (mStoreInfoList.size() > 0) {
			for (InfoVO vo : mStoreInfoList) {
				if (Code.equals(vo.Code)) {
					vo.DetailValue = newValue;
				}
			}
			mStoreInfoAdapter.notifyDataSetChanged();
		}
		if (mlegalPersonInfoList.size() > 0) {
			for (InfoVO vo : mlegalPersonInfoList) {
				if (Code.equals(vo.Code)) {
					vo.DetailValue = newValue;
				}
			}
			mLegalPersonInfoAdapter.notifyDataSetChanged();
		}
		if (mContactPersonInfoList.size() > 0) {
			for (InfoVO vo : mContactPersonInfoList) {
				if (Code.equals(vo.Code)) {
					vo.DetailValue = newValue;
				}
			}
			mContactPersonInfoAdapter.notifyDataSetChanged();
		}
		if (mStoreInfoDetailList.size() > 0) {
			for (InfoVO vo : mStoreInfoDetailList) {
				if (Code.equals(vo.Code)) {
					vo.DetailValue = newValue;
				}
			}
			mStoreInfoDetailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Formats timestamps as 14 digits from year to seconds, so a time of 09:05:07 ends the value
	 * with 090507; all four requests share it.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * nextInt(10) gives a single-digit nonce from 0 to 9, sent as a string.
	 */
	private Random random = new Random();

	/**
	 * A null argument comes from a failed request or a parse error and puts the loading view into
	 * its failed state, from which onClickReload starts another load. Otherwise this stores the
	 * status, sets the status button, shows the salesman line and rebuilds each of the four lists
	 * before marking the load successful.
	 */
	private void handleResponse(LetaoSellerInfoVO vo) {
		if (vo == null) {
			loadingView.loadFailedsetContent();
			return;
		}

		mStatusCode = vo.StatusCode;
		mStatusData = vo.StatusData;

		tv_status.setText(vo.StatusText);
		// The status button appears only when the saved store_role is "1" and stays hidden for
		// every other role, whatever the status. Each visible case sets the label for the onClick
		// branch of the same code.
		if ("1".equals(SharePre.getInstance(mContext).getValue("store_role", ""))) {
			if ("NO".equals(mStatusCode)) {
				tv_status_btn.setVisibility(View.VISIBLE);
				tv_status_btn.setText("完善结算信息");
			} else if ("CHECKING".equals(mStatusCode)) {
				tv_status_btn.setVisibility(View.GONE);
			} else if ("ACCOUNT_NEED_VERIFY".equals(mStatusCode)) {
				tv_status_btn.setVisibility(View.VISIBLE);
				tv_status_btn.setText("立即验证");
			} else if ("AUDITING".equals(mStatusCode)) {
				tv_status_btn.setVisibility(View.GONE);
			} else if ("REJECTED".equals(mStatusCode)) {
				tv_status_btn.setVisibility(View.VISIBLE);
				tv_status_btn.setText("驳回原因");
			} else if ("NEED_SIGN".equals(mStatusCode)) {
				tv_status_btn.setVisibility(View.VISIBLE);
				tv_status_btn.setText("立即签约");
			} else if ("FINISH".equals(mStatusCode)) {
				tv_status_btn.setVisibility(View.VISIBLE);
				tv_status_btn.setText("去查看");
			} else {
				tv_status_btn.setVisibility(View.GONE);
			}
		} else {
			tv_status_btn.setVisibility(View.GONE);
		}

		// An empty number leaves the phone line as it was, so a reload never hides a line shown by
		// an earlier load.
		if (!TextUtils.isEmpty(vo.salesmanMobile)) {
			mSalesmanMobile = vo.salesmanMobile;
			tv_phone.setText("需要修改资料，请致电：" + vo.salesmanMobile);
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setOnClickListener(this);
		}

		// A non-empty list replaces the field and gets a fresh adapter with this activity as item
		// listener; an empty one only hides its ListView and keeps the earlier list and adapter in
		// the fields.
		if (vo.StoreInfo.size() > 0) {
			lv_one.setVisibility(View.VISIBLE);
			mStoreInfoList = vo.StoreInfo;
			mStoreInfoAdapter = new LetaoSellerInfoAdapter(mContext, mStoreInfoList);
			mStoreInfoAdapter.setOnItemListener(this);
			lv_one.setAdapter(mStoreInfoAdapter);
		} else {
			lv_one.setVisibility(View.GONE);
		}
		if (vo.legalPersonInfo.size() > 0) {
			lv_two.setVisibility(View.VISIBLE);
			mlegalPersonInfoList = vo.legalPersonInfo;
			mLegalPersonInfoAdapter = new LetaoSellerInfoAdapter(mContext, mlegalPersonInfoList);
			mLegalPersonInfoAdapter.setOnItemListener(this);
			lv_two.setAdapter(mLegalPersonInfoAdapter);
		} else {
			lv_two.setVisibility(View.GONE);
		}
		if (vo.contactPersonInfo.size() > 0) {
			lv_three.setVisibility(View.VISIBLE);
			mContactPersonInfoList = vo.contactPersonInfo;
			mContactPersonInfoAdapter = new LetaoSellerInfoAdapter(mContext, mContactPersonInfoList);
			mContactPersonInfoAdapter.setOnItemListener(this);
			lv_three.setAdapter(mContactPersonInfoAdapter);
		} else {
			lv_three.setVisibility(View.GONE);
		}
		if (vo.StoreInfoDetail.size() > 0) {
			lv_four.setVisibility(View.VISIBLE);
			mStoreInfoDetailList = vo.StoreInfoDetail;
			mStoreInfoDetailAdapter = new LetaoSellerInfoAdapter(mContext, mStoreInfoDetailList);
			mStoreInfoDetailAdapter.setOnItemListener(this);
			lv_four.setAdapter(mStoreInfoDetailAdapter);
		} else {
			lv_four.setVisibility(View.GONE);
		}
		// Reached only when all four lists were handled without an exception.
		loadingView.loadSuccess();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, are ignored, so neither a
		// reload nor a location save runs.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1003:
				letaoDetailReadonly();
				break;
			case 1001:
				// Latitude and longitude are replaced as returned, while address and name keep
				// their earlier values when the picker returns them empty.
				mLat = data.getStringExtra("lat");
				mLng = data.getStringExtra("lng");
				String address = data.getStringExtra("address");
				String name = data.getStringExtra("name");
				if (!TextUtils.isEmpty(name)) {
					mAddressName = name;
				}
				if (!TextUtils.isEmpty(address)) {
					mAddress = address;
				}
				// 楼层、号码不变，取页面上显示的值
				for (InfoVO vo : mStoreInfoList) {
					// Only mStoreInfoList is searched; when no row there has Code "3", mSubAddress
					// keeps its previous value, which starts as "".
					if ("3".equals(vo.Code)) {
						mSubAddress = vo.DetailValue;
					}
				}

				// Its success refreshes the rows matching mEditType, which onItemClick set to "2"
				// before opening the picker.
				saveStoreLocation();
				break;
			}
		}
	}

	/**
	 * Every request here signs the same way: names are ordered by SortUtil.listSort, each becomes
	 * name_value& in that order, the final & is cut, and the MD5 of the result is sent as b_sign.
	 * The timestamp and nonce are made once, so the body carries the same values that were signed.
	 */
	private void editLetaoSubaddress(final String subaddress) {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		final String b_timestamp = sdfYear.format(date);

		List<String> nameList = new ArrayList<String>();
		nameList.add("b_app_id");
		nameList.add("b_token_id");
		nameList.add("b_timestamp");
		nameList.add("b_nonce");
		nameList.add("b_version");
		nameList.add("b_device_id");
		nameList.add("b_app_key");
		nameList.add("subaddress");

		// Every name in nameList has a branch below, so the builder is never empty and cutting the
		// last character always removes an &.
		List<String> sortList = SortUtil.listSort(nameList);
		StringBuilder strBuilder = new StringBuilder();
		for (String str : sortList) {
			if (str.equals("b_app_id")) {
				strBuilder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				strBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				strBuilder.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				strBuilder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				strBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				strBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				strBuilder.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("subaddress")) {
				strBuilder.append("subaddress_" + subaddress + "&");
			}
		}
		// Example: the pieces a_1& and b_2& become a_1&b_2.
		String signParamsBefore = strBuilder.toString().substring(0, strBuilder.toString().length() - 1);
		RequestParams params = new RequestParams();
		// b_app_id, b_version, b_device_id and b_app_key go only into the signed string; the body
		// built here holds the token, timestamp, nonce, sign and the new value.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signParamsBefore));
		params.addBodyParameter("subaddress", subaddress);

		HttpClientUtils.editLetaoSubaddress(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// The loading dialog shows on start and is closed first on both failure and
				// success.
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					Response mResult = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, mResult.message);
					// Code 0 counts as success and writes the entered text into the matching rows;
					// the server message is shown in every parsed case.
					if (mResult.code == 0) {// 成功
						refreshSellerInfo(mEditType, subaddress);
					}

					// A non-empty token_id in a parsed response replaces the stored one, so the
					// next request signs and sends the new token.
					if (!TextUtils.isEmpty(mResult.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", mResult.token_id);
					}
				} catch (Exception e) {
					// A parse failure shows the same message as a network failure and leaves the
					// rows unchanged.
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}
			}
		});
	}

	/**
	 * Follows the signed flow of editLetaoSubaddress with storename as the only extra parameter;
	 * on success the new name goes into the rows matching mEditType.
	 */
	private void editLetaoStoreName(final String storename) {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		final String b_timestamp = sdfYear.format(date);

		List<String> nameList = new ArrayList<String>();
		nameList.add("b_app_id");
		nameList.add("b_token_id");
		nameList.add("b_timestamp");
		nameList.add("b_nonce");
		nameList.add("b_version");
		nameList.add("b_device_id");
		nameList.add("b_app_key");
		nameList.add("storename");

		List<String> sortList = SortUtil.listSort(nameList);
		StringBuilder strBuilder = new StringBuilder();
		for (String str : sortList) {
			if (str.equals("b_app_id")) {
				strBuilder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				strBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				strBuilder.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				strBuilder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				strBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				strBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				strBuilder.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("storename")) {
				strBuilder.append("storename_" + storename + "&");
			}
		}
		String signParamsBefore = strBuilder.toString().substring(0, strBuilder.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signParamsBefore));
		params.addBodyParameter("storename", storename);

		HttpClientUtils.editLetaoStoreName(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					Response mResult = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, mResult.message);
					if (mResult.code == 0) {// 成功
						refreshSellerInfo(mEditType, storename);
					}

					if (!TextUtils.isEmpty(mResult.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", mResult.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}
			}
		});
	}

	/**
	 * Signs six location fields on top of the common ones, all read from the fields
	 * onActivityResult just filled; map_type is fixed to baidu both in the signed string and in
	 * the body.
	 */
	private void saveStoreLocation() {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		final String b_timestamp = sdfYear.format(date);

		List<String> nameList = new ArrayList<String>();
		nameList.add("b_app_id");
		nameList.add("b_token_id");
		nameList.add("b_timestamp");
		nameList.add("b_nonce");
		nameList.add("b_version");
		nameList.add("b_device_id");
		nameList.add("b_app_key");
		nameList.add("addressname");
		nameList.add("address");
		nameList.add("subaddress");
		nameList.add("map_lat");
		nameList.add("map_lng");
		nameList.add("map_type");

		List<String> sortList = SortUtil.listSort(nameList);
		StringBuilder strBuilder = new StringBuilder();
		for (String str : sortList) {
			if (str.equals("b_app_id")) {
				strBuilder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				strBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				strBuilder.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				strBuilder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				strBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				strBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				strBuilder.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("addressname")) {
				strBuilder.append("addressname_" + mAddressName + "&");
			} else if (str.equals("address")) {
				strBuilder.append("address_" + mAddress + "&");
			} else if (str.equals("subaddress")) {
				strBuilder.append("subaddress_" + mSubAddress + "&");
			} else if (str.equals("map_lat")) {
				strBuilder.append("map_lat_" + mLat + "&");
			} else if (str.equals("map_lng")) {
				strBuilder.append("map_lng_" + mLng + "&");
			} else if (str.equals("map_type")) {
				strBuilder.append("map_type_baidu&");
			}
		}
		String signParamsBefore = strBuilder.toString().substring(0, strBuilder.toString().length() - 1);

		// Only this request gives its body a UTF-8 charset; the other requests use the default
		// RequestParams constructor.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signParamsBefore));
		params.addBodyParameter("addressname", mAddressName);
		params.addBodyParameter("address", mAddress);
		params.addBodyParameter("subaddress", mSubAddress);
		params.addBodyParameter("map_lat", mLat);
		params.addBodyParameter("map_lng", mLng);
		params.addBodyParameter("map_type", "baidu");
		HttpClientUtils.saveStoreLocation(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showToast(mContext, "操作失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					Response mResult = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, mResult.message);
					if (mResult.code == 0) {// 成功
						// The refreshed row shows the address followed directly by the name, so
						// address "X Rd" and name "Y Mall" become "X RdY Mall".
						refreshSellerInfo(mEditType, mAddress + mAddressName);
					}

					if (!TextUtils.isEmpty(mResult.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", mResult.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showToast(mContext, "操作失败，请稍后重试");
				}
			}
		});
	}

	/**
	 * Loads the read-only seller details and signs only the common fields. onStart puts the
	 * loading view into its loading state; on success the Response envelope is parsed, then its
	 * data as LetaoSellerInfoVO, which goes to handleResponse.
	 */
	private void letaoDetailReadonly() {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		List<String> nameList = new ArrayList<String>();
		nameList.add("b_app_id");
		nameList.add("b_token_id");
		nameList.add("b_timestamp");
		nameList.add("b_nonce");
		nameList.add("b_version");
		nameList.add("b_device_id");
		nameList.add("b_app_key");

		List<String> sortList = SortUtil.listSort(nameList);
		StringBuilder strBuilder = new StringBuilder();
		for (String str : sortList) {
			if (str.equals("b_app_id")) {
				strBuilder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				strBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				strBuilder.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				strBuilder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				strBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				strBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				strBuilder.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		String signParamsBefore = strBuilder.toString().substring(0, strBuilder.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signParamsBefore));
		HttpClientUtils.letaoDetailReadonly(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				loadingView.loading();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure and any exception while parsing or filling the page both end
				// in handleResponse(null), the failed state.
				handleResponse(null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response mResult = JSON.parseObject(responseInfo.result, Response.class);
					LetaoSellerInfoVO vo = JSON.parseObject(mResult.data, LetaoSellerInfoVO.class);
					handleResponse(vo);

					// The token is stored only after handleResponse returns, so an exception there
					// skips this step.
					if (!TextUtils.isEmpty(mResult.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", mResult.token_id);
					}
				} catch (Exception e) {
					handleResponse(null);
				}

			}

		});
	}

	// 重新加载数据
	@Override
	public void onClickReload() {
		// Called from the loading view's failed state and repeats the full signed load.
		letaoDetailReadonly();
	}
}
