/*
 * Delivery report for one notice: sent and expected counts and remaining SMS as strings, with
 * recipients for LetaoSendNoticeStatusAdapter.
 */
package cn.cylelia.manager.letao_module.member.bean;

import java.util.List;

public class LetaoSendNoticeStatusSVO {
	public String RealSendCount;// null 实际发送成功条数
	public String SendCount;// null 应该发的总条数
	public String SmsCount;// null 剩余短信数量
	public List<LetaoSendNoticeStatusVO> ReciveMemberList;// ["..."]
																			                                               // 接收会员集合
	
}
