package cn.cylelia.manager.letao_module.shakecar.bean;

import cn.cylelia.manager.letao_module.coupon.bean.LetaoBigTurntableAddCouponVO;

import java.util.List;

/**
 * Describes one turntable prize entry and its coupon list. The string fields default to empty,
 * except isSelect, which starts at "0", and planUrl, which starts as a single space.
 */
public class LetaoTurntablePrizeSettingVO {
    /** 设备编号	string */
    public String MacCode = "";
    public String isSelect = "0";
    public String planTypeTitle = "";
    public String planUrl = " ";
    public String planTypeNo = "";
    public String type = "";
    public int id;
    /** 优惠券集合 */	public List<LetaoBigTurntableAddCouponVO> List;
}
