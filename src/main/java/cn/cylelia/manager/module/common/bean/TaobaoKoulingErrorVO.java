/*
 * Title and tip text shown when a Taobao share code check fails.
 */
package cn.cylelia.manager.module.common.bean;

/**
 * 淘口令检查失败的提示
 */
public class TaobaoKoulingErrorVO {
    public String title;
    public String tip;
}
