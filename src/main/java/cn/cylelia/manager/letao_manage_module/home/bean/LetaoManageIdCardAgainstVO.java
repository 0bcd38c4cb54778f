package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 获取乐淘进件时身份证背面的信息
 *
 */
public class LetaoManageIdCardAgainstVO {

	/**
	 * 有效期限
	 */
	public String FailurePeriodTime;

	/**
	 * 签发机关
	 */
	public String SigningOrganization;

	/**
	 * 签发日期
	 */
	public String DateOfIssue;
}
