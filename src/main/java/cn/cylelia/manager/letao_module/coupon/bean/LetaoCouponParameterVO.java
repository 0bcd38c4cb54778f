/*
 * Request parameters that the coupon list fragment serializes to JSON; paging starts at page 1
 * with 20 rows.
 */
package cn.cylelia.manager.letao_module.coupon.bean;

public class LetaoCouponParameterVO {

    public int couponId;
    /**
     * 搜索关键字
     */
    public String searchKey = "";
    /**
     * 页索引
     */
    public int pageIndex = 1;
    /**
     * 分页条数
     */
    public int pageSize = 20;
    /**
     * 二维码内容
     */
    public String QrCode = "";
}
