/*
 * Loads the saved pickup address from the server, lets the user edit the contact name, phone and
 * house number and choose a location, then posts the edited address back. init wires the views and
 * starts getGoodsAddress, whose callback fills the m* fields and the views through handleResponse.
 * onActivityResult updates the coordinates, address and name from the location screen. The save
 * button copies the text fields into the same m* fields, checks them and calls reviseGoodsAddress.
 * Both requests sign a string of sorted key_value pairs joined by "&" and send its MD5 with the
 * token, timestamp and nonce. Any non-empty token_id in a response replaces the stored one.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
import cn.cylelia.manager.letao_module.home.bean.PickUpAddressVO;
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

/**
 * 取货地址编辑
 *
 */
public class PickUpAddressActivity extends BaseActivity implements
        View.OnClickListener {
	private EditText et_name, et_phone, et_house_number;
	private TextView tv_address_name;
	private TextView tv_address; // 地址
	
	/**
	 * Form state shared by the load callback, the location result and the save request; empty
	 * strings mean not yet known, and saving requires mLat, mLng, mAddressName and mAddress to be
	 * non-empty.
	 */
	private String mAddress = "";
	private String mAddressName = "";
	private String mMobile = "";
	private String mContact = "";
	/**
	 * Taken from the load response and sent back as id on save; stays empty if loading fails or
	 * returns no data.
	 */
	private String mDeliveryAddressID = "";
	private String mSubaddress = "";
	/**
	 * Sent as type on save and never changed in this class.
	 */
	private String mType = "1";
	private String mLat = "";
	private String mLng = "";

	/**
	 * Draws the nonce for each request; nextInt(10) yields 0 to 9, so the nonce is always one
	 * digit.
	 */
	private Random random = new SecureRandom();
	/**
	 * Produces the request timestamp as 14 digits of year, month, day, 24-hour hour, minute and
	 * second with no separators.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_up_address);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("取货地址设置");
		
		et_name = (EditText) findViewById(R.id.et_pick_up_name);
		et_phone = (EditText) findViewById(R.id.et_pick_up_phone_number);
		tv_address = (TextView) findViewById(R.id.tv_pick_up_address);
		tv_address_name = (TextView) findViewById(R.id.tv_pick_up_address_name);
		et_house_number = (EditText) findViewById(R.id.et_edit_house_number);

		findViewById(R.id.rela_pick_up_address).setOnClickListener(this);
		findViewById(R.id.tv_pick_up_save).setOnClickListener(this);

		// Runs once per creation; the form stays empty until the callback fills it through
		// handleResponse.
		getGoodsAddress(); // 获取取货地址
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			hideSoftInputFromWindow();
			finish();
			break;
		case R.id.rela_pick_up_address:
			intent = new Intent(mContext, AddressLocationActivity.class);
			// Request code 1001 matches the branch in onActivityResult that reads lat, lng,
			// address and name.
			startActivityForResult(intent, 1001);
			break;
		case R.id.tv_pick_up_save:
			// Copies the on-screen text into the fields just before validation, so
			// reviseGoodsAddress signs and sends what is shown; mLat, mLng and mAddressName are
			// not read from views and come only from loading or the location screen.
			mContact = et_name.getText().toString().trim();
			mMobile = et_phone.getText().toString().trim();
			mAddress = tv_address.getText().toString().trim();
			mSubaddress = et_house_number.getText().toString().trim();

			if (TextUtils.isEmpty(mContact)) {
				ToastUtil.showText(mContext, "联系人姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(mMobile)) {
				ToastUtil.showText(mContext, "联系人手机号不能为空");
				return;
			}

			// A location counts as chosen only when coordinates, name and address text are all
			// present; a loaded address without a name is rejected here until a location is picked
			// again.
			if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng) || TextUtils.isEmpty(mAddressName) || TextUtils.isEmpty(mAddress)) {
			    ToastUtil.showText(mContext, "请选择取货地址");
			    return;
			}
			hideSoftInputFromWindow();
			reviseGoodsAddress(); // 提交取货地址
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the state fields before the views, so saving without edits resends the loaded values;
	 * a null VO leaves both untouched.
	 */
	private void handleResponse(PickUpAddressVO pickUpAddressVO) {
		if (pickUpAddressVO == null) {
			return;
		}
		mDeliveryAddressID = pickUpAddressVO.Id;
		mContact = pickUpAddressVO.Contact;
		mMobile = pickUpAddressVO.Mobile;
		mAddress = pickUpAddressVO.Address;
		mAddressName = pickUpAddressVO.AddressName;
		mSubaddress = pickUpAddressVO.SubAddress;
		mLat = pickUpAddressVO.baidu_lat;
		mLng = pickUpAddressVO.baidu_lng;
		
		et_name.setText(mContact);
		et_phone.setText(mMobile);
		tv_address.setText(mAddress);
		tv_address_name.setText(mAddressName);
		et_house_number.setText(mSubaddress);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores cancelled results and other request codes; lat and lng are taken as given and
		// become null when the extras are absent, which the save check treats as empty, while
		// address and name replace the current values only when non-empty.
		if (RESULT_OK == resultCode && requestCode == 1001) {
			mLat = data.getStringExtra("lat");
			mLng = data.getStringExtra("lng");
			String addrStr = data.getStringExtra("address");
			String addrName = data.getStringExtra("name");
			
			if (!TextUtils.isEmpty(addrStr)) {
				mAddress = addrStr;
				tv_address.setText(mAddress);
			}
			
			if (!TextUtils.isEmpty(addrName)) {
			    mAddressName = addrName;
			    tv_address_name.setText(mAddressName);
			}
		}
	}

	// 获取取货地址
	private void getGoodsAddress() {
		// The timestamp has one-second resolution; nonce and timestamp are both signed and sent,
		// so the same values must reach the signature and the body.
		int random_num = random.nextInt(10);
		String nonce = String.valueOf(random_num);
		Date now = new Date();
		String timestamp = sdfYear.format(now);
		// Holds only key names; the order SortUtil.listSort returns fixes the order of pairs in
		// the signature string.
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		List<String> listForSort = SortUtil.listSort(list);

		StringBuilder sb = new StringBuilder();
		// Each key appends key_value&, e.g. b_nonce with nonce 7 appends b_nonce_7&.
		for (String str : listForSort) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id"
						+ "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp" + "_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			}
		}

		String str = sb.toString();
		// Drops the trailing "&"; the key list is never empty, so the string always has one to
		// remove.
		str = str.substring(0, str.length() - 1);

		// The body carries only token, timestamp, nonce and sign; app id, version, device id and
		// app key enter the signature but are not sent.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(str));

		HttpClientUtils.getGoodsAddress(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							LogUtil.e("myapp", "getGoodsAddress="
									+ info.result);
							// Parses in two stages, the outer Response and then its data string
							// into PickUpAddressVO; any exception here, including a null
							// mResponse, shows the network-error toast instead.
							Response mResponse = JSON.parseObject(info.result,
									Response.class); // 取第一层
							// A non-empty token from the server replaces the stored one, so the
							// next signed request uses it.
							if (!TextUtils.isEmpty(mResponse.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", mResponse.token_id);
							}

							PickUpAddressVO pickUpAddressVO = JSON
									.parseObject(mResponse.data,
											PickUpAddressVO.class); // 取第二层
							handleResponse(pickUpAddressVO);
						} catch (Exception e) {
							ToastUtil.showText(mContext, "网络异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 修改取货地址
	private void reviseGoodsAddress() {
		int random_num = random.nextInt(10);
		String nonce = String.valueOf(random_num);
		Date now = new Date();
		String timestamp = sdfYear.format(now);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");

		// The nine address keys join the common keys before sorting, so they are signed together
		// in the single sorted order.
		list.add("address");
		list.add("mobile");
		list.add("contact");
		list.add("id");
		list.add("subaddress");
		list.add("type");
        list.add("lat");
        list.add("lng");
        list.add("addressname");
		List<String> listForSort = SortUtil.listSort(list);

		StringBuilder sb = new StringBuilder();
		for (String str : listForSort) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id"
						+ "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp" + "_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("address")) {
				// Values are appended unencoded, so an address containing "&" or "_" is signed
				// exactly as typed.
				sb.append("address" + "_" + mAddress + "&");
			} else if (str.equals("mobile")) {
				sb.append("mobile" + "_" + mMobile + "&");
			} else if (str.equals("contact")) {
				sb.append("contact" + "_" + mContact + "&");
			} else if (str.equals("id")) {
				sb.append("id" + "_" + mDeliveryAddressID + "&");
			} else if (str.equals("subaddress")) {
				sb.append("subaddress" + "_" + mSubaddress + "&");
			} else if (str.equals("type")) {
				sb.append("type" + "_" + mType + "&");
			} else if (str.equals("lat")) {
                sb.append("lat" + "_" + mLat + "&");
            } else if (str.equals("lng")) {
                sb.append("lng" + "_" + mLng + "&");
            } else if (str.equals("addressname")) {
                sb.append("addressname" + "_" + mAddressName + "&");
            }
		}

		String str = sb.toString();
		str = str.substring(0, str.length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(str));

		// Each body value here must equal the one signed above; changing one without the other
		// breaks the signature.
		params.addBodyParameter("address", mAddress);
		params.addBodyParameter("mobile", mMobile);
		params.addBodyParameter("contact", mContact);
		params.addBodyParameter("id", mDeliveryAddressID);
		params.addBodyParameter("subaddress", mSubaddress);
		params.addBodyParameter("type", mType);
		params.addBodyParameter("lat", mLat);
		params.addBodyParameter("lng", mLng);
		params.addBodyParameter("addressname", mAddressName);
		HttpClientUtils.saveGoodsAddress(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The loading dialog opened here is dismissed in both onSuccess and
						// onFailure.
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dismissLD();
						try {
							LogUtil.e("myapp", "getReviseGoodsAddress="
									+ info.result);
							Response mResponse = JSON.parseObject(info.result,
									Response.class); // 取第一层
							// Shows the server message whatever the code; only code 0 returns
							// address, mobile and contact to the caller and closes the screen.
							ToastUtil.showText(mContext, mResponse.message);
							if (mResponse.code == 0) {
								Intent intent = new Intent();
								intent.putExtra("address", mAddress);
								intent.putExtra("mobile", mMobile);
								intent.putExtra("contact", mContact);
								setResult(RESULT_OK, intent);
								finish();
							}

							// Still runs after finish(), because finish does not end this method.
							if (!TextUtils.isEmpty(mResponse.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", mResponse.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "网络异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常，请稍后重试");
					}
				});
	}
}
