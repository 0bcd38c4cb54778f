/*
 * Wraps a bill list response: the billing detail entries, today's totals and the legal person's
 * mobile.
 */
package cn.cylelia.manager.letao_module.home.bean;

import java.util.List;

public class LetaoBillSVO {
	/**
	 * 账单点详情列表
	 */
	public List<LetaoBillVO> ListBillingDetails;
	
	/**
	 * 今日成交额
	 */
	public String TodayTransactionAmount;
	
	/**
	 * 今日成交笔数
	 */
	public String TodayTransactionStrokeCount;
	
	/**
	 * 法人手机号
	 */
	public String LegalPersonMobile;
}
