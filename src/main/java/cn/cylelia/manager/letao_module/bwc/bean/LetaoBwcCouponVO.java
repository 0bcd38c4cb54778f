/*
 * Holds one issued coupon row as strings: type and name, status with its display colour, expiry
 * text, user mobile and rule remark. An int isExpand records the list item's expanded state.
 */
package cn.cylelia.manager.letao_module.bwc.bean;

public class LetaoBwcCouponVO {
    /**
     * 优惠券类型名称
     */
    public String CouponTypeName;
    /**
     * 红色（#FF5254）：没有使用，
     * 灰色（#b9b9b9）：过期
     * 紫色（#a56be0）：已使用
     */
    public String CpuponStatusColor;
    /**
     * 优惠券名称
     */
    public String CouponName;
    /**
     * 过期时间（yyyy-MM-dd HH:mm）
     */
    public String ExpDate;
    /**
     * 使用者手机号
     */
    public String Mobile;
    /**
     * 优惠券状态
     */
    public String CpuponStatus;
    /**
     * 是否过期（1：未过期，2：已过期）
     */
    public String IsExp;
    /**
     * 优惠券简织使用规则
     */
    public String Remark;
    /**
     * 列表项是否展开
     */
    public int isExpand;

}
