package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 获取乐淘进件时营业执照的信息
 *
 */
public class LetaoManageLicenceVO {

	/**公司名称*/
	public String Company;
	/**公司地址*/
	public String Address;
	/**营业执照号*/
	public String business_license_no;
	/**有效期限*/
	public String business_term_end;
	/**法人姓名*/
	public String legal_person_name;
}
