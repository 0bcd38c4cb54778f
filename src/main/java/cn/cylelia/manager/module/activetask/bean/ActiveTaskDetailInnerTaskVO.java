/*
 * Public fields for one inner task: commission text, name and image string.
 */
package cn.cylelia.manager.module.activetask.bean;

public class ActiveTaskDetailInnerTaskVO {

    public String commission;
    public String SmallTaskName;
    public String img;
}
