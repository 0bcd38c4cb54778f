/*
 * SMS package options plus the current balance. Each option's int isCheck starts at 0 to hold
 * selection.
 */
package cn.cylelia.manager.letao_module.member.bean;

import java.util.List;

public class LetaoSmsInfoVO {
	public List<ListSmsInfoBean> listSmsInfo;
	public String nowSmsNum;

	public static class ListSmsInfoBean {
		public int isCheck = 0;
		public String smsDescribe;// "500条短信"
		public String smsPrice;// "100元" 价格：元
	}
}
