package cn.cylelia.manager.letao_module.member.bean;

import java.util.List;

/**
 * Member counts are strings, while both SMS counts are ints.
 */
public class LetaoMemberSVO {
	public List<LetaoMemberVO> ListMemberInfo;//会员集合
	public String TodayMemberCount;//今日新增会员数量
	public String TotalMemberCount;//会员总数
	public int NowSmsNum;//null 当前短信条数
	public int TotalSmsMemberCount;//null  总收到短信的会员数量
}
