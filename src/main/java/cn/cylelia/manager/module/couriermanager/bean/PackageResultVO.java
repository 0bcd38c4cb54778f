package cn.cylelia.manager.module.couriermanager.bean;

import java.util.List;

/**
 * 类描述	        物流单状态
 */
public class PackageResultVO {
	
	/**
	 * 物流ID
	 */
	public String id;
	
	/**
	 * 物流结果状态
	 */
	public String status;
	
	/**
	 * 物流结果状态描述
	 */
	public String status_text;
	
	/**
	 * 按钮集合
	 */
	public List<PackageBtnVO> list_button;
}
