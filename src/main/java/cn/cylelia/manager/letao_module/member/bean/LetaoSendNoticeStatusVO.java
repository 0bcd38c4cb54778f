/*
 * One recipient; the adapter reads IsSuccess as "1", "0" or in progress.
 */
package cn.cylelia.manager.letao_module.member.bean;

public class LetaoSendNoticeStatusVO {
	public String Avatar;//头像
	public String Gender;//":"1",
	public String NickName;//":"`",
	public String IsSuccess;//":"0"
}
