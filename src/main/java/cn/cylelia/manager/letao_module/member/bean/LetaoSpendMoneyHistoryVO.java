/*
 * One history entry for LetaoSpendMoneyHistoryAdapter, which hides an empty amount and colors
 * integral by "+".
 */
package cn.cylelia.manager.letao_module.member.bean;

public class LetaoSpendMoneyHistoryVO {
	public String amount;	//	金额（没有就不显示）
	public String integral;	//	积分
	public String integralStatus;
	public String member;	//	会员
	public String operation;	//	操作
	public String operationTime;//	操作时间
	
}
