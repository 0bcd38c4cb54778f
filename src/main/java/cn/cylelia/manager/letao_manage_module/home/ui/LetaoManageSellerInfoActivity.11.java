package cn.cylelia.manager.letao_manage_module.home.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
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

public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,
        ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
        LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {

    private String mShopId="";//店铺ID
    private String mShopName="";//店铺名称
    private String mShopShortName="";//店铺简称
    private String mLicenceNum="";//营业执照编号
    private String mProcinceCode="";//营业执照所在省份编码
    private String mCityCode="";//营业执照所在城市编码
    private String mDistrictCode="";//营业执照所在地区编码
    private String mTermBegin="";//营业执照有效期-起始时间
    private String mTermEnd="";//营业执照有效期-结束时间
    private String mBusinessMain="";//营业范围
    private String mLegalName="";//法人姓名
    private String mLegalID="";//法人身份证号码
    private String mIDType="";//法人身份证类型：身份证（1）、护照（2）、台胞证（3）、港澳居住证（4）
    private String mValidityDate="";//法人身份证有效期截止日期
    private String mValidityDateStart="";//法人身份证有效期起始日期
    private EditText et_seller_legal_phone;//法人联系方式
    private EditText et_seller_legal_phone_again;//第二法人联系方式
    private String mLegalPhone="";//法人联系方式
    private String mLegalPhoneAgain="";//法人联系方式
    private String mContactName="";//商家联系人姓名
    private String mContactPhone="";//商家联系电话
    private String mContactEmail="";//商家联系邮箱
    private String mShopType="";//商家类型. (0自营 1普通)
    private String mBusinessScope="";//店铺主类目
    private String mBusinessContent="";//店铺次类目
    private String mIndustryId="";//店铺经营范围id
    private String mBusinessCircle="";//店铺商圈
    private String mStoreName="";//平台店铺名称
    private String mBankCardNum="";//银行卡号
    private String mBankCode="";//银行编码
    private String mBankName="";//银行名称
    private String mBankCardBranchCode="";//银行支行编码
    private String mBankProviceCode="";//开户行省份编码
    private String mBankCityCode="";//开户行城市编码
    private String mBankDistrictCode="";//开户行地区编码
    private String mBankBranchName="";//银行支行名称
    private String mBankCardType="";//银行卡类型. (0借记卡 1信用卡)
    private String mBankPersonId="";//银行卡人身份证号
    private String mBankPersonPhone="";//银行卡人电话号码
    private String mMaterialNum="";//物料申请编号
    private String mBankPersonName="";//银行卡人姓名
    private String mImageType="";//图片类型:1 Iso , 2 10寸
    private String mStoreAddress="";//平台店铺地址
    private String mButtonType;//按钮点击类型 (0保存 1提交)
    private String mTempId="";//临时号码
    private String mTempImageCode="";//临时图片标识码
    private String mIsMaterialNumber="";//物料申请编号标识
    private String mStoreAddressProviceCode="";//平台店铺地址省份编码
    private String mStoreAddressCityCode="";//平台店铺地址城市编码
    private String mStoreAddressDistrictCode="";//平台店铺地址区县
    private String mInviteCode="";//邀请码

    private int mIsSameAddress=-1; //营业执照地址与平台店铺地址是否相同 0不同，1相同
    private String mBusinessScopeText="";//店铺主类目文本
    private String mBusinessContentText="";//店铺次类目文本

    private int mInputCode=1;//商家进件身份标识 01.快速进件 2.正常进件
    private String mSex="";//台掌柜性别（0:女,1:男,2:不详）
    private String mYingyeArea="";//营业面积（平米）
    private String mDianYear="";//店铺年龄
    private String mRikeLiuliang="";//日客流量
    private String mDianyuanNum="";//店员数量（个）
    private String mDianzhuYear="";//店主年龄（数字）（20-60岁）
    private String mXueli="";//台掌柜学历(1.本科 2.专科，3.大专，4.高中，5.中专，6.中技，7初中)
    private String mRenzhengPinzhengType="";//资质证明类型:0社保 1房租 2水电 本/专科及以上学历 3房产证/物业证 4房租发票 5水电发票
    private String mZulinStartTime="";//租赁起始时间（XXXX-XX-XX）
    private String mZulinEndTime="";//租赁截止时间（XXXX-XX-XX）
    private String mAddress="";//平台店铺地址，经纬度转换回来的
    private String mAddressName="";//平台店铺地址，择点返回的地图上的地址
    private String mSubAddress="";//具体地址--门牌号
    private String mLat="";//百度地图返回的纬度
    private String mLng="";//百度地图返回的经度
    private String mRegisterType="0";//API调用区别 0 快速进件 1 经办人小程序 2 其他商家API


    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear=new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 保存商家信息
     */
    private void saveSellerInfo() {
        String nonce = random.nextInt(10)+"";
        Date date_str = new Date();
        String b_timestamp = sdfYear.format(date_str);

        List<String> productParam = new ArrayList<String>();
        productParam.add("b_app_id");
        productParam.add("b_token_id");
        productParam.add("b_timestamp");
        productParam.add("b_nonce");
        productParam.add("b_version");
        productParam.add("b_device_id");
        productParam.add("b_app_key");

        productParam.add("id");//店铺ID
        productParam.add("shop_name");//店铺名称
        productParam.add("shop_short_name");//店铺简称
        productParam.add("business_license_no");//营业执照编号
        productParam.add("province_code");//营业执照所在省份编码
        productParam.add("city_code");//营业执照所在城市编码
        productParam.add("district_code");//营业执照所在地区编码
        productParam.add("business_term_begin");//营业执照有效期-起始时间
        productParam.add("business_term_end");//营业执照有效期-结束时间
        productParam.add("business_main");//营业范围
        productParam.add("legal_person_name");//法人姓名
        productParam.add("legal_person_idcard");//法人身份证号码
        productParam.add("idcard_type");//法人身份证类型：身份证（1）、护照（2）、台胞证（3）、港澳居住证（4）
        productParam.add("idcard_validity_time");//法人身份证有效期截止日期
        productParam.add("phone_number");//法人联系方式
        productParam.add("contact_person");//商家联系人姓名
        productParam.add("contact_phone");//商家联系电话
        productParam.add("email");//商家联系邮箱
        productParam.add("shop_type");//商家类型. (0自营 1普通)
        productParam.add("business_scope_id");//店铺主类目
        productParam.add("business_content_id");//店铺次类目
        productParam.add("industry");//店铺经营范围id
        productParam.add("businessCircle");//店铺商圈
        productParam.add("store_name");//平台店铺名称
        productParam.add("bank_card_number");//银行卡号
        productParam.add("bank_code");//银行编码
        productParam.add("bank_card_province_code");//开户行省份编码
        productParam.add("bank_card_city_code");//开户行城市编码
        productParam.add("bank_card_district_code");//开户行地区编码
        productParam.add("bank_card_branch");//银行支行名称
        productParam.add("bank_card_type");//银行卡类型. (0借记卡 1信用卡)
        productParam.add("bank_card_idcard");//银行卡人身份证号
        productParam.add("bank_card_phone");//银行卡人电话号码
        productParam.add("materialNumber");//物料申请编号
        productParam.add("bank_card_name");//银行卡人姓名
        productParam.add("image_type");//图片类型:1 Iso , 2 10寸
        productParam.add("is_same_address");//营业执照地址与平台店铺地址是否相同 0不同，1相同
        productParam.add("store_address");//平台店铺地址
        productParam.add("business_scope_text");//店铺主类目文本
        productParam.add("business_content_text");//店铺次类目文本
        productParam.add("button_type");//按钮点击类型 (0保存 1提交)
        productParam.add("tempid");//临时号码
        productParam.add("tempCode");//临时图片标识码
        productParam.add("store_province_code");//平台店铺地址省份编码
        productParam.add("store_city_code");//平台店铺地址城市编码
        productParam.add("store_district_code");//平台店铺地址区县
        productParam.add("bank_card_branch_code");//银行卡支行编码
        productParam.add("bank_name");//银行名称

        productParam.add("MerchantType");//商家类型
        productParam.add("sellingArea");//营业面积
        productParam.add("shopAge");//店铺年龄
        productParam.add("dailyFlow");//日客流量
        productParam.add("clerkCount");//店员数量
        productParam.add("shopKeeperAge");//店主年龄
        productParam.add("shopKeeperSex");//店主性别
        productParam.add("shopKeeperDegree");//店主学历
        productParam.add("credentialsInfo");//资质证明类型
        productParam.add("termOfLeaseBegin");//租赁起始时间（XXXX-XX-XX）
        productParam.add("termOfLeaseEnd");//租赁截止时间（XXXX-XX-XX）

        productParam.add("addressname");//平台店铺地址，择点返回的地图上的地址
        productParam.add("address");//平台店铺地址，经纬度转换回来的
        productParam.add("subaddress");//具体地址--门牌号
        productParam.add("map_lat");//地图定位返回的纬度
        productParam.add("map_lng");//地图定位返回的经度
        productParam.add("map_type");//地图类型
        productParam.add("idcard_validity_start_time");//法人身份证有效期起始日期
        productParam.add("phone_number_again");//第二法人联系方式
        productParam.add("invitecode");//邀请码
        productParam.add("register_type");//API调用区别 0 快速进件 1 经办人小程序 2 其他商家API

        List<String> listSort = SortUtil.listSort(productParam);
        StringBuilder stringBuilder = new StringBuilder();

        for (String productStr : listSort) {
            if (productStr.equals("b_app_id")) {
                stringBuilder.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            }else if (productStr.equals("b_token_id")){
                stringBuilder.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            }else if (productStr.equals("b_timestamp")){
                stringBuilder.append("b_timestamp" + "_" + b_timestamp + "&");
            }else if (productStr.equals("b_nonce")){
                stringBuilder.append("b_nonce" + "_" + nonce + "&");
            }else if (productStr.equals("b_version")){
                stringBuilder.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            }else if (productStr.equals("b_device_id")){
                stringBuilder.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            }else if (productStr.equals("b_app_key")) {
                stringBuilder.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (productStr.equals("id")) {
                stringBuilder.append("id" + "_" + mShopId + "&");
            } else if (productStr.equals("shop_name")) {
                stringBuilder.append("shop_name" + "_" + mShopName + "&");
            } else if (productStr.equals("shop_short_name")) {
                stringBuilder.append("shop_short_name" + "_" + mShopShortName + "&");
            } else if (productStr.equals("business_license_no")) {
                stringBuilder.append("business_license_no" + "_" + mLicenceNum + "&");
            } else if (productStr.equals("province_code")) {
                stringBuilder.append("province_code" + "_" + mProcinceCode+ "&");
            } else if (productStr.equals("city_code")) {
                stringBuilder.append("city_code" + "_" + mCityCode + "&");
            } else if (productStr.equals("district_code")) {
                stringBuilder.append("district_code" + "_" + mDistrictCode + "&");
            } else if (productStr.equals("business_term_begin")) {
                stringBuilder.append("business_term_begin" + "_" + mTermBegin + "&");
            } else if (productStr.equals("business_term_end")) {
                stringBuilder.append("business_term_end" + "_" + mTermEnd + "&");
            } else if (productStr.equals("business_main")) {
                stringBuilder.append("business_main" + "_" + mBusinessMain + "&");
            } else if (productStr.equals("legal_person_name")) {
                stringBuilder.append("legal_person_name" + "_" + mLegalName + "&");
            } else if (productStr.equals("legal_person_idcard")) {
                stringBuilder.append("legal_person_idcard" + "_" + mLegalID + "&");
            } else if (productStr.equals("idcard_type")) {
                stringBuilder.append("idcard_type" + "_" + mIDType + "&");
            } else if (productStr.equals("idcard_validity_time")) {
                stringBuilder.append("idcard_validity_time" + "_" + mValidityDate + "&");
            } else if (productStr.equals("idcard_validity_start_time")) {
                stringBuilder.append("idcard_validity_start_time" + "_" + mValidityDateStart + "&");
            } else if (productStr.equals("phone_number")) {
                stringBuilder.append("phone_number" + "_" + mLegalPhone + "&");
            } else if (productStr.equals("phone_number_again")) {
                stringBuilder.append("phone_number_again" + "_" + mLegalPhoneAgain + "&");
            } else if (productStr.equals("contact_person")) {
                stringBuilder.append("contact_person" + "_" + mContactName + "&");
            } else if (productStr.equals("contact_phone")) {
                stringBuilder.append("contact_phone" + "_" + mContactPhone + "&");
            }else if (productStr.equals("email")) {
                stringBuilder.append("email" + "_" + mContactEmail + "&");
            }else if (productStr.equals("shop_type")) {
                stringBuilder.append("shop_type" + "_" + mShopType + "&");
            }else if (productStr.equals("business_scope_id")) {
                stringBuilder.append("business_scope_id" + "_" + mBusinessScope + "&");
            }else if (productStr.equals("business_content_id")) {
                stringBuilder.append("business_content_id" + "_" + mBusinessContent + "&");
            }  else if (productStr.equals("industry")) {
                stringBuilder.append("industry" + "_" + mIndustryId + "&");
            } else if (productStr.equals("businessCircle")) {
                stringBuilder.append("businessCircle" + "_" + mBusinessCircle + "&");
            } else if (productStr.equals("store_name")) {
                stringBuilder.append("store_name" + "_" + mStoreName + "&");
            } else if (productStr.equals("bank_card_number")) {
                stringBuilder.append("bank_card_number" + "_" + mBankCardNum + "&");
            }  else if (productStr.equals("bank_code")) {
                stringBuilder.append("bank_code" + "_" + mBankCode + "&");
            } else if (productStr.equals("bank_card_province_code")) {
                stringBuilder.append("bank_card_province_code" + "_" + mBankProviceCode + "&");
            } else if (productStr.equals("bank_card_city_code")) {
                stringBuilder.append("bank_card_city_code" + "_" + mBankCityCode + "&");
            } else if (productStr.equals("bank_card_district_code")) {
                stringBuilder.append("bank_card_district_code" + "_" + mBankDistrictCode + "&");
            } else if (productStr.equals("bank_card_branch")) {
                stringBuilder.append("bank_card_branch" + "_" + mBankBranchName + "&");
            } else if (productStr.equals("bank_card_type")) {
                stringBuilder.append("bank_card_type" + "_" + mBankCardType + "&");
            } else if (productStr.equals("bank_card_idcard")) {
                stringBuilder.append("bank_card_idcard" + "_" + mBankPersonId + "&");
            } else if (productStr.equals("bank_card_phone")) {
                stringBuilder.append("bank_card_phone" + "_" + mBankPersonPhone + "&");
            } else if (productStr.equals("materialNumber")) {
                stringBuilder.append("materialNumber" + "_" + mMaterialNum + "&");
            } else if (productStr.equals("bank_card_name")) {
                stringBuilder.append("bank_card_name" + "_" + mBankPersonName + "&");
            } else if (productStr.equals("image_type")) {
                stringBuilder.append("image_type" + "_" + mImageType + "&");
            } else if (productStr.equals("is_same_address")) {
                stringBuilder.append("is_same_address" + "_" + mIsSameAddress + "&");
            } else if (productStr.equals("store_address")) {
                stringBuilder.append("store_address" + "_" + mStoreAddress + "&");
            } else if (productStr.equals("business_scope_text")) {
                stringBuilder.append("business_scope_text" + "_" + mBusinessScopeText + "&");
            } else if (productStr.equals("business_content_text")) {
                stringBuilder.append("business_content_text" + "_" + mBusinessContentText + "&");
            } else if (productStr.equals("button_type")) {
                stringBuilder.append("button_type" + "_" + mButtonType + "&");
            } else if (productStr.equals("tempid")) {
                stringBuilder.append("tempid" + "_" + mTempId + "&");
            } else if (productStr.equals("tempCode")) {
                stringBuilder.append("tempCode" + "_" + mTempImageCode + "&");
            } else if (productStr.equals("store_province_code")) {
                stringBuilder.append("store_province_code" + "_" + mStoreAddressProviceCode + "&");
            }  else if (productStr.equals("store_city_code")) {
                stringBuilder.append("store_city_code" + "_" + mStoreAddressCityCode + "&");
            } else if (productStr.equals("store_district_code")) {
                stringBuilder.append("store_district_code" + "_" + mStoreAddressDistrictCode + "&");
            } else if (productStr.equals("bank_card_branch_code")) {
                stringBuilder.append("bank_card_branch_code" + "_" + mBankCardBranchCode + "&");
            } else if (productStr.equals("bank_name")) {
                stringBuilder.append("bank_name" + "_" + mBankName + "&");
            }else if (productStr.equals("MerchantType")) {
                stringBuilder.append("MerchantType" + "_" + mInputCode + "&");
            }else if (productStr.equals("sellingArea")) {
                stringBuilder.append("sellingArea" + "_" + mYingyeArea + "&");
            }else if (productStr.equals("shopAge")) {
                stringBuilder.append("shopAge" + "_" + mDianYear + "&");
            }else if (productStr.equals("dailyFlow")) {
                stringBuilder.append("dailyFlow" + "_" + mRikeLiuliang + "&");
            }else if (productStr.equals("clerkCount")) {
                stringBuilder.append("clerkCount" + "_" + mDianyuanNum + "&");
            }else if (productStr.equals("shopKeeperAge")) {
                stringBuilder.append("shopKeeperAge" + "_" + mDianzhuYear + "&");
            }else if (productStr.equals("shopKeeperSex")) {
                stringBuilder.append("shopKeeperSex" + "_" + mSex + "&");
            }else if (productStr.equals("shopKeeperDegree")) {
                stringBuilder.append("shopKeeperDegree" + "_" + mXueli + "&");
            }else if (productStr.equals("credentialsInfo")) {
                stringBuilder.append("credentialsInfo" + "_" + mRenzhengPinzhengType + "&");
            }else if (productStr.equals("termOfLeaseBegin")) {
                stringBuilder.append("termOfLeaseBegin" + "_" + mZulinStartTime + "&");
            }else if (productStr.equals("termOfLeaseEnd")) {
                stringBuilder.append("termOfLeaseEnd" + "_" + mZulinEndTime + "&");
            }else if (productStr.equals("addressname")) {
                stringBuilder.append("addressname" + "_" + mAddressName + "&");
            } else if (productStr.equals("address")) {
                stringBuilder.append("address" + "_" + mAddress + "&");
            } else if (productStr.equals("subaddress")) {
                stringBuilder.append("subaddress" + "_" + mSubAddress + "&");
            } else if (productStr.equals("map_lat")) {
                stringBuilder.append("map_lat" + "_" + mLat + "&");
            } else if (productStr.equals("map_lng")) {
                stringBuilder.append("map_lng" + "_" + mLng + "&");
            } else if (productStr.equals("map_type")) {
                stringBuilder.append("map_type"+ "_" + "baidu"+ "&");
            }else if (productStr.equals("invitecode")) {
                stringBuilder.append("invitecode"+ "_" + mInviteCode+ "&");
            }else if (productStr.equals("register_type")) {
                stringBuilder.append("register_type"+ "_" + mRegisterType+ "&");
            }
        }

        String productString = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp",b_timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign",MD5Util.MD5(productString));

        params.addBodyParameter("id",mShopId);
        params.addBodyParameter("shop_name",mShopName);
        params.addBodyParameter("shop_short_name",mShopShortName);
        params.addBodyParameter("business_license_no",mLicenceNum);
        params.addBodyParameter("province_code",mProcinceCode);
        params.addBodyParameter("city_code",mCityCode);
        params.addBodyParameter("district_code",mDistrictCode);
        params.addBodyParameter("business_term_begin",mTermBegin);
        params.addBodyParameter("business_term_end",mTermEnd);
        params.addBodyParameter("business_main",mBusinessMain);
        params.addBodyParameter("legal_person_name",mLegalName);
        params.addBodyParameter("legal_person_idcard",mLegalID);
        params.addBodyParameter("idcard_type",mIDType);
        params.addBodyParameter("idcard_validity_time",mValidityDate);
        params.addBodyParameter("idcard_validity_start_time",mValidityDateStart);
        params.addBodyParameter("phone_number",mLegalPhone);
        params.addBodyParameter("phone_number_again",mLegalPhoneAgain);
        params.addBodyParameter("contact_person",mContactName);
        params.addBodyParameter("contact_phone",mContactPhone);
        params.addBodyParameter("email",mContactEmail);
        params.addBodyParameter("shop_type",mShopType);
        params.addBodyParameter("business_scope_id",mBusinessScope);
        params.addBodyParameter("business_content_id",mBusinessContent);
        params.addBodyParameter("industry",mIndustryId);
        params.addBodyParameter("businessCircle",mBusinessCircle);
        params.addBodyParameter("store_name",mStoreName);
        params.addBodyParameter("bank_card_number",mBankCardNum);
        params.addBodyParameter("bank_code",mBankCode);
        params.addBodyParameter("bank_card_province_code",mBankProviceCode);
        params.addBodyParameter("bank_card_city_code",mBankCityCode);
        params.addBodyParameter("bank_card_district_code",mBankDistrictCode);
        params.addBodyParameter("bank_card_branch",mBankBranchName);
        params.addBodyParameter("bank_card_type",mBankCardType);
        params.addBodyParameter("bank_card_idcard",mBankPersonId);
        params.addBodyParameter("bank_card_phone",mBankPersonPhone);
        params.addBodyParameter("materialNumber",mMaterialNum);
        params.addBodyParameter("bank_card_name",mBankPersonName);
        params.addBodyParameter("image_type",mImageType);
        params.addBodyParameter("is_same_address",mIsSameAddress+"");
        params.addBodyParameter("store_address",mStoreAddress);
        params.addBodyParameter("business_scope_text",mBusinessScopeText);
        params.addBodyParameter("business_content_text",mBusinessContentText);
        params.addBodyParameter("button_type",mButtonType);
        params.addBodyParameter("tempid",mTempId);
        params.addBodyParameter("tempCode",mTempImageCode);
        params.addBodyParameter("store_province_code",mStoreAddressProviceCode);
        params.addBodyParameter("store_city_code",mStoreAddressCityCode);
        params.addBodyParameter("store_district_code",mStoreAddressDistrictCode);
        params.addBodyParameter("bank_card_branch_code",mBankCardBranchCode);
        params.addBodyParameter("bank_name",mBankName);

        params.addBodyParameter("MerchantType",mInputCode+"");
        params.addBodyParameter("sellingArea",mYingyeArea);
        params.addBodyParameter("shopAge",mDianYear);
        params.addBodyParameter("dailyFlow",mRikeLiuliang);
        params.addBodyParameter("clerkCount",mDianyuanNum);
        params.addBodyParameter("shopKeeperAge",mDianzhuYear);
        params.addBodyParameter("shopKeeperSex",mSex);
        params.addBodyParameter("shopKeeperDegree",mXueli);
        params.addBodyParameter("credentialsInfo",mRenzhengPinzhengType);
        params.addBodyParameter("termOfLeaseBegin",mZulinStartTime);
        params.addBodyParameter("termOfLeaseEnd",mZulinEndTime);

        params.addBodyParameter("addressname",mAddressName);
        params.addBodyParameter("address",mAddress);
        params.addBodyParameter("subaddress",mSubAddress);
        params.addBodyParameter("map_lat",mLat);
        params.addBodyParameter("map_lng",mLng);
        params.addBodyParameter("map_type","baidu");
        params.addBodyParameter("invitecode",mInviteCode);
        params.addBodyParameter("register_type",mRegisterType);
        HttpClientUtils.saveSellerInfo(mContext, params, new RequestCallBack<String>() {

            /**
             * 开始请求
             */
            @Override
            public void onStart() {
                showLD();
            }

            /**
             * 请求成功
             * @param responseInfo
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    LogUtil.e("myapp","saveSellerInfo="+responseInfo.result);

                    Response resp=JSON.parseObject(responseInfo.result,Response.class);
                    ToastUtil.showToast(mContext, resp.message, 1);
                    if (resp.code==0){
                        if (mButtonType.equals("1")){
                            setResult(RESULT_OK);
                            finish();
                        }

                    }else if (-2==resp.code){
                        mIsMaterialNumber="1";
                    }else if (8==resp.code){//法人联系方式不可再修改
                        et_seller_legal_phone.setEnabled(false);
                        et_seller_legal_phone_again.setEnabled(false);
                    }
                    if (!TextUtils.isEmpty(resp.data)){
                        mShopId=resp.data;
                    }
                    if (!TextUtils.isEmpty(resp.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", resp.token_id);
                    }
                }catch (Exception e){
                    dismissLD();
                }
            }

            /**
             * 请求失败
             * @param e
             * @param msg
             */
            @Override
            public void onFailure(HttpException e, String msg) {
                dismissLD();
            }
        });
    }

}
