/*
 * Holds four statistics groups, each a StatisticsBean of day, month and all-time counts kept as
 * strings.
 */
package cn.cylelia.manager.module.proxy.bean;

/**
 * 代理中心 - 渠道统计 - 其他统计
 */
public class OtherStatisticsVO {
	public StatisticsBean HHR;
	public StatisticsBean PayHHR;//实际合伙人
	public StatisticsBean XiaoDian;
	public StatisticsBean MenDian;
	
	public static class StatisticsBean{
		public String DayCount;
		public String MonthCount;
		public String AllCount;
	}
}
