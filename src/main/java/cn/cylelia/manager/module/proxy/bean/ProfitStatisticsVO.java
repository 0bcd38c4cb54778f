package cn.cylelia.manager.module.proxy.bean;

/**
 * 代理中心 - 渠道统计 - 收益统计
 */
public class ProfitStatisticsVO {
	public String HHR;//拉人到合伙人（元）
	public int HHRRatio;//收益环比
	public String XiaoDian;//拉人到小店（元）
	public int XiaoDianRatio;//收益环比
	public String DingDan;//订单（元）
	public int DingDanRatio;//收益环比
	public String LaXin;//注册拉新（元）
	public int LaXinRatio;//收益环比
}
