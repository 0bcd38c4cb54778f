/*
 * Holds the result of submitting an order: the order value, advance balance and the recharge and
 * payment switches, all as strings.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

public class LetaoManageSubmitOrderResultVO {
    public String bugyycOrder;
    public String UserAdvancesBalance = "";
    public String YFK_Alipay_Wechat_switch = "";
    public String YFK_RechargeMobile = "";
    public String YFK_RechargeMode = "";//0关闭，1PC端，2移动端
    public String YFK_Alipay = "";
    public String YFK_Wechat = "";
}
