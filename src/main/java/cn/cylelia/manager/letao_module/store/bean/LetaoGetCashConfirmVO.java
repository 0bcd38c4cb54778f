package cn.cylelia.manager.letao_module.store.bean;

public class LetaoGetCashConfirmVO {

    /**
     * All amounts arrive as text, so parse them before any arithmetic.
     */
    public String HelpH5Url; //"帮助h5地址",
    public String ApplyMoney; //"申请金额",
    public String AfterTaxMoney; //"税后金额",
    public String TaxMoney ;//"税金",
    public String Mobile; //"手机号",
    public String BankCardId; //"银行卡",
}
