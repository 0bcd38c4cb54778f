/*
 * Holds the current-money label, the all-time input total and the money types; each type's key is
 * a code such as "Income", and its value is the display text.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoStoreFundTypeVO {


    /**
     * moneyTypes : [{"key":"Income","value":"收入"},{"key":"expenses","value":"支出"}]
     * nowMoney : 在线充值
     * allInputMoney : 128330.93
     */

    public String nowMoney;
    public String allInputMoney;
    public List<MoneyTypesBean> moneyTypes;

    public static class MoneyTypesBean {
        /**
         * key : Income
         * value : 收入
         */

        public String key;
        public String value;
    }
}
