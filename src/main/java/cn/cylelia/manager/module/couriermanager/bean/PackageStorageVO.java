package cn.cylelia.manager.module.couriermanager.bean;

import java.util.List;

/**
 * 类描述	        包裹入库
 */
public class PackageStorageVO {
	
	/**
	 * 流水号
	 */
	public String serial_number;
	
	/**
	 * 收货人
	 */
	public String consignee;
	
	/**
	 * 联系电话
	 */
	public String phone;
	
	/**
	 * 快递公司
	 */
	public String Express_Number;
	
	/**
	 * 是否启用货到付款
	 */
	public String is_zjdg;
	
	/**
	 * 金额
	 */
	public String HuoDaoFuKuan;
	
	/**
	 * 物流公司
	 */
	public List<CompanyVO> list_company;
}
