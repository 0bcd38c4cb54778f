/*
 * Drives an order-editing screen. On creation it requests the item detail and the region tree. The
 * detail reply goes through handleResponse, which fills the form and replaces the shared
 * mEditShakeCarInfoVO. Quantity, module-type and region changes post the whole model to the
 * freight request, whose reply also goes through handleResponse. Every request is signed by
 * ordering parameter names, joining name_value pairs with "&" and MD5-hashing the result, and each
 * reply's token_id is saved for the next call. Submitting either finishes at once or opens a
 * confirmation screen under request code 1006, whose OK result broadcasts a refresh and finishes
 * this activity.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.adapter.ListWheelAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.City;
import cn.cylelia.manager.letao_manage_module.home.bean.District;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEditModuleInfoAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageEditShakeCarInfoVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSubmitOrderResultVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageEditCountDialog;
import cn.cylelia.manager.utils.CacheUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * The activity is its own click, reload, wheel-change and adapter listener, so every user event
 * comes back to methods below that share the same fields.
 */
public class LetaoManageEditStartModuleActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, OnWheelChangedListener, LetaoManageEditModuleInfoAdapter.OnAdapterListener {

	private LoadingView loadingView;
	private TextView tv_pay_btn;
	private EditText et_remark;
	/**
	 * Starts as an empty string, so a missing store_id extra sends an empty value in both the
	 * signature and the body.
	 */
	private String mStoreId = "";
	/**
	 * Required: onCreate finishes without it. "2" and "4" pick the title, "4" hides the receiver
	 * block, it is sent as Type by three of the four requests, and Integer.valueOf parses it when
	 * the confirmation screen opens.
	 */
	private String mFromType;
	private HeightFixedListView lv_choose_one;
	private RelativeLayout rela_yfzj;
	private RelativeLayout rela_xj;
	private RelativeLayout rela_wldzts;
	private RelativeLayout rela_coupon;
	private TextView tv_coupon;
	private TextView tv_yfzj;
	private TextView tv_wldzts;
	private TextView tv_xj;
	private TextView tv_title;
	private EditText et_user_name;
	private EditText et_user_phone;
	private EditText et_user_address_detail;
	private TextView tv_user_address;
	private LinearLayout ll_selectArea;
	private TextView tv_bottom_menu_pay_money_tips;
	/**
	 * Shared form model. Each successful handleResponse swaps it for the parsed reply. The adapter
	 * holds this model's YaoYaoType list, so quantity changes edit items in place before the model
	 * is serialized.
	 */
	private LetaoManageEditShakeCarInfoVO mEditShakeCarInfoVO = new LetaoManageEditShakeCarInfoVO();
	private LetaoManageEditModuleInfoAdapter mChooseOneAdapter;

	private LinearLayout ll_user_content;
	private LinearLayout ll_remark;
	private LinearLayout ll_bottom_menu_pay_content;
	private TextView tv_bottom_menu_pay_money;
	/**
	 * Set at the start of getYaoYaoCheFreight, even when that call returns early. Once set,
	 * handleResponse no longer starts a silent freight request, so freight replies that re-enter
	 * handleResponse do not loop.
	 */
	private boolean mIsFirstGetFreightDown = false;

	/**
	 * Stays empty until the adapter reports a choice; sent as ModuleType only in the freight
	 * request.
	 */
	private String mModuleType = "";
	/**
	 * Never null after onCreate: an absent mac_code extra becomes "".
	 */
	private String mMacCode;

