/*
 * Holds the data of an equipment order being edited: the types on offer, the consignee and
 * address, freight and total text, prompts, coupons, the stock units that can be added, and a
 * remark.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageEditShakeCarInfoVO {
    public String Id;
    public List<LetaoManageTypeShakeCarVO> YaoYaoType;
    public String Consignee;
    public String Phone;
    public String BondMoney;
    public String ExpressStatus;
    public String ProvinceCode;
    public String ProvinceName;
    public String CityCode;
    public String CityName;
    public String DisCode;
    public String DisName;
    public String AddressInfo;
    public String PickedUpProvinceMoney;//省城物流费用
    /**
     * These text fields start as empty strings rather than null, so text that is not set reads as
     * blank.
     */
    public String EquipmentTotalFreight = "";
    public String EquipmentTotal = "";
    public String ButtonText = "";//提交订单
    public String TipsText = "";// 运费以运营中心实际为准
    public String SmallTipsText = "";
    public List<LetaoManageCountShakeCarVO> YaoYaoKuCunlist;
    public String ShareRatio;//收益分享比例
    public String CouponMoney = "";
    /**
     * Unlike the money fields, the coupon count is an int and defaults to 0.
     */
    public int CouponNum;
    public String YaoYaoKuCunMaxAddNum;
    public String Remark = "";
}
