package cn.cylelia.manager.module.couriermanager.bean;

/**
 * 类描述	物流公司
 */
public class CompanyVO {

	/**
	 * 物流公司编号
	 */
	public String express_id;

	/**
	 * 物流公司名称
	 */
	public String express_name;
}
