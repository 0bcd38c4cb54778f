/*
 * A Taobao share code read as a search: the title to show and the keyword to search for.
 */
package cn.cylelia.manager.module.common.bean;

/**
 * 淘口令识别为搜索词（搜索再赚到）
 */
public class TaobaoKoulingSearchVO {
    public String title;
    public String keyword;
}
