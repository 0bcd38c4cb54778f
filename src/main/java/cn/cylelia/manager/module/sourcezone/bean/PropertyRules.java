/*
 * Holds entry and rule URLs, a price-modify switch and a list of fee tiers. Each ExpenseRulesBean
 * gives a MinMoney to MaxMoney amount range, the fee charged in it and a remark.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class PropertyRules {

    /**
     * Url :
     * priceModifySwitch : 1
     * ExpenseRules : [{"MaxMoney":50,"MinMoney":0,"ExpenseMoney":1,"ExpenseRemark":"0-50元收取1元手续费"},{"MaxMoney":2000,"MinMoney":50,"ExpenseMoney":2,"ExpenseRemark":"50-2000元收取2元手续费"}]
     */


    public String EnterUrl;
    public String Url;
    public int priceModifySwitch;
    public List<ExpenseRulesBean> ExpenseRules;
    public List<String> RulesUrlBase;

    /**
     * In the sample above the tiers 0–50 and 50–2000 share the bound 50; nothing here decides
     * which tier 50 belongs to.
     */
    public static class ExpenseRulesBean {
        /**
         * MaxMoney : 50
         * MinMoney : 0
         * ExpenseMoney : 1
         * ExpenseRemark : 0-50元收取1元手续费
         */

        public int MaxMoney;
        public int MinMoney;
        public int ExpenseMoney;
        public String ExpenseRemark;
    }
}
