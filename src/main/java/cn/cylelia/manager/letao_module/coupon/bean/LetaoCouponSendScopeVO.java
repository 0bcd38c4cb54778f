/*
 * Holds one member's name, id and mobile with a checked flag.
 */
package cn.cylelia.manager.letao_module.coupon.bean;

public class LetaoCouponSendScopeVO {

    public String NickName;
    public String MemberId;
    public String Mobile;
    public boolean isChecked;

}
