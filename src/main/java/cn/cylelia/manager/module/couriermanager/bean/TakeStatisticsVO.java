package cn.cylelia.manager.module.couriermanager.bean;

/**
 * 类描述	提货统计
 */
public class TakeStatisticsVO {
	
	/**
	 * 状态
	 */
	public String Status;
	
	/**
	 * 状态描述
	 */
	public String StatusText;
	
	/**
	 * 数量
	 */
	public String StatusValue;
}
