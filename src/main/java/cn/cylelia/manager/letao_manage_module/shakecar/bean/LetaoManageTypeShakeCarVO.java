/*
 * Holds one equipment type as sold and shown by the type adapter: picture, name, price, size,
 * coins per play, quantity, selection, warranty, pickup options, coupon and category. The adapter
 * reads ImageUrl, Name, BuyNumber, Size, SalePrice, StartGold, IsChecked, WarrantyPeriod and
 * CategoryName.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageTypeShakeCarVO {
    public int Category;//1：儿童坐骑  2：摇摇车
    public String Id;
    public String ImageUrl;
    public String Name;
    public int PlayTime;
    public String Status;
    public String MacCode;
    public int StockNumber;//开启模具库存预警：1是，0否；摇摇车库存预警数量
    public String SalePrice;
    public String Size;
    public String StartGold;
    /**
     * Starts at 0; the adapter only displays this number and leaves changing it to its listener.
     */
    public int BuyNumber = 0;//购买数量
    /**
     * The adapter treats only "1" as checked.
     */
    public String IsChecked = "0";//是否选中
    public String WarrantyPeriod = "";//质保期
    public String EquipmentFreightText = "";//销售说明
    public String EquipmentBasics = "";//基础投币
    public String CouponMoney = "";///红包金额
    public String IsPickedUp = "0";//是否到店自提1是，0否
    public String IsPickedUpText = "";//到店自提文本提示语
    public String IsPickedUpMoney = "";//到店自提运费
    /**
     * Defaults to "" rather than null, so comparing it with the previous row's name in the adapter
     * does not hit null.
     */
    public String CategoryName = "";
    public int CouponNum;
    public List<LetaoManageModuleTypeVO> ModuleTypeList;
}
