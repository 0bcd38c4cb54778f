package cn.cylelia.manager.letao_module.member.bean;

import java.util.List;

/**
 * Every count is a string except NowSmsNum, an int that is 0 until set.
 */
public class LetaoMyMemberTeamSVO {
	public String HeadImgUrl;	//头像
	public String IsShow;	//是否显示
	public String NickName;	//昵称
	public String Sex;	//性别
	public String StoreMemberNum;	//店铺会员数量
	public List<LetaoMyMemberTeamVO> MyTeamList;	//我的列表
	public String CommunityNum;	//社群数目
	public String AllyNum;	//我的盟友数目
	public String FriendsNum;	//我的客管好友
	public String TeamNum;	//我的团队
	
	public int NowSmsNum;//null 当前短信条数
}
