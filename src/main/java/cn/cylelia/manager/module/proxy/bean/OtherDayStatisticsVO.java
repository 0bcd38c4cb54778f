package cn.cylelia.manager.module.proxy.bean;

/**
 * 代理中心 - 渠道统计 - 其他统计 - 每日详情
 */
public class OtherDayStatisticsVO {
	public String Date;//日期
	public String HHRCount;//拉合伙人
	public String XiaoDian;//小店
	public String MenDian;//门店
}
