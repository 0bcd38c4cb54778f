/*
 * Collects earnings dashboard figures for today, yesterday and each month, split into an untagged
 * set and Jd-, Pdd- and Purchasing-prefixed sets, plus nested profit blocks and a button. Every
 * figure is text, so values like "0.0800" keep their four decimals and must be parsed before any
 * arithmetic. Among the scalar fields only IsStore is numeric.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class LetaoMyStorePromotionResultVO {

    /**
     * EstimatedIncomeToday : 0.0800
     * EstimatedIncomeYesterday : 0.1700
     * EstimatedEffectToday : 0.6700
     * EstimatedEffectYesterday : 5.1200
     * CouponSubsidy : 0.05
     * PaymentTodayCount : 5
     * PaymentYesterdayCount : 2
     * Remark : 备注说明
     * "JdPaymentTodayCount":5,//今日京东订单付款笔数
     * "JdPaymentYesterdayCount":5,//昨日京东订单付款笔数
     * "JdEstimatedIncomeToday":5,//今日京东预估收入
     * "JdEstimatedIncomeYesterday":5,//昨日京东预估收入
     * "JdEstimatedEffectToday":5,//今日京东预估效果
     * "JdEstimatedEffectYesterday":5//昨日京东预估效果
     * PddEstimatedIncomeToday: "0.0000",//今日拼多多预估收益
     * PddEstimatedIncomeYesterday: "0.0000",//昨日拼多多预估收益
     * PddEstimatedEffectToday: "0.0000",//今日拼多多预估成交
     * PddEstimatedEffectYesterday: "0.0000",//昨日拼多多预估成交
     * PddPaymentTodayCount: 0,//今日拼多多付款笔数
     * PddPaymentYesterdayCount: 0,//昨日拼多多付款笔数
     * PddRegimentTodayCount: 0,//今日拼多多拼团笔数
     * PddRegimentYesterdayCount: 0,//昨日拼多多拼团笔数
     * PurchasingSettleToday: "0.000",//今日代购分润
     * PurchasingSettleYesterday: "0.000",//昨日代购分润
     * PurchasingCountToday: "0",//今日代购订单数
     * PurchasingCountYesterday: "0"//昨日代购订单数
     * "PromoteIncome":  0.24,  //可提现推广费，推广费，
     */
    public ButtonListBean ButtonList;

    /**
     * The month estimates sit beside the today and yesterday pairs; labels for month periods are
     * the *Text fields further down.
     */
    public String EstimatedIncomeLastMonth;
    public String EstimatedIncomeThisMonth;
    public String EstimatedIncomeToday;
    public String EstimatedIncomeYesterday;
    public String EstimatedEffectToday;
    public String EstimatedEffectYesterday;
    public String CouponSubsidy;
    /**
     * Counts are text too, so parse them before comparing, because as strings "10" sorts before
     * "5".
     */
    public String PaymentTodayCount;
    public String PaymentYesterdayCount;
    public String Remark;
    public String EstimatedIncomeAttention;
    public int IsStore;
    public String AvailableCash;
    public OtherProfitBean OtherProfit;
    public String YesterdayOtherIncomeAmount;
    public String TodaySubsidyTotal;
    public String YesterdaySubsidyTotal;
    public String YesterdaySubsidyCount;
    public String TodaySubsidyCount;
    /**
     * The Jd-prefixed fields mirror the untagged income, effect and payment-count fields;
     * JdEstimatedIncomeThisMonth is declared further down.
     */
    public String JdEstimatedIncomeLastMonth;
    public String JdEstimatedIncomeToday;
    public String JdEstimatedIncomeYesterday;
    public String JdEstimatedEffectToday;
    public String JdEstimatedEffectYesterday;
    public String JdPaymentTodayCount;
    public String JdPaymentYesterdayCount;
    /**
     * The Pdd-prefixed fields add a regiment count pair with no untagged counterpart; their month
     * estimates are declared further down.
     */
    public String PddEstimatedIncomeToday;
    public String PddEstimatedIncomeYesterday;
    public String PddEstimatedEffectToday;
    public String PddEstimatedEffectYesterday;
    public String PddPaymentTodayCount;
    public String PddPaymentYesterdayCount;
    public String PddRegimentTodayCount;
    public String PddRegimentYesterdayCount;
    public String PurchasingSettleToday;
    public String PurchasingSettleYesterday;
    public String PurchasingCountToday;
    public String PurchasingCountYesterday;
    public String PromoteIncome;

    public PromotionStaticBean PromotionStatic;
    public ProductProfitBean ProductProfit;
    public PartnerProfitBean PartnerProfit;

    public String LastMonthText;
    public String ThisMonthText;
    public String LastMonthSmallPromoteText; //上月单品推广
    public String SmallPromoteCommissionLastMonth;  //佣金 ４.５０
    public String PddLastMonthText; //上月拼多多
    public String ThisMonthSmallPromoteText; //本月单品推广
    public String SmallPromoteCommissionThisMonth;  //本月单品推广佣金
    public String PddThisMonthText;//本月拼多多
    public String PddEstimatedIncomeThisMonth; //本月预估收益
    public String PddEstimatedIncomeLastMonth; //上月预估收益

    public String SmallPromoteText;

    /**
     * Jd's this-month estimate sits here, while JdEstimatedIncomeLastMonth sits with the other Jd
     * fields above.
     */
    public String JdEstimatedIncomeThisMonth; //本月预估收益
    public String JdThisMonthText;
    public String JdLastMonthText;


    /**
     * Settlement totals for the last and current month, as four-decimal text in the sample.
     */
    public static class PromotionStaticBean {
        /**
         * LastMonthSettle : 0.0000
         * ThisMonthSettle : 0.0000
         */

        public String LastMonthSettle;
        public String ThisMonthSettle;
    }


    /**
     * Today, month and running totals of other profit, with a DetailUrl that the sample shows
     * empty.
     */
    public static class OtherProfitBean {
        /**
         * ThisMonthProfit : 0.0000
         * TotalProfit : 0.0000
         * TodayProfit : 0.0000
         * DetailUrl :
         */

        public String ThisMonthProfit;
        public String TotalProfit;
        public String TodayProfit;
        public String DetailUrl;
    }

    /**
     * The same three figures as OtherProfitBean but without a link, and with two decimals in the
     * sample.
     */
    public static class ProductProfitBean {
        /**
         * ThisMonthProfit : 0.00
         * TotalProfit : 0.00
         * TodayProfit : 0.00
         */

        public String ThisMonthProfit;
        public String TotalProfit;
        public String TodayProfit;
    }

    /**
     * The same four keys as LetaoFzPartnerProfitVO.PartnerProfitBean plus Remark; the two are
     * separate types, so values move between them field by field.
     */
    public static class PartnerProfitBean {
        /**
         * GradedDeductionCount :
         * GradedDeductionProfit :
         * OnePaymentCount :
         * OnePaymentProfit :
         * Remark :
         */

        public String GradedDeductionCount;
        public String GradedDeductionProfit;
        public String OnePaymentCount;
        public String OnePaymentProfit;
        public String Remark;
    }

    /**
     * Text, message and code for the action button; the code is text and keeps leading zeros such
     * as "033101".
     */
    public class ButtonListBean {
        /*
        "buttontxt":"购买",
            "buttonmsg":"1保底佣金30元",
            "buttoncode":"033101"
         */
        public String buttontxt;
        public String buttonmsg;
        public String buttoncode;
    }
}
