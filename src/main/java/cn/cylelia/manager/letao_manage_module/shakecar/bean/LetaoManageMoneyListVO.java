/*
 * Holds one payment list row with its id, type, amount, time and an int status.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

public class LetaoManageMoneyListVO {
    public String Id;
    public String TypeName;
    public String PaymentMoney;
    public String CreateTime;
    public int Status;//0待审核，其余状态不显示
}
