package cn.cylelia.manager.getcash.bean;

/**
 * Only the fields given an initial value default to empty; the rest stay null when absent.
 * IsShowDeductInfo is an int despite its true/false note.
 */
public class StoreGetCashConfirmVO {
    /**
     * 扣除后结果
     */
    public String AfterCommissionWithdrawalAmount;
    /**
     * 退佣金额
     */
    public String CommissionMoney;
    /**
     * 是否抵扣(1成功 0未成功)
     */
    public String IsDaiKouTax;
    /**
     * 税费
     */
    public String TaxBillMoney;
    /**
     * 抵扣金额
     */
    public String DeductAmount = "";
    /**
     * 已缴成功
     */
    public String AlreadyDeductAmount = "";

    /**
     * 提现卡号
     */
    public String WithdrawalCardNum;
    /**
     * 申请金额
     */
    public String AppWithdrawalAmount;
    /**
     * 第一次 税点抵扣 true 第二次 发票抵扣 false
     */
    public int IsShowDeductInfo;
    /**
     * 抵扣未成功tips
     */
    public String UnPaidWithDrawTips = "";
    /**
     * 服务费说明页
     */
    public String HelpH5Url;
    public String TaxBillMoneyTab;
}
