/*
 * Describes one row of the coupon management list; the fragment parses server JSON into these and
 * reads CouponId, AssignMethod, Expire and isExpire.
 */
package cn.cylelia.manager.letao_module.coupon.bean;

public class LetaoCouponManageListVO {

    public String ApplyDate;
    public String CouponName;
    public String CouponRemark;
    public String Mobile;
    public String NickName;
    public String Expire;
    public String Less_Price;
    public int CouponId;
    public String AssignMethod;
    public String PushMethod;
    public String Range;
    public String CouponType;
    public boolean isExpire;
}
