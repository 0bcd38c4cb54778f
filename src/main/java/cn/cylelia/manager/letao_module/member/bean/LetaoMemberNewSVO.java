package cn.cylelia.manager.letao_module.member.bean;

import java.util.List;

/**
 * Member list response. NowSmsNum and TotalSmsMemberCount are 0 until set.
 */
public class LetaoMemberNewSVO {
	public List<LetaoMemberNewVO> ListMemberInfo;// [] 会员集合
	public int NowSmsNum;// null 当前短信条数
	public String StoreMemberNum;// null 店铺总会员数量
	public int TotalSmsMemberCount;// null 总收到短信的会员数量
}
