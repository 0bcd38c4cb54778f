package cn.cylelia.manager.letao_module.member.bean;

/**
 * Amounts and counts are all strings. isChecked starts false and tracks SMS selection.
 */
public class LetaoMyMemberTeamVO {
	public String RegisterTime;	//	注册时间
	public String HeadImgUrl;	//	头像
	public String NickName;//nickname
	public String Num;	//	个人工作量
	public String Phone;	//	电话
	public String PromotingAlliesNum;	//	推广盟友数量
	public String Sex;
	public String SingularNum;	//	单数
	public String TeamCommissionMoney;	//	团队提成金额
	public String CommunityCommissionMoney;	//	社群提成金额
	public String DevelopingPerson;	//	发展人员
	public String MemberId;	//会员id
	
	public boolean isChecked;//是否选中(用于发短信)
}
