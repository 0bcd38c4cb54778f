/*
 * Combines a task's basic info, its inner-task list and its buttons, which reuse ActiveTaskVO's
 * nested button type, with a maximum commission string.
 */
package cn.cylelia.manager.module.activetask.bean;

import java.util.List;

/**
 * 活动的详情
 */
public class ActiveTaskDetailVO {

    public String maxCommossion;
    public ActiveTaskDetailBasicInfoVO BigTaskModek;
    public List<ActiveTaskDetailInnerTaskVO> ListSmallTask;
    public List<ActiveTaskVO.ButtonListBean> ListBtn;
}
