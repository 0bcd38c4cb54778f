/*
 * Describes one promotion coupon: its title, dates, type, spending threshold and face value, plus
 * running totals of coupons sent and used. Amounts and counts are strings; only Id is numeric.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoSalePromotionCouponVO {

	/**
	 * 优惠券标题
	 */
	public String CouponTitle;
	
	/**
	 * 创建时间
	 */
	public String CreateTime;
	
	/**
	 * 开始日期
	 */
	public String StartTime;
	
	/**
	 * 结束日期
	 */
	public String EndTime;
	
	/**
	 * 优惠券类型：G=固定金额;F=满减
	 */
	public String ActivityType;
	
	/**
	 * 条件：满多少元
	 */
	public String Condition;
	
	/**
	 * 优惠券金额
	 */
	public String MoneyValue;
	
	/**
	 * 累计发送优惠券总张数
	 */
	public String SendCount;
	
	/**
	 * 累计发送金额
	 */
	public String SendMoney;
	
	/**
	 * 累计已消费的张数
	 */
	public String UsedCount;
	
	/**
	 * 累计已消费金额
	 */
	public String UsedMoney;
	
	/**
	 * id
	 */
	public int Id;
}
