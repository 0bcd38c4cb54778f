/*
 * Holds an activity's statistics as strings: total, entrants, coupon takers, views, friend helps
 * and customer service traffic.
 */
package cn.cylelia.manager.letao_module.bwc.bean;

public class LetaoBwcSetStatisticalVO {

    /**
     * 总数
     */
    public String Total;

    /**
     * 参与人数
     */
    public String EnterNum;

    /**
     * 领取优惠券人数
     */
    public String CouponNum;

    /**
     * 点击浏览次数
     */
    public String ClickCount;

    /**
     * 好友助力人数
     */
    public String FriendHelpNum;

    /**
     * 客服流量
     */
    public String KeFu;

    public LetaoBwcSetStatisticalVO() {

    }
}
