/*
 * Holds one flag string; BaWangCanShow defaults to empty rather than null.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoNewSaleVO {

	/**
	 * 霸王餐是否可参加
	 */
	public String BaWangCanShow="";
}
