/*
 * Holds one coupon entry tied to a level; its public fields default to zero, empty text, "0"
 * prices and CouponType "3".
 */
package cn.cylelia.manager.letao_module.coupon.bean;

public class LetaoBigTurntableAddCouponVO {

    public int         LevelNum     = 0;
    public int         ExpireDay    = 0;
    public String      CouponName   = "";
    public String      Full_Price   = "0";
    public String      Less_Price   = "0";
    public String      CouponRemark = "";
    public String      LevelValue   = "";
    public String      CouponType   = "3";
    public int         CouponId     = 0;
    public int         CustomCouponType     = 0;

    /**
     * Overwrites every field of this object with the source's values; String fields share the
     * source's references, and a null source throws NullPointerException.
     */
    public void copy(LetaoBigTurntableAddCouponVO sourceBean) {
        this.LevelNum = sourceBean.LevelNum;
        this.ExpireDay = sourceBean.ExpireDay;
        this.CouponName = sourceBean.CouponName;
        this.Full_Price = sourceBean.Full_Price;
        this.Less_Price = sourceBean.Less_Price;
        this.CouponRemark = sourceBean.CouponRemark;
        this.LevelValue = sourceBean.LevelValue;
        this.CouponType = sourceBean.CouponType;
        this.CouponId = sourceBean.CouponId;
        this.CustomCouponType = sourceBean.CustomCouponType;
    }
}
