/*
 * Holds the data for the fourth, legal confirmation step: source and destination account details,
 * amount, deadline, city, a validation URL and a remark, all as plain strings.
 */
package cn.cylelia.manager.letao_module.sft.bean;

/**
 * 商家基本信息上传---第四步 法务确认
 */
public class SftValidationVO {

    public String account_name;
    public String account_no;
    public String city;
    public String deadline;
    public String destination_account_bank;
    public String destination_account_name;
    public String destination_account_number;
    public String legal_validation_url;
    public String pay_amount;
    public String remark;

}
