/*
 * Holds one button option: its text, link, enabled flag, image code and failure remark.
 */
package cn.cylelia.manager.letao_module.main.bean;

public class CheckLetaoInfoOptionVO {
    public String ButtonText;
    public String ButtonUrl = "";
    public String ButtonIsEnable = "";
    public String btnImageCode = "1";
    public String FailRemark = "";
}
