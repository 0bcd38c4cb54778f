package cn.cylelia.manager.module.couriermanager.bean;

/**
 * 类描述	数据统计
 */
public class DataStatisticsVO {
	
	/**
	 * 快递公司
	 */
	public String express_name;
	
	/**
	 * 入库量
	 */
	public String Ruku;
	
	/**
	 * 提货量
	 */
	public String TiHuo;
	
	/**
	 * 全国小店拒签量
	 */
	public String StoreJuQian;
	
	/**
	 * 会员端拒签量
	 */
	public String MemberJuQian;
	
	/**
	 * 客户要求退货量
	 */
	public String TuiHuan;
}
