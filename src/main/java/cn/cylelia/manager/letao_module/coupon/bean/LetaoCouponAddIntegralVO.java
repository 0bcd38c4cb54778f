/*
 * Holds a member's id, name, mobile and integral together with a list of coupons, whose prices are
 * doubles and whose flags are ints; CheckMsg defaults to empty text and the other fields start
 * null or zero.
 */
package cn.cylelia.manager.letao_module.coupon.bean;

import java.util.List;

public class LetaoCouponAddIntegralVO {

    public String CheckMsg = "";
    public String MemberId;
    public String NickName;
    public String Mobile;
    public String Integral;
    public List<CouponListBean> CouponList;

    public static class CouponListBean {

        public String Id;
        public String CouponName;
        public double Full_Price;
        public double Less_Price;
        public String Expire;
        public String CouponRemark;
        public int CouponType;
        public String CouponTypeText;
        public int IsDelete;
        public int IntegralEnable;
        public int PushMethod;
        public int AssignMethod;
        public int isChecked;
    }
}
