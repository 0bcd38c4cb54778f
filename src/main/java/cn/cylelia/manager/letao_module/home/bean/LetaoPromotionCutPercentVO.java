/*
 * Store discount setting read by the sale promotion fragment; IsOpen 0 leaves its switch off.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoPromotionCutPercentVO {

	/**
	 * 是否开启
	 */
	public int IsOpen;
	
	/**
	 * 折扣
	 */
	public String Discount;
}
