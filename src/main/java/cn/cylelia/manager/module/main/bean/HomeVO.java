/*
 * Holds the home screen data: store, device and money summaries as nested holders, notice, button
 * and video banner lists, and two integer show flags. Amounts and counts are kept as strings
 * throughout, so callers must parse them before doing arithmetic.
 */
package cn.cylelia.manager.module.main.bean;

import cn.cylelia.manager.module.home.bean.NoticeVO;

import java.util.List;

/**
 * 首页主数据实体类
 */
public class HomeVO {
    // 店铺信息
    public StoreInfoBean StoreInfo;

    // 设备信息
    public DeviceInfoBean DeviceInfo;

    // 公告列表
    public List<NoticeVO> ListNotice;

    // 首页按钮列表
    public List<ListButtonBean> ListButton;

    // 视频banner列表
    public List<HomeBannerVO> ListMeetVideo;

    // "MemberPercent":"16",
    public String MemberPercent;

    public String YYCCountryUrl;

    // 首页显不显示公告内容（活动）
    public int IsShowListNotice;

    // 代收货包裹操作提示
    public String OpenLetaoAgentTips;

    // "MoneyInfo": {
    // "PreMoney": "0.00",
    // "AllMoney": "2.00"
    // },
    public MoneyInfoBean MoneyInfo;

    // "IsShowMoneyInfo": 1,
    public int IsShowMoneyInfo;
    
    /**
     * IsClerk is a String, so the 1 or 0 described below must be compared as text, not as a
     * number.
     */
    public static class StoreInfoBean {
        /**
         * 1是店员，0是非店员
         */
        public String IsClerk;
        public String InviteCode;
        public String InviteCodeImg;
        public String InviteCodeLTStoreImg;
        public String StoreName;
        public String PartInfo;
    }

    /**
     * Online and offline counts, income and amount are strings, and the amount comes with its own
     * color value as text.
     */
    public static class DeviceInfoBean {
        public String OnlineCount;
        public String OffLineCount;
        public String TotalIncome;
        public String ToEquilibrateAmount;
        public String ToEquilibrateAmountColor;
    }

    /**
     * Each button carries its own code, name, image, link and tips text, plus an integer flag,
     * isAddShortLTInfo, with a lowercase first letter unlike the other fields.
     */
    public static class ListButtonBean {
        public String Code;
        public String Name;
        public String ImageUrl;
        public String LinkUrl;
        public String OpenLetaoAgentTips;
        public int isAddShortLTInfo;
    }
    
    /**
     * Both money values are strings, as in the sample JSON above.
     */
    public static class MoneyInfoBean {
        public String PreMoney;
        public String AllMoney;
    }

}
