package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageGetCodeVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoStoreGetCodeDialog;
import cn.cylelia.manager.module.activetask.ui.ActiveScanCodeActivity;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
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

import widget.OnWheelChangedListener;

public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener
		,ActiveTaskInnerTaskPop.OnPopListener,LoadingView.LoadingCallback, LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {

	private String mButtonType;
	private int mIsOldStore;
	private String mShopName = "";
	private String mShopShortName = "";
	private String mLicenceNum = "";
	private String mProcinceCode = "";
	private String mCityCode = "";
	private String mDistrictCode = "";
	private String mTermBegin = "";
	private String mTermEnd = "";
	private String mBusinessMain = "";
	private String mLegalName = "";
	private String mLegalID = "";
	private String mIDType = "";
	private String mValidityDate = "";
	private String mValidityDateStart = "";
	private String mLegalPhone = "";
	private String mLegalPhoneAgain = "";
	private String mContactName = "";
	private String mContactPhone = "";
	private String mContactEmail = "";
	private String mShopType = "";
	private String mBusinessScope = "";
	private String mBusinessContent = "";
	private String mIndustryId = "";
	private String mBusinessCircle = "";
	private String mStoreName = "";

	// -申请店铺-银行卡信息s---------
	private String mBankCardNum = ""; // !--储蓄卡账号--!
	private String mBankCode = ""; // !--银行编码--!
	private String mBankCardBranchCode = ""; // 银行卡开户行编码
	private String mBankProviceCode = ""; // !--银行卡省份编码--!
	private String mBankCityCode = ""; // !--银行卡城市编码--!
	private String mBankDistrictCode = ""; // !--银行卡地区编码--!
	private String mBankBranchName = ""; // !--银行卡开户行名称--!
	private String mBankCardType = ""; // !--银行卡类型--!

	private String mBankPersonId = ""; // !--银行卡绑定的身份证号--!
	private String mBankPersonPhone = ""; // !--银行卡绑定的手机号码--!
	private String mMaterialNum = ""; // 证明材料编号
	private String mBankPersonName = ""; // !--银行卡绑定的用户名--!
	// -申请店铺-银行卡信息e---------

	private String mImageType = "";
	private String mStoreAddress = "";
	private String mShopId = "";
	private String mStoreAddressProviceCode = "";
	private String mStoreAddressCityCode = "";
	private String mStoreAddressDistrictCode = "";
	private String mInviteCode = "";
	private int mIsSameAddress = -1;
	private String mBusinessScopeText = "";
	private String mBusinessContentText = "";
	private String mTempId = "";
	private String mTempImageCode = "";
	private int mInputCode = 1;

	// 掌柜信息s --------------
	private String mSex = ""; // 性别
	private String mYingyeArea = ""; // 营业面积
	private String mDianYear = ""; // 店龄
	private String mRikeLiuliang = ""; // 日均流量
	private String mDianyuanNum = ""; // 店员数量
	private String mDianzhuYear = ""; // 店主年龄
	private String mXueli = ""; // 学历
	private String mRenzhengPinzhengType = ""; // 认证凭证
	private String mZulinStartTime = ""; // 租赁开始时间
	private String mZulinEndTime = ""; // 租赁结束时间
	// 掌柜信息e ---------------

	private String mAddress = ""; // 商铺地址
	private String mAddressName = ""; // 商铺名称
	private String mSubAddress = ""; // 商铺门牌号
	private String mLat = ""; // 纬度
	private String mLng = ""; // 经度
	private String mRegisterType = "0"; // 来源
	private Random random = new SecureRandom();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	// 签名并提交店铺信息校验，按返回码继续提交、扫码或短信验证
	private void checkCodeOption() {
		String b_app_id = "YOUR_APP_ID";
		String b_token_id = SharePre.getInstance(mContext).getValue("token_id", "");
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		String b_version = AppConfig.APP_VERSION;
		String b_device_id = DeviceUtil.DEVICE_ID;
		String b_app_key = "YOUR_APP_KEY";

		List<String> resultList = new ArrayList<String>();
		resultList.add("b_app_id");
		resultList.add("b_token_id");
		resultList.add("b_timestamp");
		resultList.add("b_nonce");
		resultList.add("b_version");
		resultList.add("b_device_id");
		resultList.add("b_app_key");
		resultList.add("id");
		resultList.add("shop_name");
		resultList.add("shop_short_name");
		resultList.add("business_license_no");
		resultList.add("province_code");
		resultList.add("city_code");
		resultList.add("district_code");
		resultList.add("business_term_begin");
		resultList.add("business_term_end");
		resultList.add("business_main");
		resultList.add("legal_person_name");
		resultList.add("legal_person_idcard");
		resultList.add("idcard_type");
		resultList.add("idcard_validity_time");
		resultList.add("phone_number");
		resultList.add("contact_person");
		resultList.add("contact_phone");
		resultList.add("email");
		resultList.add("shop_type");
		resultList.add("business_scope_id");
		resultList.add("business_content_id");
		resultList.add("industry");
		resultList.add("businessCircle");
		resultList.add("store_name");
		resultList.add("bank_card_number");
		resultList.add("bank_code");
		resultList.add("bank_card_province_code");
		resultList.add("bank_card_city_code");
		resultList.add("bank_card_district_code");
		resultList.add("bank_card_branch");
		resultList.add("bank_card_type");
		resultList.add("bank_card_idcard");
		resultList.add("bank_card_phone");
		resultList.add("materialNumber");
		resultList.add("bank_card_name");
		resultList.add("image_type");
		resultList.add("is_same_address");
		resultList.add("store_address");
		resultList.add("business_scope_text");
		resultList.add("business_content_text");
		resultList.add("button_type");
		resultList.add("tempid");
		resultList.add("tempCode");
		resultList.add("IsOldStore");
		resultList.add("store_province_code");
		resultList.add("store_city_code");
		resultList.add("store_district_code");
		resultList.add("bank_card_branch_code");

		resultList.add("MerchantType");
		resultList.add("sellingArea");
		resultList.add("shopAge");
		resultList.add("dailyFlow");
		resultList.add("clerkCount");
		resultList.add("shopKeeperAge");
		resultList.add("shopKeeperSex");
		resultList.add("shopKeeperDegree");
		resultList.add("credentialsInfo");
		resultList.add("termOfLeaseBegin");
		resultList.add("termOfLeaseEnd");
		resultList.add("addressname");
		resultList.add("address");
		resultList.add("subaddress");
		resultList.add("map_lat");
		resultList.add("map_lng");
		resultList.add("map_type");
		resultList.add("idcard_validity_start_time");
		resultList.add("phone_number_again");
		resultList.add("invitecode");
		resultList.add("register_type");
		// 按英文字母进行排序
		List<String> listSort = SortUtil.listSort(resultList);
		StringBuilder sb = new StringBuilder();
		for (String temp : listSort) {
			if (temp.equals("b_app_id")) {
				sb.append("b_app_id_" + b_app_id + "&");
			} else if (temp.equals("b_token_id")) {
				sb.append("b_token_id_" + b_token_id + "&");
			} else if (temp.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (temp.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (temp.equals("b_version")) {
				sb.append("b_version_" + b_version + "&");
			} else if (temp.equals("b_device_id")) {
				sb.append("b_device_id_" + b_device_id + "&");
			} else if (temp.equals("b_app_key")) {
				sb.append("b_app_key_" + b_app_key + "&");
			} else if (temp.equals("id")) {
				sb.append("id_" + mShopId + "&");
			} else if (temp.equals("shop_name")) {
				sb.append("shop_name_" + mShopName + "&");
			} else if (temp.equals("shop_short_name")) {
				sb.append("shop_short_name_" + mShopShortName + "&");
			} else if (temp.equals("business_license_no")) {
				sb.append("business_license_no_" + mLicenceNum + "&");
			} else if (temp.equals("province_code")) {
				sb.append("province_code_" + mProcinceCode + "&");
			} else if (temp.equals("city_code")) {
				sb.append("city_code_" + mCityCode + "&");
			} else if (temp.equals("district_code")) {
				sb.append("district_code_" + mDistrictCode + "&");
			} else if (temp.equals("business_term_begin")) {
				sb.append("business_term_begin_" + mTermBegin + "&");
			} else if (temp.equals("business_term_end")) {
				sb.append("business_term_end_" + mTermEnd + "&");
			} else if (temp.equals("business_main")) {
				sb.append("business_main_" + mBusinessMain + "&");
			} else if (temp.equals("legal_person_name")) {
				sb.append("legal_person_name_" + mLegalName + "&");
			} else if (temp.equals("legal_person_idcard")) {
				sb.append("legal_person_idcard_" + mLegalID + "&");
			} else if (temp.equals("idcard_type")) {
				sb.append("idcard_type_" + mIDType + "&");
			} else if (temp.equals("idcard_validity_time")) {
				sb.append("idcard_validity_time_" + mValidityDate + "&");
			} else if (temp.equals("idcard_validity_start_time")) {
				sb.append("idcard_validity_start_time_" + mValidityDateStart + "&");
			} else if (temp.equals("phone_number")) {
				sb.append("phone_number_" + mLegalPhone + "&");
			} else if (temp.equals("phone_number_again")) {
				sb.append("phone_number_again_" + mLegalPhoneAgain + "&");
			} else if (temp.equals("contact_person")) {
				sb.append("contact_person_" + mContactName + "&");
			} else if (temp.equals("contact_phone")) {
				sb.append("contact_phone_" + mContactPhone + "&");
			} else if (temp.equals("email")) {
				sb.append("email_" + mContactEmail + "&");
			} else if (temp.equals("shop_type")) {
				sb.append("shop_type_" + mShopType + "&");
			} else if (temp.equals("business_scope_id")) {
				sb.append("business_scope_id_" + mBusinessScope + "&");
			} else if (temp.equals("business_content_id")) {
				sb.append("business_content_id_" + mBusinessContent + "&");
			} else if (temp.equals("industry")) {
				sb.append("industry_" + mIndustryId + "&");
			} else if (temp.equals("businessCircle")) {
				sb.append("businessCircle_" + mBusinessCircle + "&");
			} else if (temp.equals("store_name")) {
				sb.append("store_name_" + mStoreName + "&");
			} else if (temp.equals("bank_card_number")) {
				sb.append("bank_card_number_" + mBankCardNum + "&");
			} else if (temp.equals("bank_code")) {
				sb.append("bank_code_" + mBankCode + "&");
			} else if (temp.equals("bank_card_province_code")) {
				sb.append("bank_card_province_code_" + mBankProviceCode + "&");
			} else if (temp.equals("bank_card_city_code")) {
				sb.append("bank_card_city_code_" + mBankCityCode + "&");
			} else if (temp.equals("bank_card_district_code")) {
				sb.append("bank_card_district_code_" + mBankDistrictCode + "&");
			} else if (temp.equals("bank_card_branch")) {
				sb.append("bank_card_branch_" + mBankBranchName + "&");
			} else if (temp.equals("bank_card_type")) {
				sb.append("bank_card_type_" + mBankCardType + "&");
			} else if (temp.equals("bank_card_idcard")) {
				sb.append("bank_card_idcard_" + mBankPersonId + "&");
			} else if (temp.equals("bank_card_phone")) {
				sb.append("bank_card_phone_" + mBankPersonPhone + "&");
			} else if (temp.equals("materialNumber")) {
				sb.append("materialNumber_" + mMaterialNum + "&");
			} else if (temp.equals("bank_card_name")) {
				sb.append("bank_card_name_" + mBankPersonName + "&");
			} else if (temp.equals("image_type")) {
				sb.append("image_type_" + mImageType + "&");
			} else if (temp.equals("is_same_address")) {
				sb.append("is_same_address_" + mIsSameAddress + "&");
			} else if (temp.equals("store_address")) {
				sb.append("store_address_" + mStoreAddress + "&");
			} else if (temp.equals("business_scope_text")) {
				sb.append("business_scope_text_" + mBusinessScopeText + "&");
			} else if (temp.equals("business_content_text")) {
				sb.append("business_content_text_" + mBusinessContentText + "&");
			} else if (temp.equals("button_type")) {
				sb.append("button_type_" + mButtonType + "&");
			} else if (temp.equals("tempid")) {
				sb.append("tempid_" + mTempId + "&");
			} else if (temp.equals("tempCode")) {
				sb.append("tempCode_" + mTempImageCode + "&");
			} else if (temp.equals("IsOldStore")) {
				sb.append("IsOldStore_" + mIsOldStore + "&");
			} else if (temp.equals("store_province_code")) {
				sb.append("store_province_code_" + mStoreAddressProviceCode + "&");
			} else if (temp.equals("store_city_code")) {
				sb.append("store_city_code_" + mStoreAddressCityCode + "&");
			} else if (temp.equals("store_district_code")) {
				sb.append("store_district_code_" + mStoreAddressDistrictCode + "&");
			} else if (temp.equals("bank_card_branch_code")) {
				sb.append("bank_card_branch_code_" + mBankCardBranchCode + "&");
			} else if (temp.equals("MerchantType")) {
				sb.append("MerchantType_" + mInputCode + "&");
			} else if (temp.equals("sellingArea")) {
				sb.append("sellingArea_" + mYingyeArea + "&");
			} else if (temp.equals("shopAge")) {
				sb.append("shopAge_" + mDianYear + "&");
			} else if (temp.equals("dailyFlow")) {
				sb.append("dailyFlow_" + mRikeLiuliang + "&");
			} else if (temp.equals("clerkCount")) {
				sb.append("clerkCount_" + mDianyuanNum + "&");
			} else if (temp.equals("shopKeeperAge")) {
				sb.append("shopKeeperAge_" + mDianzhuYear + "&");
			} else if (temp.equals("shopKeeperSex")) {
				sb.append("shopKeeperSex_" + mSex + "&");
			} else if (temp.equals("shopKeeperDegree")) {
				sb.append("shopKeeperDegree_" + mXueli + "&");
			} else if (temp.equals("credentialsInfo")) {
				sb.append("credentialsInfo_" + mRenzhengPinzhengType + "&");
			} else if (temp.equals("termOfLeaseBegin")) {
				sb.append("termOfLeaseBegin_" + mZulinStartTime + "&");
			} else if (temp.equals("termOfLeaseEnd")) {
				sb.append("termOfLeaseEnd_" + mZulinEndTime + "&");
			} else if (temp.equals("addressname")) {
				sb.append("addressname_" + mAddressName + "&");
			} else if (temp.equals("address")) {
				sb.append("address_" + mAddress + "&");
			} else if (temp.equals("subaddress")) {
				sb.append("subaddress_" + mSubAddress + "&");
			} else if (temp.equals("map_lat")) {
				sb.append("map_lat_" + mLat + "&");
			} else if (temp.equals("map_lng")) {
				sb.append("map_lng_" + mLng + "&");
			} else if (temp.equals("map_type")) {
				sb.append("map_type_" + "baidu&");
			}  else if (temp.equals("invitecode")) {
				sb.append("invitecode_" + mInviteCode + "&");
			}  else if (temp.equals("register_type")) {
				sb.append("register_type_" + mRegisterType + "&");
			}
		}
		String result = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(result));

		params.addBodyParameter("id", mShopId);
		params.addBodyParameter("shop_name", mShopName);
		params.addBodyParameter("shop_short_name", mShopShortName);
		params.addBodyParameter("business_license_no", mLicenceNum);
		params.addBodyParameter("province_code", mProcinceCode);
		params.addBodyParameter("city_code", mCityCode);
		params.addBodyParameter("district_code", mDistrictCode);
		params.addBodyParameter("business_term_begin", mTermBegin);
		params.addBodyParameter("business_term_end", mTermEnd);
		params.addBodyParameter("business_main", mBusinessMain);
		params.addBodyParameter("legal_person_name", mLegalName);
		params.addBodyParameter("legal_person_idcard", mLegalID);
		params.addBodyParameter("idcard_type", mIDType);
		params.addBodyParameter("idcard_validity_time", mValidityDate);
		params.addBodyParameter("idcard_validity_start_time", mValidityDateStart);
		params.addBodyParameter("phone_number", mLegalPhone);
		params.addBodyParameter("phone_number_again", mLegalPhoneAgain);
		params.addBodyParameter("contact_person", mContactName);
		params.addBodyParameter("contact_phone", mContactPhone);
		params.addBodyParameter("email", mContactEmail);
		params.addBodyParameter("shop_type", mShopType);
		params.addBodyParameter("business_scope_id", mBusinessScope);
		params.addBodyParameter("business_content_id", mBusinessContent);
		params.addBodyParameter("industry", mIndustryId);
		params.addBodyParameter("businessCircle", mBusinessCircle);
		params.addBodyParameter("store_name", mStoreName);
		params.addBodyParameter("bank_card_number", mBankCardNum);
		params.addBodyParameter("bank_code", mBankCode);
		params.addBodyParameter("bank_card_province_code", mBankProviceCode);
		params.addBodyParameter("bank_card_city_code", mBankCityCode);
		params.addBodyParameter("bank_card_district_code", mBankDistrictCode);
		params.addBodyParameter("bank_card_branch", mBankBranchName);
		params.addBodyParameter("bank_card_type", mBankCardType);
		params.addBodyParameter("bank_card_idcard", mBankPersonId);
		params.addBodyParameter("bank_card_phone", mBankPersonPhone);
		params.addBodyParameter("materialNumber", mMaterialNum); // 证件材料编号
		params.addBodyParameter("bank_card_name", mBankPersonName);
		params.addBodyParameter("image_type", mImageType);
		params.addBodyParameter("is_same_address", String.valueOf(mIsSameAddress));
		params.addBodyParameter("store_address", mStoreAddress);
		params.addBodyParameter("business_scope_text", mBusinessScopeText);
		params.addBodyParameter("business_content_text", mBusinessContentText);
		params.addBodyParameter("button_type", mButtonType);
		params.addBodyParameter("tempid", mTempId);
		params.addBodyParameter("tempCode", mTempImageCode);
		params.addBodyParameter("IsOldStore", String.valueOf(mIsOldStore));
		params.addBodyParameter("store_province_code", mStoreAddressProviceCode);
		params.addBodyParameter("store_city_code", mStoreAddressCityCode);
		params.addBodyParameter("store_district_code", mStoreAddressDistrictCode);
		params.addBodyParameter("bank_card_branch_code", mBankCardBranchCode);
		params.addBodyParameter("MerchantType", String.valueOf(mInputCode));
		params.addBodyParameter("sellingArea", mYingyeArea);
		params.addBodyParameter("shopAge", mDianYear);
		params.addBodyParameter("dailyFlow", mRikeLiuliang);
		params.addBodyParameter("clerkCount", mDianyuanNum);
		params.addBodyParameter("shopKeeperAge", mDianzhuYear);
		params.addBodyParameter("shopKeeperSex", mSex);
		params.addBodyParameter("shopKeeperDegree", mXueli);
		params.addBodyParameter("credentialsInfo", mRenzhengPinzhengType);
		params.addBodyParameter("termOfLeaseBegin", mZulinStartTime);
		params.addBodyParameter("termOfLeaseEnd", mZulinEndTime);
		params.addBodyParameter("addressname", mAddressName);
		params.addBodyParameter("address", mAddress);
		params.addBodyParameter("subaddress", mSubAddress);
		params.addBodyParameter("map_lat", mLat);
		params.addBodyParameter("map_lng", mLng);
		params.addBodyParameter("map_type", "baidu");
		params.addBodyParameter("invitecode", mInviteCode);
		params.addBodyParameter("register_type", mRegisterType);

		HttpClientUtils.checkCodeOption(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					LogUtil.e("myapp", "checkCodeOption==" + info.result);
					dismissLD();
					Response resp = JSON.parseObject(info.result, Response.class);
					if (0 == resp.code) {// 校验通过,提交数据
						getParamsInput();
					} else if (1 == resp.code) {
						if ("0".equals(mButtonType)) {
							Intent it = new Intent(mContext, ActiveScanCodeActivity.class);
							it.putExtra("from_where", 1);
							startActivityForResult(it, 1001);
						} else {
							Intent it = new Intent(mContext, ActiveScanCodeActivity.class);
							it.putExtra("from_where", 1);
							startActivityForResult(it, 1008);
						}
					} else if(9 == resp.code){
						LetaoManageGetCodeVO vo = JSON.parseObject(resp.data,LetaoManageGetCodeVO.class);
						mGetCodeDialog = new LetaoStoreGetCodeDialog(mContext, vo.phone, String.valueOf(mIsOldStore));
						mGetCodeDialog.setTitle(vo.title);
						mGetCodeDialog.setOnClickButtonListener(new LetaoStoreGetCodeDialog.OnClickButtonListener() {

							@Override
							public void onClickSubmit(String name, String phone, String code) {
								validatorStoreMobileCode(name,phone,code);
							}
						});
						mGetCodeDialog.show();
					} else {
						ToastUtil.showToast(mContext, resp.message, 1);
					}

					if(!TextUtils.isEmpty(resp.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", resp.token_id);
					}
				} catch (Exception e) {
					dismissLD();
					ToastUtil.showText(mContext, "校验失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "校验失败");
			}
		});
	}

}
