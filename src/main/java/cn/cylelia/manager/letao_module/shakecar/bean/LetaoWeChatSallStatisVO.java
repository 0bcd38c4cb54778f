package cn.cylelia.manager.letao_module.shakecar.bean;

import java.util.List;

/**
 * Two hourly series kept as strings, one for shares and one for added friends.
 */
public class LetaoWeChatSallStatisVO {
    /** 分享朋友圈浏览次数	List<ItemBean> */
    public List<ItemBean> FaquanJson;
    /** 分享朋友圈数量	string */	public String FaquanCount;
    /** 总浏览次数	string */	public String FaquanTotalCount;

    /** 通过微信添加好友数量	string */ public String AddFriendCount;
    /** 每天增加好友统计	List<ItemBean> */	public List<ItemBean> AddFriendJson;
    /** 添加好友总数量	string */	public String AddFriendTotalCount;

    public static class ItemBean {
        /** 时间小时	string */	public String Hour;
        /** 统计次数	string */	public String Count;
    }
}
