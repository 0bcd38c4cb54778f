package cn.cylelia.manager.letao_module.shakecar.bean;

import java.util.List;

public class LetaoBigTurntableCouponVO {
    /** 未核销数量 */	public int weihexiao;
/** 已核销数量 */	public int yihexiao;

/** 已失效数量 */	public int yishixiao;

/**
 * The field is named List like the type. Java keeps the two apart, so java.util.List still
 * resolves as a type here.
 */
public List<ItemCoupon> List;

    /**
     * One coupon row. The prices are whole ints, while the dates stay as unparsed strings.
     */
    public static class ItemCoupon {
        /** 手机号	string */	public String Mobile;
        /** 优惠券名称	string */	public String CouponName;
        /** 优惠券状态	string */	public String CouponStatus;
        /** 优惠券状态颜色	string */	public String CouponStatusColor;
        /** 优惠券备注	string */	public String CouponRemark;
        /** 优惠券等级名称	string */	public String LevelName;
        /** 优惠券类型 代金券=1,满减券=2	int */	public int CouponType;
        /** 满金额	int */	public int Full_Price;
        /** 减金额	int */	public int Less_Price;
        /** 优惠券等级ID	int */	public int LevelNum;
        /** 开始日期	string */	public String BeginDate;
        /** 到期时间	string */	public String Expire;
    }

}
