package cn.cylelia.manager.letao_module.shakecar.bean;

import java.util.List;

/**
 * Amounts are strings as sent, so totals need parsing, and either list may be null when absent.
 */
public class LetaoMyIncomeVO {


/** 总收益	string */	public String TotalIncome;
/** 简易统计表	List<ItemBean> */	public List<ItemBean> AllYYCTotal;
/** 提示内容	string */	public String AlertTips;
/** 在线支付金额	string */	public String OnlinePayAmount;
/** 投币支付金额	string */	public String InsertCoinsAmount;

/** 赠送金额	string */	public String FreeCoins;
/** 远程活动赠费	string */	public String RemoteFreeCoins;
/** 设备分润列表	List<InfoListBean>  */	public List<InfoListBean> KidRidSumList;

/** 待平衡	string */	public String ToEquilibrateAmount;

/** 待平衡文字色 颜色	string */	public String ToEquilibrateAmountColor;


    /**
     * Key/Value pair used by both AllYYCTotal and each device's StaticList.
     */
    public static class ItemBean {
        /** TotalList健值	string */
        public String Key;
        /** TotalList健值内容	string */
        public String Value;
    }

    /**
     * One device's share row. Its StaticList holds the detailed pairs.
     */
    public static class InfoListBean {
        /** 在线支付金额	string */	public String OnlinePayAmount;
        /** 投币支付金额	string */	public String InsertCoinsAmount;
        /** 远程活动赠费	string */	public String RemoteFreeCoins;
        /** 品类名称	string */	public String EquipmentName;
        /** 启动总次数	string */	public String Startups;
        /** 免费赠送次数	string */	public String FreeTimes;
        /** 设备编号	string */	public String EquipmentId;
        /** 各个分润列表 	List<ItemBean>  */	public List<ItemBean> StaticList;
    }

}
