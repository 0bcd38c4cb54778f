package cn.cylelia.manager.letao_module.shakecar.bean;

import java.util.List;

/**
 * x holds the axis labels and y the values, as separate lists.
 */
public class LetaoWinningStatisticsVO {
/** 今日中将次数	string */	public String total;
/** 月度中将次数	string */	public String monthTotal;
/** 查询月份	string */	public String monthTime;
    /** x轴	List<String> */	public List<String> x;
    /** y轴	List<Integer> */	public List<Integer> y;
}
