/*
 * Holds an integer application state, the account balance string and one text field.
 */
package cn.cylelia.manager.letao_module.sft.bean;

/**
 * 运营商盛付通：账户余额信息
 */
public class SftBalanceVO {

    public int applyment_state;
    public String account_balance; //账号余额
    public String wechatpay_text;

}
