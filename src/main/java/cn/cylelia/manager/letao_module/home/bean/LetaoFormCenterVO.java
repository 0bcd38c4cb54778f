/*
 * Carries the transaction summary for a report card, with overall amounts and counts plus Alipay
 * and WeChat breakdowns for yesterday and today. All values are strings with no defaults, so unset
 * fields stay null.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoFormCenterVO {
	
	/**
	 * 昨天的成交额
	 */
	public String OutstandingAmount;
	
	/**
	 * 昨天的成交笔数
	 */
	public String TransactionStrokeCount;
	
	/**
	 * 昨天的商家实际可得的金额
	 */
	public String TransactionAmount;
	
	/**
	 * 今天的成交额
	 */
	public String ArrivalAmount;
	
	/**
	 * 今天的支付宝成交笔数
	 */
	public String AlipayStrokeCount;
	
	/**
	 * 今天的支付宝成交额
	 */
	public String AlipayArrivalAmount;
	
	/**
	 * 昨天的支付宝成交额
	 */
	public String AlipayOutstandingAmount;
	
	/**
	 * 卡片三个微信到账金额
	 */
	public String WechatArrivalAmount;
	
	/**
	 * 卡片三个微信成交额
	 */
	public String WechatOutstandingAmount;
	
	/**
	 * 微信成交笔数
	 */
	public String WechatStrokeCount;

	
}
