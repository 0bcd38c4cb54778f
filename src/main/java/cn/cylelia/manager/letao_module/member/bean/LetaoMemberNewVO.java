/*
 * Member entry with contact, points and ids, plus a local selection flag.
 */
package cn.cylelia.manager.letao_module.member.bean;

public class LetaoMemberNewVO{
		public String nickname;
		public String mobile;
		public String integral;	//积分
		public String memberId;
		public String stroeId;
		
		//是否选中(用于发短信)
		public boolean isChecked;
	}
