/*
 * Holds the fields of a new coupon as public values; prices are strings defaulting to "0", and
 * MemberList starts null.
 */
package cn.cylelia.manager.letao_module.coupon.bean;

import java.util.List;

public class LetaoAddCouponVO {

    public String CouponName = "";
    public String CouponType = "";
    public String Full_Price = "0";
    public String Less_Price = "0";
    public String AssignMethod = "";
    public String CouponRemark = "";
    public String PushMethod = "";
    public List<String> MemberList;

    public String Expire = "";

}
