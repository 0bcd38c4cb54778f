package cn.cylelia.manager.module.couriermanager.bean;

/**
 * 类描述	        按钮集合
 */
public class PackageBtnVO {
	
	/**
	 * 按钮名称
	 */
	public String button_text;
	
	/**
	 * 按钮编号
	 */
	public String button_code;
	
	/**
	 * 按钮提示
	 */
	public String button_tip;
	
	/**
	 * 倒计时秒数
	 */
	public long countdowmtime;
}