	// 地区信息
	private List<Province> mProvinceList;
	/**
	 * The current province, city and district, with their lists. A level and everything below it
	 * is set to null when its index is invalid.
	 */
	private Province mProvince;
	private List<City> mCityList;
	private City mCity;
	private List<District> mDistrictList;
	private District mDistrict;
	private WheelView wv_province;
	private WheelView wv_city;
	private WheelView wv_district;
	/**
	 * Holds ExpressStatus from the latest reply; "1" locks the receiver fields.
	 */
	private String mEditType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_letao_manage_edit_start_module_info);

		// These extra keys must match what the launching screen puts; the from-type key is read
		// exactly as "fromtpe".
		Intent intent = getIntent();
		String storeId = intent.getStringExtra("store_id");
		String from_type = intent.getStringExtra("fromtpe");
		if (!TextUtils.isEmpty(storeId)) {
			mStoreId = storeId;
		}
		if (!TextUtils.isEmpty(from_type)) {
			this.mFromType = from_type;
		} else {
			// Returning before init keeps the screen from building or sending requests without a
			// from type, which the title, the layout and the signatures all read.
			finish();
			return;
		}

		String macCode = intent.getStringExtra("mac_code");
		if (TextUtils.isEmpty(macCode)) {
			mMacCode = "";
		} else {
			mMacCode = macCode;
		}

		init();
	}

	/**
	 * Binds views, wires listeners and sets the title. It then starts the detail and region
	 * requests together. Their replies touch different fields, so they may arrive in either order.
	 */
	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);

		lv_choose_one = (HeightFixedListView) findViewById(R.id.lv_edit_shake_car_info_choose_one);
		rela_wldzts = (RelativeLayout) findViewById(R.id.rela_start_shake_car_wldzts);
		rela_yfzj = (RelativeLayout) findViewById(R.id.rela_start_shake_car_yfzj);
		rela_coupon = (RelativeLayout) findViewById(R.id.rela_start_shake_car_coupon);
		rela_xj = (RelativeLayout) findViewById(R.id.rela_start_shake_car_xj);
		tv_yfzj = (TextView) findViewById(R.id.tv_start_shake_car_yfzj);
		tv_wldzts = (TextView) findViewById(R.id.tv_start_shake_car_wldzts);
		tv_coupon = (TextView) findViewById(R.id.tv_start_shake_car_coupon);
		tv_xj = (TextView) findViewById(R.id.tv_start_shake_car_xj);
		tv_pay_btn = (TextView) findViewById(R.id.tv_edit_shake_car_info_start_car);
		tv_pay_btn.setOnClickListener(this);

		ll_bottom_menu_pay_content = (LinearLayout) findViewById(R.id.ll_bottom_menu_pay_content);
		tv_bottom_menu_pay_money = (TextView) findViewById(R.id.tv_bottom_menu_pay_money);
		tv_bottom_menu_pay_money_tips = (TextView) findViewById(R.id.ll_bottom_menu_pay_money_tips);

		ll_user_content = (LinearLayout) findViewById(R.id.ll_edit_shake_car_info_user_content);
		et_user_name = (EditText) findViewById(R.id.et_edit_shake_car_info_user_name);
		et_user_phone = (EditText) findViewById(R.id.et_edit_shake_car_info_user_phone);
		et_user_address_detail = (EditText) findViewById(R.id.et_edit_shake_car_info_user_address_detail);

		ll_remark = (LinearLayout) findViewById(R.id.ll_edit_shake_car_info_remark);
		et_remark = (EditText) findViewById(R.id.et_edit_shake_car_info_remark);
		tv_user_address = (TextView) findViewById(R.id.et_edit_shake_car_info_user_address);
		tv_user_address.setOnClickListener(this);

		// 三联动筛选地区
		ll_selectArea = (LinearLayout) findViewById(R.id.wheelThree_ll_root);
		findViewById(R.id.wheelThree_tv_close).setOnClickListener(this);
		findViewById(R.id.wheelThree_tv_finish).setOnClickListener(this);
		wv_province = (WheelView) findViewById(R.id.wheelThree_wv_1);
		// All three wheels get the same center cover and white background.
		wv_province.setWheelForeground(R.drawable.wheelview_center_item_cover);
		wv_province.setWheelBackground(R.color.white);
		wv_city = (WheelView) findViewById(R.id.wheelThree_wv_2);
		wv_city.setWheelForeground(R.drawable.wheelview_center_item_cover);
		wv_city.setWheelBackground(R.color.white);
		wv_district = (WheelView) findViewById(R.id.wheelThree_wv_3);
		wv_district.setWheelForeground(R.drawable.wheelview_center_item_cover);
		wv_district.setWheelBackground(R.color.white);
		// All three wheels report to onChanged, which routes by view id.
		wv_province.addChangingListener(this);
		wv_city.addChangingListener(this);
		wv_district.addChangingListener(this);

		loadingView = (LoadingView) findViewById(R.id.loadingview_common);
		loadingView.setLoadCallback(this);

		// Any value other than "2" or "4", including an unexpected one, falls to the last title.
		if ("2".equals(mFromType)) {
			tv_title.setText("购买模块");
		} else if ("4".equals(mFromType)) {
			tv_title.setText("购买虚拟大转盘");
		} else {
			tv_title.setText("购买虚拟游戏机码");
		}
		// 请求基本数据
		getYaoYaoCheDetail();
		// Fills the region wheels and the region cache ahead of the first time the picker opens.
		getLetaoZone();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.tv_edit_shake_car_info_start_car:
			hideSoftInputFromWindow();
			// The four text fields are copied into the model only here and in getFreight; without
			// this step, text typed since the last reply would not be sent.
			mEditShakeCarInfoVO.Consignee = et_user_name.getText().toString().trim();
			mEditShakeCarInfoVO.Phone = et_user_phone.getText().toString().trim();
			mEditShakeCarInfoVO.AddressInfo = et_user_address_detail.getText().toString().trim();
			mEditShakeCarInfoVO.Remark = et_remark.getText().toString().trim();
			kaiQiYaoYaoChe(JSON.toJSONString(mEditShakeCarInfoVO));
			break;
		case R.id.et_edit_shake_car_info_user_address:
			hideSoftInputFromWindow();
			// Rebuilds the wheels each time the picker opens, so the selection resets to the first
			// province, city and district.
			readAllRegion();
			ll_selectArea.setVisibility(View.VISIBLE);
			break;
		case R.id.wheelThree_tv_close:
			hideSoftInputFromWindow();
			ll_selectArea.setVisibility(View.GONE);
			break;
		case R.id.wheelThree_tv_finish:
			hideSoftInputFromWindow();

			// 全部选中
			int id = wv_district.getCurrentItem();
			// mDistrict is read from the wheel only here, because onDistrictSelected never assigns
			// it for a valid index. Province and city are assigned as the wheels move.
			if (mDistrictList != null && id != -1 && id < mDistrictList.size()) {
				mDistrict = mDistrictList.get(wv_district.getCurrentItem());
			}
			// Fills codes and names down to the deepest chosen level and blanks the levels below
			// it. If no province is chosen, the model keeps its previous address.
			if (mProvince != null && mCity != null && mDistrict != null) {
				mEditShakeCarInfoVO.ProvinceCode = mProvince.code;
				mEditShakeCarInfoVO.CityCode = mCity.code;
				mEditShakeCarInfoVO.DisCode = mDistrict.code;
				mEditShakeCarInfoVO.ProvinceName = mProvince.name;
				mEditShakeCarInfoVO.CityName = mCity.name;
				mEditShakeCarInfoVO.DisName = mDistrict.name;
			} else if (mProvince != null && mCity != null) {
				mEditShakeCarInfoVO.ProvinceCode = mProvince.code;
				mEditShakeCarInfoVO.CityCode = mCity.code;
				mEditShakeCarInfoVO.DisCode = "";
				mEditShakeCarInfoVO.ProvinceName = mProvince.name;
				mEditShakeCarInfoVO.CityName = mCity.name;
				mEditShakeCarInfoVO.DisName = "";
			} else if (mProvince != null) {
				mEditShakeCarInfoVO.ProvinceCode = mProvince.code;
				mEditShakeCarInfoVO.CityCode = "";
				mEditShakeCarInfoVO.DisCode = "";
				mEditShakeCarInfoVO.ProvinceName = mProvince.name;
				mEditShakeCarInfoVO.CityName = "";
				mEditShakeCarInfoVO.DisName = "";
			}

			// Missing levels show as trailing separators: a province and city with no district
			// give "A-B-".
			tv_user_address.setText(mEditShakeCarInfoVO.ProvinceName + "-" + mEditShakeCarInfoVO.CityName + "-" + mEditShakeCarInfoVO.DisName);
			ll_selectArea.setVisibility(View.GONE);

			// 获取运费
			getFreight(true);
			break;
		}
	}

	@Override
	public void onItemModuleCountEdit(final LetaoManageTypeShakeCarVO item) {
		// The dialog gets the item's stock and name and starts with the current BuyNumber. The
		// callback writes the new count into the same item object the model's YaoYaoType list
		// holds, so the next freight request serializes it.
		new LetaoManageEditCountDialog(mContext, item.StockNumber, item.Name).setOnClickButtonListener(new LetaoManageEditCountDialog.OnClickButtonListener() {
			@Override
			public void onEditCount(int count) {
				item.BuyNumber = count;
				mChooseOneAdapter.notifyDataSetChanged();
				// 获取运费
				getFreight(true);
			}
		}).setContent(String.valueOf(item.BuyNumber)).show();
	}

	@Override
	public void onItemModuleCountAdd(LetaoManageTypeShakeCarVO item) {
		// Caps the count at StockNumber. With BuyNumber 3 and StockNumber 3, it only shows a toast
		// and sends no request.
		if (item.BuyNumber < item.StockNumber) {
			item.BuyNumber += 1;
			// 获取运费
			getFreight(true);
		} else {
			ToastUtil.showText(mContext, item.Name + "库存不足");
		}
		// Refreshes the list whether or not the count changed.
		mChooseOneAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemModuleCountMinus(LetaoManageTypeShakeCarVO item) {
		// Keeps BuyNumber at zero or above; at 0, nothing changes and no request is sent.
		if (item.BuyNumber >= 1) {
			item.BuyNumber -= 1;
			// 获取运费
			getFreight(true);
		}
		mChooseOneAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemModuleType(String moduleType) {
		// Stores the adapter's chosen type for the ModuleType parameter, then re-prices.
		this.mModuleType = moduleType;
		// 获取运费
		getFreight(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1006 matches the startActivityForResult call in kaiQiYaoYaoChe. The refresh goes out
		// through LocalBroadcastManager, so only receivers registered there for this action get
		// it.
		if (resultCode == RESULT_OK && requestCode == 1006) {
			// 成功之后发送广播去刷新数据
			Intent intent = new Intent("android.intent.action.CART_BROADCAST");
			intent.putExtra("data", "refresh");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			// 设置结果
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Copies the text fields into the model and sends the whole model as pro_arr_json. isLoad only
	 * decides whether the loading dialog appears.
	 */
	private void getFreight(boolean isLoad) {
		mEditShakeCarInfoVO.Consignee = et_user_name.getText().toString().trim();
		mEditShakeCarInfoVO.Phone = et_user_phone.getText().toString().trim();
		mEditShakeCarInfoVO.AddressInfo = et_user_address_detail.getText().toString().trim();
		mEditShakeCarInfoVO.Remark = et_remark.getText().toString().trim();
		getYaoYaoCheFreight(JSON.toJSONString(mEditShakeCarInfoVO), isLoad);
	}

	/**
	 * A null model puts the loading view into its failed state, from which onClickReload retries
	 * the detail request. Otherwise the reply replaces the model and every field is rewritten from
	 * it, so text typed after the request was sent is overwritten.
	 */
	private void handleResponse(LetaoManageEditShakeCarInfoVO editShakeCarInfoVO) {
		if (editShakeCarInfoVO == null) {
			loadingView.loadFailedsetContent();
			return;
		}
		mEditShakeCarInfoVO = editShakeCarInfoVO;
		if ("4".equals(mFromType)) {
			ll_user_content.setVisibility(View.GONE);
		} else {
			ll_user_content.setVisibility(View.VISIBLE);
		}

		// 为"1"时收货信息不可编辑
		mEditType = editShakeCarInfoVO.ExpressStatus;
		// Locking goes one way: no branch sets these fields focusable or enabled again in a later
		// reply.
		if (!TextUtils.isEmpty(mEditType) && "1".equals(mEditType)) {
			et_user_name.setFocusable(false); // 收货人姓名
			et_user_name.setFocusableInTouchMode(false);
			et_user_phone.setFocusable(false); // 收货人电话
			et_user_phone.setFocusableInTouchMode(false);
			et_user_address_detail.setFocusable(false); // 收货人地址
			et_user_address_detail.setFocusableInTouchMode(false);
			tv_user_address.setEnabled(false);
		}

		et_user_name.setText(mEditShakeCarInfoVO.Consignee);
		et_user_phone.setText(mEditShakeCarInfoVO.Phone);
		et_user_address_detail.setText(mEditShakeCarInfoVO.AddressInfo);
		// 备注
		if (TextUtils.isEmpty(mEditShakeCarInfoVO.Remark)) {
			ll_remark.setVisibility(View.GONE);
		} else {
			ll_remark.setVisibility(View.VISIBLE);
			et_remark.setText(mEditShakeCarInfoVO.Remark);
		}

		if (TextUtils.isEmpty(mEditShakeCarInfoVO.ProvinceName)) {
			tv_user_address.setText("请选择");
		} else {
			tv_user_address.setText(mEditShakeCarInfoVO.ProvinceName + "-" + mEditShakeCarInfoVO.CityName + "-" + mEditShakeCarInfoVO.DisName);
		}

		// A null or empty list becomes a new ArrayList, so the adapter and the isEmpty check in
		// getYaoYaoCheFreight get a non-null list.
		if ((mEditShakeCarInfoVO.YaoYaoType == null) || (mEditShakeCarInfoVO.YaoYaoType != null && mEditShakeCarInfoVO.YaoYaoType.size() == 0)) {
			mEditShakeCarInfoVO.YaoYaoType = new ArrayList<LetaoManageTypeShakeCarVO>();
		}
		// A new adapter is built for every reply, bound to the new model's list, so quantity
		// callbacks always edit the current model.
		mChooseOneAdapter = new LetaoManageEditModuleInfoAdapter(this, mEditShakeCarInfoVO.YaoYaoType, mFromType);
		mChooseOneAdapter.setOnAdapterListener(this);
		lv_choose_one.setAdapter(mChooseOneAdapter);

		// Each fee row is hidden when its string is empty. The pickup and coupon rows show as
		// deductions, with "-" before the money unit.
		if (TextUtils.isEmpty(mEditShakeCarInfoVO.PickedUpProvinceMoney)) {
			rela_wldzts.setVisibility(View.GONE);
		} else {
			rela_wldzts.setVisibility(View.VISIBLE);
			tv_wldzts.setText("-" + getString(R.string.money_unit) + mEditShakeCarInfoVO.PickedUpProvinceMoney);
		}

		if (TextUtils.isEmpty(mEditShakeCarInfoVO.EquipmentTotalFreight)) {
			rela_yfzj.setVisibility(View.GONE);
		} else {
			rela_yfzj.setVisibility(View.VISIBLE);
			tv_yfzj.setText(getString(R.string.money_unit) + mEditShakeCarInfoVO.EquipmentTotalFreight);
		}

		if (TextUtils.isEmpty(mEditShakeCarInfoVO.EquipmentTotal)) {
			rela_xj.setVisibility(View.GONE);
		} else {
			rela_xj.setVisibility(View.VISIBLE);
			tv_xj.setText(getString(R.string.money_unit) + mEditShakeCarInfoVO.EquipmentTotal);
		}

		if (TextUtils.isEmpty(mEditShakeCarInfoVO.CouponMoney)) {
			rela_coupon.setVisibility(View.GONE);
		} else {
			rela_coupon.setVisibility(View.VISIBLE);
			tv_coupon.setText("-" + getString(R.string.money_unit) + mEditShakeCarInfoVO.CouponMoney);
		}

		tv_pay_btn.setText(mEditShakeCarInfoVO.ButtonText + "");
		// TipsText does three jobs: it is shown as the total, sent as money on submit, and, when
		// empty, makes submit finish instead of opening confirmation.
		if (TextUtils.isEmpty(mEditShakeCarInfoVO.TipsText)) {
			ll_bottom_menu_pay_content.setVisibility(View.GONE);
		} else {
			ll_bottom_menu_pay_content.setVisibility(View.VISIBLE);
			tv_bottom_menu_pay_money.setText(mEditShakeCarInfoVO.TipsText + "");
			if (TextUtils.isEmpty(mEditShakeCarInfoVO.SmallTipsText)) {
				tv_bottom_menu_pay_money_tips.setVisibility(View.GONE);
			} else {
				tv_bottom_menu_pay_money_tips.setVisibility(View.VISIBLE);
				tv_bottom_menu_pay_money_tips.setText(mEditShakeCarInfoVO.SmallTipsText);
			}
		}

		// 运费尚未获取过时，获取一次运费
		if (!mIsFirstGetFreightDown) {
			// 获取运费
			getFreight(false);
		}
		// Marks the page loaded right after filling it, without waiting for the silent freight
		// request.
		loadingView.loadSuccess();
	}

	/**
	 * Nonces come from this generator but only span 0 to 9. Timestamps are 14 digits, from year
	 * down to second, in the device's default time zone.
	 */
	private Random random = new SecureRandom();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * 开启摇摇车
	 * 
	 * @param jsonArr
	 * @return void
	 */
	private void kaiQiYaoYaoChe(String jsonArr) {
		// 基础参数
		String nonce = String.valueOf(random.nextInt(10));// 随机0-9的数字
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		// 签名
		List<String> strList = new ArrayList<>();
		strList.add("b_app_id");
		strList.add("b_token_id");
		strList.add("b_timestamp");
		strList.add("b_nonce");
		strList.add("b_version");
		strList.add("b_device_id");
		strList.add("b_app_key");
		strList.add("store_id");
		strList.add("pro_arr_json");
		strList.add("money");
		strList.add("Type");
		// The signature string follows the order SortUtil.listSort returns, and the server side
		// must use the same order for the hash to match.
		List<String> newList = SortUtil.listSort(strList);

		StringBuilder sbSign = new StringBuilder();
		// Each name adds "name_value&"; for example, store id 12 adds "store_id_12&". A name in
		// the list with no branch here would be dropped from the signature, so the list and the
		// branches must match.
		for (String s : newList) {
			if (s.equals("b_app_id")) {
				sbSign.append("b_app_id_YOUR_APP_ID&");
			} else if (s.equals("b_token_id")) {
				sbSign.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (s.equals("b_timestamp")) {
				sbSign.append("b_timestamp" + "_" + timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sbSign.append("b_nonce" + "_" + nonce + "&");
			} else if (s.equals("b_version")) {
				sbSign.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sbSign.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sbSign.append("b_app_key_YOUR_APP_KEY&");
			} else if (s.equals("store_id")) {
				sbSign.append("store_id" + "_" + mStoreId + "&");
			} else if (s.equals("pro_arr_json")) {
				sbSign.append("pro_arr_json" + "_" + jsonArr + "&");
			} else if (s.equals("money")) {
				sbSign.append("money" + "_" + mEditShakeCarInfoVO.TipsText + "&");
			} else if (s.equals("Type")) {
				sbSign.append("Type" + "_" + mFromType + "&");
			}
		}
		// The list is never empty, so at least one "&" exists to strip.
		String sign = sbSign.toString().substring(0, sbSign.toString().length() - 1);// 去掉最后一个“&”

		// 组装请求参数
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		params.addBodyParameter("store_id", mStoreId);
		params.addBodyParameter("pro_arr_json", jsonArr);
		// The amount sent is the TipsText from the latest reply, not a sum worked out on the
		// device.
		params.addBodyParameter("money", mEditShakeCarInfoVO.TipsText);

		params.addBodyParameter("Type", mFromType);

		// The loading dialog shown in onStart is dismissed on both success and failure.
		HttpClientUtils.kaiQiYaoYaoChe(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Only code 0 counts as success; 444 and every other code show the server
					// message.
					switch (response.code) {
					case 0:
						// An empty TipsText means nothing to pay, so the screen returns OK at
						// once; otherwise the order result is parsed and passed on to
						// confirmation.
						if (TextUtils.isEmpty(mEditShakeCarInfoVO.TipsText)) {
							ToastUtil.showText(mContext, response.message);
							setResult(RESULT_OK);
							finish();
						} else {
							// 成功后，进入订单确认页面
							LetaoManageSubmitOrderResultVO orderResultVO = JSON.parseObject(response.data, LetaoManageSubmitOrderResultVO.class);
							Intent intent = new Intent(mContext, LetaoManageShakeCarOrderConfirmActivity.class);
							intent.putExtra("count_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoKuCunlist));
							intent.putExtra("type_car_json", JSON.toJSONString(mEditShakeCarInfoVO.YaoYaoType));
							intent.putExtra("all_money", mEditShakeCarInfoVO.TipsText);
							intent.putExtra("all_money_tips", mEditShakeCarInfoVO.SmallTipsText);

							intent.putExtra("order_num", orderResultVO.bugyycOrder);
							intent.putExtra("balance", orderResultVO.UserAdvancesBalance);
							// A non-numeric from type throws here, and the catch below turns that
							// into the generic toast.
							intent.putExtra("is_module", Integer.valueOf(mFromType));
							intent.putExtra("order_result", response.data);
							startActivityForResult(intent, 1006);
						}
						break;
					case 444:
					default:
						ToastUtil.showText(mContext, response.message);
						break;
					}

					// The token is saved whatever the code, so the next request signs with the
					// newest token.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// A null or unparsable reply ends here with a toast; the form stays as it was.
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	/**
	 * 开启摇摇车时，获取费用信息
	 * 
	 * @param jsonArr
	 * @return void
	 */
	private void getYaoYaoCheFreight(String jsonArr, final boolean isLoad) {
		// Set before the early return, so even a skipped call stops handleResponse from requesting
		// freight again.
		mIsFirstGetFreightDown = true;
		// With no types and no stock entries there is nothing to price, so no request and no
		// dialog happen.
		if (mEditShakeCarInfoVO.YaoYaoType.isEmpty() && mEditShakeCarInfoVO.YaoYaoKuCunlist.isEmpty()) {
			return;
		}
		// 基础参数
		String nonce = String.valueOf(random.nextInt(10));// 随机0-9的数字
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		// 签名
		List<String> strList = new ArrayList<>();
		strList.add("b_app_id");
		strList.add("b_token_id");
		strList.add("b_timestamp");
		strList.add("b_nonce");
		strList.add("b_version");
		strList.add("b_device_id");
		strList.add("b_app_key");
		strList.add("store_id");
		strList.add("pro_arr_json");
		strList.add("Type");
		// Unlike submit, freight signs ModuleType and MacCode and leaves out money.
		strList.add("ModuleType");
		strList.add("MacCode");
		List<String> newList = SortUtil.listSort(strList);

		StringBuilder sbSign = new StringBuilder();
		for (String s : newList) {
			if (s.equals("b_app_id")) {
				sbSign.append("b_app_id_YOUR_APP_ID&");
			} else if (s.equals("b_token_id")) {
				sbSign.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (s.equals("b_timestamp")) {
				sbSign.append("b_timestamp" + "_" + timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sbSign.append("b_nonce" + "_" + nonce + "&");
			} else if (s.equals("b_version")) {
				sbSign.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sbSign.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sbSign.append("b_app_key_YOUR_APP_KEY&");
			} else if (s.equals("store_id")) {
				sbSign.append("store_id" + "_" + mStoreId + "&");
			} else if (s.equals("pro_arr_json")) {
				sbSign.append("pro_arr_json" + "_" + jsonArr + "&");
			} else if (s.equals("Type")) {
				sbSign.append("Type" + "_" + mFromType + "&");
			} else if (s.equals("ModuleType")) {
				sbSign.append("ModuleType" + "_" + mModuleType + "&");
			} else if (s.equals("MacCode")) {
				sbSign.append("MacCode" + "_" + mMacCode + "&");
			}
		}
		String sign = sbSign.toString().substring(0, sbSign.toString().length() - 1);// 去掉最后一个“&”

		// 组装请求参数
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		params.addBodyParameter("store_id", mStoreId);
		params.addBodyParameter("pro_arr_json", jsonArr);
		params.addBodyParameter("Type", mFromType);
		params.addBodyParameter("ModuleType", mModuleType);
		params.addBodyParameter("MacCode", mMacCode);

		HttpClientUtils.getYaoYaoCheFreight(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// The automatic first call passes false, so no dialog appears; dismissLD still
				// runs on completion.
				if (isLoad) {
					showLD();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					switch (response.code) {
					case 0:
						// A successful freight reply re-renders the whole screen through
						// handleResponse. The freight flag is already set, so no further request
						// follows.
						LetaoManageEditShakeCarInfoVO editShakeCarInfoVO = JSON.parseObject(response.data, LetaoManageEditShakeCarInfoVO.class);
						LetaoManageEditStartModuleActivity.this.handleResponse(editShakeCarInfoVO);
						break;
					case 444:
					default:
						ToastUtil.showText(mContext, response.message);
						break;
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	/**
	 * 获取摇摇车详情信息
	 * 
	 * @return void
	 */
	private void getYaoYaoCheDetail() {
		// 基础参数
		String nonce = String.valueOf(random.nextInt(10));// 随机0-9的数字
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		// 签名
		List<String> strList = new ArrayList<>();
		strList.add("b_app_id");
		strList.add("b_token_id");
		strList.add("b_timestamp");
		strList.add("b_nonce");
		strList.add("b_version");
		strList.add("b_device_id");
		strList.add("b_app_key");
		strList.add("store_id");
		strList.add("Type");
		List<String> newList = SortUtil.listSort(strList);

		StringBuilder sbSign = new StringBuilder();
		for (String s : newList) {
			if (s.equals("b_app_id")) {
				sbSign.append("b_app_id_YOUR_APP_ID&");
			} else if (s.equals("b_token_id")) {
				sbSign.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (s.equals("b_timestamp")) {
				sbSign.append("b_timestamp" + "_" + timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sbSign.append("b_nonce" + "_" + nonce + "&");
			} else if (s.equals("b_version")) {
				sbSign.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sbSign.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sbSign.append("b_app_key_YOUR_APP_KEY&");
			} else if (s.equals("store_id")) {
				sbSign.append("store_id" + "_" + mStoreId + "&");
			} else if (s.equals("Type")) {
				sbSign.append("Type" + "_" + mFromType + "&");
			}
		}
		String sign = sbSign.toString().substring(0, sbSign.toString().length() - 1);// 去掉最后一个“&”

		// 组装请求参数
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		params.addBodyParameter("store_id", mStoreId);
		params.addBodyParameter("Type", mFromType);

		// The response code is not checked here: any data that parses is rendered, and a reply
		// that does not parse reaches handleResponse(null).
		HttpClientUtils.getYaoYaoCheDetail(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Uses the full-page loading view rather than the dialog, because the form is not
				// filled yet.
				loadingView.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					LetaoManageEditShakeCarInfoVO editShakeCarInfoVO = JSON.parseObject(response.data, LetaoManageEditShakeCarInfoVO.class);
					LetaoManageEditStartModuleActivity.this.handleResponse(editShakeCarInfoVO);

					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Any parse failure shows the failed state with its reload action.
					LetaoManageEditStartModuleActivity.this.handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				LetaoManageEditStartModuleActivity.this.handleResponse(null);
			}
		});
	}

	/**
	 * 获取开启摇摇车基本信息，主要是用来获取省市区三联动数据的
	 * 
	 * @return void
	 */
	private void getLetaoZone() {
		// 基础参数
		String nonce = String.valueOf(random.nextInt(10));// 随机0-9的数字
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		// 签名
		List<String> strList = new ArrayList<>();
		// Only the base parameters are signed; this request has no business parameters.
		strList.add("b_app_id");
		strList.add("b_token_id");
		strList.add("b_timestamp");
		strList.add("b_nonce");
		strList.add("b_version");
		strList.add("b_device_id");
		strList.add("b_app_key");
		List<String> newList = SortUtil.listSort(strList);

		StringBuilder sbSign = new StringBuilder();
		for (String s : newList) {
			if (s.equals("b_app_id")) {
				sbSign.append("b_app_id_YOUR_APP_ID&");
			} else if (s.equals("b_token_id")) {
				sbSign.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (s.equals("b_timestamp")) {
				sbSign.append("b_timestamp" + "_" + timestamp + "&");
			} else if (s.equals("b_nonce")) {
				sbSign.append("b_nonce" + "_" + nonce + "&");
			} else if (s.equals("b_version")) {
				sbSign.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (s.equals("b_device_id")) {
				sbSign.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (s.equals("b_app_key")) {
				sbSign.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		String sign = sbSign.toString().substring(0, sbSign.toString().length() - 1);// 去掉最后一个“&”

		// 组装请求参数
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		// No onStart override, so the region request runs without any loading indicator.
		HttpClientUtils.getLetaoZoneInfo(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Each province carries its cities in items, and each city its districts,
					// which is what the wheel cascade walks.
					List<Province> provinceList = JSON.parseArray(response.data, Province.class);
					LetaoManageEditStartModuleActivity.this.handleAllRegion(provinceList);

					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	/**
	 * 读取全部地区
	 * 
	 * @return void
	 */
	private void readAllRegion() {
		// Uses the cache when present. Otherwise it fetches, and the wheels stay unfilled until
		// handleAllRegion runs on the reply.
		List<Province> provinceList = CacheUtil.getCacheProvinceList();
		if (provinceList == null) {
			getLetaoZone();
		} else {
			mProvinceList = provinceList;
			wv_province.setViewAdapter(new ListWheelAdapter<>(mContext, mProvinceList));

			onProvinceSelected(0);
		}
	}

	/**
	 * 解析全部地区
	 * 
	 * @return void
	 */
	private void handleAllRegion(List<Province> provinceList) {
		// A null list leaves the wheels and the cache as they were.
		if (provinceList == null) {
			return;
		}
		this.mProvinceList = provinceList;
		wv_province.setViewAdapter(new ListWheelAdapter<>(mContext, mProvinceList));

		onProvinceSelected(0);

		// 缓存
		CacheUtil.setCacheProvinceList(mProvinceList);
	}

	/**
	 * A valid index selects the province, loads its cities and selects the first one, which in
	 * turn selects the first district. An invalid index, such as -1 or 3 in a three-item list,
	 * clears this level and all below it.
	 */
	private void onProvinceSelected(int id) {
		if (mProvinceList != null && id != -1 && id < mProvinceList.size()) {
			wv_province.setCurrentItem(id);
			// 市
			mProvince = mProvinceList.get(id);
			mCityList = mProvince.items;
			onCitySelected(0);
		} else {
			wv_province.setCurrentItem(-1);
			mProvince = null;
			mCityList = null;
			onCitySelected(-1);
		}
		// The city adapter is set after the cascade and gets a null list when the province was
		// cleared.
		wv_city.setViewAdapter(new ListWheelAdapter<>(mContext, mCityList));
	}

	private void onCitySelected(int id) {
		if (mCityList != null && id != -1 && id < mCityList.size()) {
			wv_city.setCurrentItem(id);
			// 县区
			mCity = mCityList.get(id);
			mDistrictList = mCity.items;
			onDistrictSelected(0);
		} else {
			wv_city.setCurrentItem(-1);
			mCity = null;
			mDistrictList = null;
			onDistrictSelected(-1);
		}
		wv_district.setViewAdapter(new ListWheelAdapter<>(mContext, mDistrictList));
	}

	/**
	 * A valid index only moves the wheel; the finish button reads the district later.
	 */
	private void onDistrictSelected(int id) {
		if (mDistrictList != null && id != -1 && id < mDistrictList.size()) {
			wv_district.setCurrentItem(id);
		} else {
			wv_district.setCurrentItem(-1);
			mDistrict = null;
		}
	}

	/**
	 * newValue is the wheel's new index and goes through the same cascade as a programmatic
	 * selection.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.wheelThree_wv_1:
			// 选择省
			onProvinceSelected(newValue);
			break;
		case R.id.wheelThree_wv_2:
			// 选择市
			onCitySelected(newValue);
			break;
		case R.id.wheelThree_wv_3:
			// 选择区
			onDistrictSelected(newValue);
			break;
		}

	}

	/**
	 * Retries only the detail request; the region data is requested again when the picker finds
	 * the cache empty.
	 */
	@Override
	public void onClickReload() {
		// 请求基本数据
		getYaoYaoCheDetail();
	}

}
