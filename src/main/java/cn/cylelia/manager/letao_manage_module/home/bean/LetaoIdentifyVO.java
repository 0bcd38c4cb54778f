/*
 * Gathers the recognised fields of a business licence, both sides of an ID card and a bank card
 * into one object. Each of these fields defaults to the empty string, so it reads as "" rather
 * than null until a value is assigned. The fields img_path and image_code_sub have no default and
 * start as null.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 乐淘营业执照识别
 *
 */
public class LetaoIdentifyVO {

	public String Company = "";
	public String Address = "";
	public String business_license_no = "";
	public String business_term_end = "";
	
	/**法人姓名*/
	public String legal_person_name = "";


	// ********************************************************************************************
	// 身份证相关
	/** 身份证名称*/
	public String Name = "";

	/** 性别*/
	public String Sex = "";

	/** 名族*/
	public String Nation = "";

	/** 公民身份证*/
	public String IdCard = "";

	/** 身份证地址*/
	public String IdCardAddress = "";

	/** 身份证生日 */
	public String Birth = "";

	/** 有效期限 */
	public String FailurePeriodTime = "";

	/** 签发机关 */
	public String SigningOrganization = "";

	/** 签发日期 */
	public String DateOfIssue = "";

	// ********************************************************************************************
	// 银行卡相关

	public String bank_card_number = "";
	public String bank_name = "";
	public String bank_card_type = "";

	public String img_path;
	public String image_code_sub;

}
