/*
 * Holds a financial report: coin, free-coin, online and card income totals, the advance balance
 * with its status, the amount to settle and its display colour, and a per-equipment breakdown.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageFinancialReportFormVO {
    public String InsertCoinsAmount;
    public String FreeCoins;
    public String RemoteFreeCoins;
    public String OnlinePayAmount;
    public String VIPCardAmount;
    public String TotalIncome;
    public String User_AdvancesBalance;
    public String ToEquilibrateAmount;
    public String ToEquilibrateAmountColor;
    public String YFK_RechargeMobile;

    public int User_AdvancesStatus;

    /**
     * Each entry names a piece of equipment and lists its statistics as key and value text pairs,
     * so new figures need no new fields.
     */
    public List<ShakeCarInfoListBean> KidRidSumList;

    public static class ShakeCarInfoListBean {
        public String EquipmentName;
        public List<ItemBean> StaticList;
    }

    public static class ItemBean {
        public String Key;
        public String Value;
    }

}
