/*
 * Maps the data for the merchant withdrawal screen. It carries the binding state and the opening
 * cost, the minimum and default amounts, and the selected card id. BankInfo holds the selectable
 * cards and the signer identity. IsShowDeductInfo is an int even though its comment speaks of true
 * and false. The deduction fields default to "" so they are never null when absent.
 */
package cn.cylelia.manager.getcash.bean;

import java.util.List;

/**
 * 商家提现
 */
public class StoreGetCashNeedVO {
    //商家时候开通销点: true 开通销点 false 没有开通销点
    public String IsBindCard;
    //如果商家没有开通销点 需要扣取的费用
    public String OpenXDCost;
    //开通销点后的金额.主要针对没有开通余额的商家,开通销点会多一笔余额
    public String AfterOpenXDBanlance;
    //最小提现金额
    public String MinWithdrawalMoney;
    //默认提现金额
    public String WithdrawalAmount;
    //提现银行卡绑定id
    public String WithdrawalCardId;

    /**
     * Cards offered for withdrawal, plus the signer identity.
     */
    public BankInfoBean BankInfo;
    //第一次 税点抵扣 true 第二次 发票抵扣 false
    public int IsShowDeductInfo;
    /**
     * 抵扣图标
     */
    public String DeductShowImg;
    /**
     * 抵扣过程图地址
     */
    public String UserSignUrl = "";
    /**
     * 抵扣已经完成
     */
    public String AlreadyDeductAmount = "";
    /**
     * 抵扣中
     */
    public String DeductAmount = "";
    /**
     * 抵扣错误
     */
    public String UnPaidWithDrawTips = "";

    public String ShopkeeperPhone;
    public String WithdrawalTip;

    /**
     * Nested holder pairing the card list with one signer record.
     */
    public static class BankInfoBean {
        public List<ListBean> list;
        public SignBean sign;
        public static class ListBean {
            /**
             *绑定卡ID
             */
            public String BankBOId = "";
            /**
             * 银行卡显示名称
             */
            public String simpleAccount = "";
            /**
             * Kept next to simpleAccount, the display name, as a separate string.
             */
            public String Account = "";
            /**
             * 银行卡类型：1：增值税专用发票抵税   2：无发票
             */
            public String Type = "";
            /**
             * 是否选择;true 选择;false 没有选择
             */
            public String IsCheck = "";
        }
        /**
         * Identity details of the signer, all as plain strings with no defaults.
         */
        public static class SignBean{
            public String realName;
            public String idCard;
            public String idCardPwd;
        }
    }
}
