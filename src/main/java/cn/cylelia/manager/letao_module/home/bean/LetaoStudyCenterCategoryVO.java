/*
 * A study center category given as a numeric key and a name.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoStudyCenterCategoryVO {
	
	/**
	 * 目录id
	 */
	public int key ;
	
	/**
	 * 目录名称
	 */
	public String value;
	
	/**
	 * Selection flag, 0 by default.
	 */
	public int isClick = 0;
}
