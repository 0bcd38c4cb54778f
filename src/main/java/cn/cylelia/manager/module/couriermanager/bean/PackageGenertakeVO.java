/*
 * Data holder for one proxy-pickup package: express number and company, member contact, order and
 * product summaries, receipt and status codes with display text, order time, and the buttons to
 * show for it; ToBeCharged starts as "0" so an absent amount still reads as zero.
 */
package cn.cylelia.manager.module.couriermanager.bean;

import java.util.List;

/**
 * 类描述	代取包裹
 */
public class PackageGenertakeVO {

	/**
	 * id
	 */
	public String id;

	/**
	 * 快递单号
	 */
	public String ExpressNumber;

	/**
	 * 物流公司
	 */
	public String ExpressName;

	/**
	 * 会员手机
	 */
	public String MemberMobile;

	/**
	 * 会员姓名
	 */
	public String MemberName;

	/**
	 * 淘宝订单号
	 */
	public String TaoBaoOrderCode;

	/**
	 * 产品名称汇总
	 */
	public String ProductNames;

	/**
	 * 产品数量合计
	 */
	public String ProductSum;

	/**
	 * 返利积分
	 */
	public String RebateMoney;

	/**
	 * 已入库/已签收/已取货
	 */
	public String Received;

	/**
	 * 已入库/已拒签/已退货/已取货
	 */
	public String ReceivedText;

	/**
	 * 状态
	 */
	public String Status;

	/**
	 * 状态描述
	 */
	public String StatusText;

	/**
	 * 下单时间
	 */
	public String OrderTime;
	
	/**
	 * 代扰金额
	 */
	public String ToBeCharged = "0";
	
	/**
	 * 按钮集合
	 */
	public List<ButtonListBean> ButtonList;

	/**
	 * One action button for the package, pairing the label shown to the user with the code that
	 * identifies the action.
	 */
	public static class ButtonListBean {
		public String ButtonText;
		public String ButtonCode;
	}
}
