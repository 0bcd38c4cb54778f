package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 获取乐淘进件时身份证正面的信息
 *
 */
public class LetaoManageIdCardFrontVO {

	/**
	 * 名称
	 */
	public String Name;

	/**
	 * 性别
	 */
	public String Sex;

	/**
	 * 名族
	 */
	public String Nation;

	/**
	 * 公民身份证
	 */
	public String IdCard;

	/**
	 * 地址
	 */
	public String Address;

	/**
	 * 生日
	 */
	public String Birth;

}
