/*
 * A page of coupon rows with unused and used totals as strings.
 */
package cn.cylelia.manager.letao_module.bwc.bean;

import java.util.List;

public class LetaoBwcCouponSVO {
    public String UnUseNum;
    public String UsedNum;
    public List<LetaoBwcCouponVO> DataList;
}
