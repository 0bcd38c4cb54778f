package cn.cylelia.manager.letao_manage_module.home.bean;

import java.util.List;

/**
 * 乐淘路演员获取乐淘信息
 *
 */
public class LetaoManageSellerInfoDetailVO {

	/**
	 * Defaults to "" while most fields start null. isMaterialNumber is the string "0" or "1", not
	 * an int.
	 */
	public String materialNumber = "";// 素材编号/商户素材号/跑男素材号
	public String isMaterialNumber;// 是否填写素材号。0未填写,1已填写
	/**
	 * Int flags read as 0 when the value is absent, the same as an explicit "no".
	 */
	public int cashprompt;// 提现是否需要提示
	public int status;// 是否可删除
	public int is_same_address;// “营业所在地址”与“实际经营地址”是否相同
	public int is_notice_message;// 是否短信通知收银员。0否，1是
	public int is_store_arrive;// 门店是否支持到店支付。0否，1是
	public String createtime; // 创建时间
	public String updatetime;// 更新时间
	public int Is_Open_Store;// 转结算
	public int LeTaoMoney;
	public String AreaInfo;// 商户信息
	public String BankAreaInfo;// 银行信息
	public String credentialsInfo;// 证件信息
	public String imageCode;
	public String image_type;
	public String images;

	/*************************** 商铺基本信息 **********************************/
	public String shop_type; // 商户类型
	public String shop_name;// 商户名称
	public String shop_short_name;// 商户简称
	public String shop_number;
	public String rate_list; // rate 费率
	public String rate_type;
	public String business_scope_text;// 经营类目
	public String business_scope_id;// 经营类目
	public String industry;
	public String industryText;
	public String phone_number_again;// 商户联系号码
	public String business_main;// 主营业务
	public String businessCircle; // 商圈
	public String storePic;// 门店照片
	/**
	 * The business address, store address and bank account each keep their own province, city and
	 * district codes. Changing one set leaves the others as they are.
	 */
	public String province_code; // 企业地址 省代码,
	public String city_code;// 企业地址市代码 ,
	public String district_code;// 地区代码 ,
	public String address;// 详细地址 **/
	public String addressname;
	public String subaddress;
	public String map_lat;// 纬度
	public String map_lng; // 经度

	/************************** 商户负责人信息 *********************************/
	public String legal_person_name; // 法定代表人姓名 ,
	public String phone_number; // 手机号码(登录时用户名) ,
	/**
	 * Validity dates are held as plain strings, and this class enforces no format on them.
	 */
	public String idcard_validity_time; /* 身份证过期时间 **/
	/**乐淘身份证类型*/
	public String idcard_type;

	/**身份证开始有效日期*/
	public String idcard_validity_start_time;
	public String legal_person_idcard;// 法定代表人身份证 ,
	public String legalPersonidPositivePic; // 身份证正面照 ,
	public String legalPersonidOppositePic; // 身份证反面照 ,
	public String contact_person;
	public String contact_phone;
	public String email;

	/************************* 营业执照信息 **************************************/
	public String business_license_no; /* 营业执照号 **/
	public String business_term_begin; /* 营业执照有效开始日期 **/
	public String business_term_end; /* 营业执照有效期限 **/
	public String licensePic; // 营业执照照片 ,
	public String business_content_text; // 经营范围名称 **/
	public String business_content_id; // 经营范围id

	/*************************** 门店信息 *****************************************/
	public String store_name; // 门店名称 ,
	public int zjStatue;
	public String storeNumber; // 门店数量 ,
	public String store_city_code; // 地址市区的code码 ,
	public String store_address; // 门店地址 ,
	public String store_province_code; // 门店地址省的code码
	public String store_district_code; // 门店地址区的code码
	public String store_address_text; // 门店地址数据拼接

	/************************* 商铺银行卡信息 **********************************/
	public String bank_card_name; // 银行账号名称 ,
	public String bank_card_number; // 银行卡号 ,
	public String bank_card_phone; // 银行预留手机号 ,
	/**
	 * The card type is a string, "1" or "2", so compare it as a string.
	 */
	public String bank_card_type; // 银行卡类型: 1. 借记卡 2.信用卡 ,
	public String bank_card_idcard; // 证件号码 ,
	public String bank_card_province_code; // 银行信息 省代码 ,
	public String bank_card_city_code; // 银行信息市代码 ,
	public String bank_card_district_code; // 银行信息 区代码 ,
	public String bank_code; // 开户行代码 ,
	public String bank_name; // 开户行 ,
	public String bank_card_branch_code; // 支行代码 ,
	public String bank_card_branch; // 支行

	/************************ 入驻报名（跑男为zs,持股为cg）： *******************/
	public String shopKeeperSex;/* 店主性别 **/
	public String sellingArea;/** 售卖区域 **/
	public String shopAge;/** 店龄 **/
	public String clerkCount;//店员数量
	public String dailyFlow;//日常流水
	public String shopKeeperAge;/**店主年龄*/
	public String shopKeeperDegree;/** 店主文化程度 **/

	/** 服务站id */
	public String salesman_Id; // 服务站
	public String salesman_username; // 服务站名称
	/**
	 * Stays "0" when no value is supplied.
	 */
	public String phone_numberIsEnable = "0";// 默认值：0
	public String id;
	public String userId;
	public int MerchantChannel; // -门店渠道
	public String termOfLeaseBegin;//租赁期限始期
	public String termOfLeaseEnd;//租赁期限终期
	/**
	 * Null when absent. Each entry pairs an image code with its path, the same as LetaoIdentifyVO.
	 */
	public List<agreementsBean> agreements;// 授权协议

	public static class agreementsBean {
		public String image_code_sub;
		public String img_path;
	}
}
