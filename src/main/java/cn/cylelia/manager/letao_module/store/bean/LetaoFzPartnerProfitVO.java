/*
 * Groups a partner's profit summary with its itemised detail rows. PartnerProfit holds counts and
 * profits for each settlement kind as text, and the sample shows that any of them may be empty.
 * PartnerProfitDetail lists each payout with its time, amount and type.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoFzPartnerProfitVO {


    /**
     * PartnerProfit : {"GradedDeductionCount":"0","GradedDeductionProfit":"","OnePaymentCount":"","OnePaymentProfit":""}
     * PartnerProfitDetail : list of PartnerProfitDetailBean
     */

    public PartnerProfitBean PartnerProfit;
    public List<PartnerProfitDetailBean> PartnerProfitDetail;

    public static class PartnerProfitBean {
        /**
         * GradedDeductionCount : 0
         * GradedDeductionProfit :
         * OnePaymentCount :
         * OnePaymentProfit :
         */

        public String GradedDeductionCount;
        public String GradedDeductionProfit;
        public String OnePaymentCount;
        public String OnePaymentProfit;
    }

    /**
     * One payout row; ProfitMoney, such as "387.46", is text and must be parsed before any sum.
     */
    public static class PartnerProfitDetailBean {
        /**
         * PayTime : 2019-07-31 16:07:49
         * ProfitMoney : 387.46
         * Type : hhr_Profit
         */

        public String PartnerNo;
        public String PayTime;
        public String ProfitMoney;
        public String Type;
    }
}
