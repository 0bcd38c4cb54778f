/*
 * Holds the corporate card form's values. Every field starts as an empty string, so unset values
 * are "" rather than null. It groups card number and bank, region codes and branch, holder
 * identity, display text, and the classification codes noted inline.
 */
package cn.cylelia.manager.getcash.bean;

public class LetaoEditBankCardInfoVO {
    public String bank_card_number = "";
    public String bank_code = "";
    public String bank_card_province_code = "";
    public String bank_card_city_code = "";
    public String bank_card_district_code = "";
    public String bank_card_branch = "";

    public String bank_card_idcard = "";
    public String bank_card_name = "";

    public String BankArea = "";
    public String bank_name = "";
    public String bank_card_number_tip = "";

    public String Remark = "";
    public String IsProvideBill = "";
    public String bank_card_type = "";//1对公 2对私
    public String MerchantType = "";//商户类型 0个体商户 1普通商家 2分销商家

}
