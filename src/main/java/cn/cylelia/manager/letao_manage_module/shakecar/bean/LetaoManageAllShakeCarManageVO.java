/*
 * Holds the equipment management summary: counts of equipment by kind and state, coin totals,
 * return contact text, flags for clerk rights and forced purchases, and a list of individual
 * units. Counts and flags are all kept as strings, in the form the response gives them.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageAllShakeCarManageVO {
    public String TotalCount;//摇摇车总数量
    public String ModuleCount;//摇摇车模具数量
    public String InStorageCount;//摇摇车未销售数量
    public String ModuleOnline;//网络关闭的摇电车模具的总投币量
    public String VirtualGameOnline;//电玩游艺类网络关闭的总投币量
    public String TurntableOnline;//全部兑奖类型网络关闭的总投币量
    public String YYCOnline;//已售出的摇摇车投币量
    public String OnlineCount;//摇摇车在线数量
    public String OffLineCount;//摇摇车不在线的数量
    public String Turntablecount;//大转盘数量
    public String VirtualGameCount;//电玩游艺类数量
    public String YYCcount;//摇摇车数量
    public String ScrapTotal;//报废总数量
    public String BrokenCount;//坏机数
    public String YYCScrap;//摇摇车报废数量
    public String ReturnGoods_Text;//退货说明
    public String ReturnGoods_Tel;//退货联系电话
    public String StockWarnNumber;//库存警告数
    public String isClerk;//是否是店员权限：1是，0否
    /**
     * One entry per unit, each carrying its id, name, stock code, status text and colour, store,
     * payment end time, MAC code and express number.
     */
    public List<ShakeCarBean> KidRidList;
    public String IsBuyMoudleButton;//强制要求加盟商购买设备：1是，0否
    public String Deduction_Button;//是否开启每月扣费：1是，0否

    public static class ShakeCarBean {
        public String EquipmentId;
        public String EquipmentName;
        public String StockCode;
        public String ModuleCount;
        public String Type;
        public String StockNumber;
        public String StatusText;
        public String StatusColor;
        public String AlreadyPayText;
        public String StoreName;
        public String StoreConactMobile;
        public String PayEndTime;
        public String MacCode;
        public String StockColor;
        public String ExpressNo;
    }
}
