/*
 * Holds three link addresses and a rebate value, all as strings, so the percent arrives as text
 * rather than a number.
 */
package cn.cylelia.manager.module.main.bean;

public class GlobalSettingsVO {

    // 商家公告链接地址
    public String StoreNoticeUrl;

    // 小白公告链接地址
    public String SmallStoreNoticeUrl;

    // 返利链接地址
    public String ProEarnUrl;

    // 返利奖励
    public String StoreRebatePercent;

}
