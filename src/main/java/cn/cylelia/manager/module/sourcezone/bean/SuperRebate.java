/*
 * One goods entry with name, sales, URL, pictures, rate and price, every field kept as a plain
 * string.
 */
package cn.cylelia.manager.module.sourcezone.bean;

public class SuperRebate {
    public String GoodsName;
    public String GoodsLitToolColor;
    public String MonthInSales;
    public String GoodsUrl;
    public String GoodsPic;
    public String GoodsPicIdle;
    public String GoodsZGF;
    public String GoodsSyts;
    public String Rate;
    public String GoodsLitTool;
    public String Price;
}
