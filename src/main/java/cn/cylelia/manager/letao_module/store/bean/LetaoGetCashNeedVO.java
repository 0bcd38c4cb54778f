/*
 * Describes the limits and state of a withdrawal: minimum and maximum amounts, account balance,
 * monthly total and prompt texts. All are kept as text, with four decimals in the sample. Button
 * supplies the label and code for the action button shown with them.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class LetaoGetCashNeedVO {


    /**
     * MinMoney : 0.0200
     * AccountBalance : 29405.9700
     * IsSettingDrawCatch : 1
     * Prompt : 最少需要申请0.02元，可申请0.00元-29405.97元
     * Attention : 经营提现T+1，次日10点后可查看提现记录
     * Button : {"buttontxt":"设置提现","buttoncode":"0310103"}
     * TotalMonthDrawCatsh: "1000.00"
     * MaxMoney : 0.0200
     */

    public String MinMoney;
    public String AccountBalance;
    public String IsSettingDrawCatch;
    public String Prompt;
    public String Attention;
    public String Mobile;
    public ButtonBean Button;
    public String MaxMoney;
    public String TotalMonthDrawCatsh;


    public static class ButtonBean {
        /**
         * buttontxt : 设置提现
         * buttoncode : 0310103
         */

        public String buttontxt;
        public String buttoncode;

    }
}
