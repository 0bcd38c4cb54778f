/*
 * Holds the detail of a payment: the payer's name, shop, mobile, coupon amount and the types
 * bought.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageMoneyDetailVO {
    public String RealName;
    public String ShopName;
    public String Mobile;
    public String CouponMoney;
    public List<LetaoManageTypeShakeCarVO> Typelist;
}
