package cn.cylelia.manager.module.couriermanager.bean;

/**
 * 类描述	        关联包裹
 */
public class ExpressAssociateVO {
	
	/**
	 * 收货人
	 */
	public String consignee;
	
	/**
	 * 收货人手机
	 */
	public String consigneephone;
}
