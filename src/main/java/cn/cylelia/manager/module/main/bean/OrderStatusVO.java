/*
 * Holds one status entry as four strings: code, display text, count and unit, with the count kept
 * as text.
 */
package cn.cylelia.manager.module.main.bean;

/**
 * 点击的订单状态信息实体类
 */
public class OrderStatusVO {
    
    public String StatusCode; // 如：tixing(提醒)
    
    public String StatusText; // 如：距离返回时间4小时
    
    public String StatusCount; // 如：4
    
    public String StatusDes; // 如：hours(小时)
    
}
