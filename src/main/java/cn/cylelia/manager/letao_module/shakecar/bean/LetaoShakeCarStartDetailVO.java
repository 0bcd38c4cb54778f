package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * Color is a code string, 1 or 2, not a colour value.
 */
public class LetaoShakeCarStartDetailVO {
/** 收入支出项目	string */	public String ItemName;
/** 收入支出金额	string */	public String Amount;
/** 金额颜色 1=红色,2=绿色	string */	public String Color;
/** 时间	string */	public String CreateTime;
/** 备注	string */	public String Remark;
}
