package cn.cylelia.manager.module.proxy.bean;

/**
 * 代理中心 - 渠道统计 - 收益统计 - 每日详情
 */
public class ProfitDayStatisticsVO {
	public String Date;//日期
	public String LaXin;//拉新
	public String DingDan;//订单
	public String HHR;//合伙人
	public String XiaoDian;//小店
}
