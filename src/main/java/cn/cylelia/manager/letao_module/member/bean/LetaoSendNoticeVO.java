package cn.cylelia.manager.letao_module.member.bean;

/**
 * Status is an int. The notice adapter colors 0, 1 and everything else differently.
 */
public class LetaoSendNoticeVO {
	public String AnnounContent;// "..." 内容
	public String CreateTime;// "..." 创建时间
	public String Id;// "..." id
	public int Status;// null 状态
	public String StatusTxt;// "..." 状态描述
	public String Title;// "..." 标题
	
}
