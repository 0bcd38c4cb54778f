/*
 * Holds two integer flags, for showing and for joining an activity, plus a message text.
 */
package cn.cylelia.manager.module.main.bean;

/**
 * 活动是否展示实体类
 */
public class ActiveTaskIsShowVO {
    // 是否显示活动
    public int ShowActive;

    // 是否加入活动
    public int IsJoinActive;

    public String message;

}
