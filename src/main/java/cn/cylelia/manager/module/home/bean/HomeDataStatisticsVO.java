/*
 * Holds one statistics entry: a numeric id with a key string and a value string.
 */
package cn.cylelia.manager.module.home.bean;

/**
 * 首页找厅数据统计
 *
 */
public class HomeDataStatisticsVO {
    public int dataId;
    public String dataKey;
    public String dataValue;
}
