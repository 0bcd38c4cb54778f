package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * MoneyKey, MoneyValue and MoneyColor together describe one labelled, coloured amount.
 */
public class LetaoShakeCarManagePZDetailVO {
/** 说明	string */	public String Remark;
/** 收益类型	string */	public String InCome;
/** 本期收益	string */	public String MoneyValue;
/** 本期收益 颜色	string */	public String MoneyColor;
/** 在线支付金额	string */	public String ToEquiliOnlinePayAmount;
/** 投币支付金额	string */	public String ToEquiliInsertCoinsAmount;
/** 平衡总收益	string */	public String ToEquiliTotalIncome;
/** 平衡时间	string */	public String EquiliTime;
    /** 本期收益 名称	string */	public String MoneyKey;
}
