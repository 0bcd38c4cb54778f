/*
 * Member profile entry. Mobile and the birthday flag start as empty strings rather than null, and
 * isChecked holds local selection.
 */
package cn.cylelia.manager.letao_module.member.bean;

public class LetaoMemberVO {
	public String MemberBirthday;
	public String MemberFace;
	public String MemberId;
	public String MemberNickName;
	public String MemberSex;
	public String MemberUserName;
	public String Mobile = "";
	public String IsBirthdayWithin7Days = "";//是否在七天内过生日，是为true，否为false

	public int IsSelf;	//	1:自己 0：非自己

	
	public boolean isChecked;//是否选中(用于发短信)
	
}
