/*
 * Minimal id and name pair for an inner task.
 */
package cn.cylelia.manager.module.activetask.bean;

public class ActiveTaskInnerTaskVO {
    public int id;
    public String name;
}
