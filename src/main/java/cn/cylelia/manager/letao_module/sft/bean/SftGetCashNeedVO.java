/*
 * Carries the account balance and a mobile number, both as strings.
 */
package cn.cylelia.manager.letao_module.sft.bean;

/**
 * 运营商盛付通---对公提现需要的信息
 */
public class SftGetCashNeedVO {

    public String account_balance;
    public String mobile;

}
