package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 注册获取验证码类
 *
 */
public class LetaoManageGetCodeVO {

	/**电话号码*/
	public String phone;
	
	/** 标题*/
	public String title;
}
