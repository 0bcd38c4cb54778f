/*
 * Holds earnings statistics for today, yesterday, this month and the last twelve months, all as
 * text. Each field defaults to "0" and Status to "1", so unset fields still show a value.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoAdvVO {


	/**
	 * 今天的效果
	 */
	public String TodayEffect="0";
	
	/**
	 * 今天的效果金额
	 */
	public String TodayEffectMoney="0";
	
	/**
	 * 昨天的效果
	 */
	public String YesterdayEffect="0";
	
	/**
	 * 昨天的效果金额
	 */
	public String YesterdayEffectMoney="0";
	
	/**
	 * 近12个月效果
	 */
	public String AllCount="0";
	
	/**
	 * 近12个月金额
	 */
	public String AllMoney="0";
	
	/**
	 * 本月效果
	 */
	public String SearchCount="0";
	
	/**
	 * 本月金额
	 */
	public String SearchMoney="0";
	
	/**
	 * 不等于1则表示没有开通，需要去开通领钱版
	 */
	public String Status="1";

}
