package cn.cylelia.manager.letao_module.store.bean;

/**
 * Money fields can hold the text "无" instead of a number, so parsing SettleMoney, PubSharePreFee
 * or StorePreFee as numbers can fail.
 */
public class LetaoHaveStoreMiscroCommissionVO {


    /**
     * IncomeRate : 1
     * SmallShopNo : 无
     * SettleMoney : 无
     * PubSharePreFee : 无
     * SmallShopName : 无
     * StorePreFee : 无
     * TaoBaoOrderStatus :
     * TaobaoCreatedTime : 2018-10-09 20:11:01
     * TaobaoEarningTime : 0000-00-00 00:00:00
     * TaoBaoOrderStatusText : 未付款
     * PayPrice : 55.80
     */

    public String IncomeRate;
    public String SmallShopNo;
    public String ContactPhone;
    public String SettleMoney;
    public String PubSharePreFee;
    public String SmallShopName;
    public String StorePreFee;
    public String TaoBaoOrderCode;
    public String TaoBaoOrderStatus;
    public String TaobaoCreatedTime;
    /**
     * The sample earning time is all zeros, which a date parser rejects.
     */
    public String TaobaoEarningTime;
    public String TaoBaoOrderStatusText;
    public String PayPrice;
}
