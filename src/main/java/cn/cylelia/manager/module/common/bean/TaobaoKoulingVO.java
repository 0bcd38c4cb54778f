/*
 * Product details read from a Taobao share code; Profit is shown only when ProfitIsShow is 1, and
 * AfterCouponPrice is hidden when it is "0.00".
 */
package cn.cylelia.manager.module.common.bean;

/**
 * 淘口令识别出的商品信息
 */
public class TaobaoKoulingVO {
    public String Title;
    public String picUrl;
    public String ShareString;      // 加入小店、分享时提交的商品信息
    public int ProfitIsShow;        // 1：显示赚取金额
    public String Profit;
    public String AfterCouponPrice; // 券后价，"0.00"时不显示
}
