package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * CreateTime is sent only when Status is not 0, and CheckMsg only when Status is 3. FriendImage is
 * a single string here but a list in the request object.
 */
public class LetaoWeChatSallVO {
    /** 1推广款 2大众表情  无特殊值	string */	public String DzpId;

    public int WxFriendTextSwitch;
    public int WxFriendImageSwitch;
    public int WxFriendSwitch;
    public int WxPublicSwitch;

    /** 状态 1：正常，2：审核中，3：审核失败	int */	public int Status;
    /** 创建时间	string	Status！=0 返回*/	public String CreateTime;
    /** 审核失败原因	string	Status=3 返回*/	public String CheckMsg;

    public String HelpUrl;
    /** 微信添加好友电话	string */	public String AddFriendMobile;
    /** 微信添加公众号	string */	public String PublicNumber;
    /** 朋友圈文字版	string */	public String FriendContent;
    /** 朋友圈图片版	string */	public String FriendImage;
    /** 付款码	string */	public String PayCode;
}
