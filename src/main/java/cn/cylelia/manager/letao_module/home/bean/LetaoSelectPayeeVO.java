/*
 * Describes a payee choice: user id, nickname, contact details and a status with its text. Every
 * field except userid defaults to an empty string.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoSelectPayeeVO {

	/**
	 * 用户id
	 */
	public String userid ;
	
	/**
	 * 昵称
	 */
	public String nickname = "";
	
	/**
	 * 手机号
	 */
	public String mobile = "" ;
	
	/**
	 * 链接地址状态
	 */
	public String status = "" ;
	
	/**
	 * 链接地址状态文字
	 */
	public String statustext = "" ;
	
	/**
	 * qq
	 */
	public String qq = "" ;
	
	/**
	 * 邮箱
	 */
	public String email = "";
}
