package cn.cylelia.manager.module.couriermanager.bean;

import java.util.List;

/**
 * 类描述	        包裹列表
 */
public class PackageVO {
	
	/**
	 * id
	 */
	public String id;
	
	/**
	 * 快递单号
	 */
	public String express_number;
	
	/**
	 * 收货人
	 */
	public String consignee;
	
	/**
	 * 联系方式
	 */
	public String phone;
	
	/**
	 * 快递公司
	 */
	public String express_name;
	
	/**
	 * 接单时间
	 */
	public String add_time;
	
	/**
	 * 状态
	 */
	public String status;
	
	/**
	 * 状态描述
	 */
	public String status_text;
	
	/**
	 * 按钮集合
	 */
	public List<PackageBtnVO> button_list;
	
	/**
	 * 流水号
	 */
	public String serial_number;
	
	/**
	 * 是否启用货到付款 
	 */
	public String is_cod;
	
	/**
	 * 代扰金额
	 */
	public String daiQuMoney;
	
	/**
	 * 货到付款金额
	 */
	public String cod_money;
	
	/**
	 * 取货时间
	 */
	public String collecting_time;
	
	/**
	 * 取货时长
	 */
	public long collecting_longtime;
	
	/**
	 * 是否选中
	 */
	public boolean isChecked;
}
