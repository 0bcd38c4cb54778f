/*
 * Holds a single store's financial report: income totals, the advance balance and its status, the
 * amount to settle, a footer tip, the withdrawal flag and figures per piece of equipment.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageSingleStoreFinancialReportFormVO {
    public String InsertCoinsAmount;
    public String FreeCoins;
    public String RemoteFreeCoins;
    public String OnlinePayAmount;
    public String TotalIncome;
    public String User_AdvancesBalance;
    public int User_AdvancesStatus;
    public String ToEquilibrateAmount;
    public String ToEquilibrateAmountColor;
    public String AlertTips;//底部提示语
    public int IsBalanceMoney_Button;//是否开启余额提现：1 开启，0关闭

    public List<ShakeCarInfoListBean> KidRidSumList;
    /**
     * Overall totals as key and value text pairs, in the same shape as each unit's StaticList.
     */
    public List<ItemBean> AllYYCTotal;

    public static class ShakeCarInfoListBean {
        public String EquipmentId;//设备编号
        public String EquipmentName;//设备名称
        public String InsertCoinsAmount;//投币总金额
        public String FreeCoins;//免费投币
        public String RemoteFreeCoins;//远程免费
        public String OnlinePayAmount;//线上支付总额
        public String IsEmptyData;//该空机是否有统计数据 1 是 0 否
        public String Startups;//开机数（只有网络关闭才会统计）
        public String FreeTimes;//免费次数(只有需要转化成币的才会有值)
        public List<ItemBean> StaticList;//统计列表
    }

    public static class ItemBean {
        public String Key;
        public String Value;
    }

}
