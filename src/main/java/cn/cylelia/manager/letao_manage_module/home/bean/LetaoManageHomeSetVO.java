package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 是否开通服务
 *
 */
public class LetaoManageHomeSetVO {

	/**
	 * 抵用券开关 0关闭 1开启
	 */
	public String openCoupon;
	/**
	 * 提前退款开关 0关闭 1开启
	 */
	public String openAdvance;
	/**
	 * 小店 0不可开通 1可开通
	 */
	public String openSmallStore;
}
