/*
 * Response holding the notices shown by LetaoSendNoticeAdapter, plus two SMS counters that default
 * to 0.
 */
package cn.cylelia.manager.letao_module.member.bean;

import java.util.List;

public class LetaoSendNoticeSVO {
	public List<LetaoSendNoticeVO> AnnouncementListData;// ["..."]
	                                               // 群发消息集合
	public int NowSmsNum;// null 当前短信条数
	public int TotalSmsMemberCount;// null 总收到短信的会员数量
	
}
