/*
 * Holds one funds entry: its title, time, amount and content, all as strings.
 */
package cn.cylelia.manager.module.home.bean;

public class FinanceVO {
    public String title;
    public String funds_time;
    public String funds_money;
    public String funds_content;
}
