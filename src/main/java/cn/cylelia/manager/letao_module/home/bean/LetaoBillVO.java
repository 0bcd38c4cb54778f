/*
 * Describes one bill entry: contact, amounts, order number, payment method, status and time.
 * IsShowRefund starts at 1, which its comment treats as showing the refund option.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoBillVO {

	
	/**
	 * 联系电话
	 */
	public String ConsigneeMobile;
	
	/**
	 * 交易金额
	 */
	public String TransactionAmount;
	
	/**
	 * 退款金额
	 */
	public String RefundAmount;
	
	/**
	 * 商户订单
	 */
	public String CommercialTenantOrder;
	
	/**
	 * 支付方式
	 */
	public String PaymentMethod;
	
	/**
	 * 状态
	 */
	public int Status;
	
	/**
	 * 状态文字
	 */
	public String StatusTxt;
	
	/**
	 * 创建日期
	 */
	public String CreateTime;
	
	/**
	 * 是否显示退款终端=1,剩下的都不显示
	 */
	public int IsShowRefund= 1;
}
