/*
 * Holds the private card form's values. Every field starts as an empty string, so unset values are
 * "" rather than null. Besides card and bank fields, it carries the holder's ID card photo path,
 * name, address and phone, plus the invoice and merchant codes noted on each field.
 */
package cn.cylelia.manager.getcash.bean;

public class LetaoEditPrivateBankCardInfoVO {
    public String bank_card_number = "";
    public String bank_code = "";
    public String bank_card_branch = "";
    public String bank_card_idcard = "";
    public String bank_name = "";
    public String bank_card_number_tip = "";
    /**
     * 银行卡类型（1对公2对私）
     */
    public String bank_card_type = "";
    /**
     * 身份证照片正面路径
     */
    public String idcard_front = "";
    /**
     * 持卡人姓名
     */
    public String idcard_name = "";
    /**
     * 联系地址
     */
    public String idcard_address = "";
    /**
     * 联系电话
     */
    public String contact_mobile = "";
    /**
     * IsProvideBill  发票类型 0：不提供发票 1开增值税专用发票抵税
     */
    public String IsProvideBill = "";
    //商户类型 0个体商户 1普通商家 2分销商家
    public String MerchantType = "";
}
