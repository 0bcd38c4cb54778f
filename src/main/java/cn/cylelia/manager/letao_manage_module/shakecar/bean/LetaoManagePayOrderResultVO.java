/*
 * Holds the result of paying an order: the advance balance left and the amount paid.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

public class LetaoManagePayOrderResultVO {
    public String UserAdvancesBalance;
    public String PayMoney;
}
