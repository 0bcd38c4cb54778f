/*
 * Holds the home screen data as public fields: income stats, money totals, banner video and notice
 * lists, audit status, prompt texts and invitation code settings. Fields given "" start empty,
 * other strings start null, and the two ints start at zero.
 */
package cn.cylelia.manager.letao_module.main.bean;

import cn.cylelia.manager.module.home.bean.NoticeVO;
import cn.cylelia.manager.module.main.bean.HomeBannerVO;

import java.util.List;

public class LetaoHomeVO {
    public List<IncomeBean> stat;
    public String CanBeDrawMoney;
    public String ThisMonthReceipt;
    public String TodayReceipt;
    public String LaXinUrl;
    public List<HomeBannerVO> ListMeetVideo;
    public List<NoticeVO> ListNotice;
    public String ImportantNotice = "";
    public String AuditStatus = "";
    public String IsCha30Day = "";
    public String AuditReason = "";
    public String isAssistant;
    public String IsShowKidRideModule;
    public String account_balance;
    public String wechatpay_text;
    public String letaostore_text;
    public String DeviceDescriptionImgUrl;
    public int applyment_state;
    public String isShowStoreLocationWindow;
    public String PromptTtitle;
    public String PromptContent;

    public String InviteCode;
    public String InviteCodeIsShow;
    public String InviteCodeImg;

    public int InvitationCodeLogic;
    public String InvitationCodeText;

    /**
     * One income stat entry: a title, day and away title-and-income pairs, and a color, all stored
     * as strings.
     */
    public static class IncomeBean {
        public String title;
        public String day_title;
        public String day_income;
        public String away_title;
        public String away_income;
        public String color;
    }


}
