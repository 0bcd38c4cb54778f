/*
 * Public-field holder for a task's basic details, where every time, including the create, update,
 * cut-off and promotion ranges, is kept as a String and each status or type value is a bare int.
 */
package cn.cylelia.manager.module.activetask.bean;

public class ActiveTaskDetailBasicInfoVO {

    public int sysuserid;
    public int id;
    public String name;
    public String describe;
    public String url;
    public int zjStatus;
    public int taskType;
    public int isdel;
    public String createTime;
    public String updateTime;
    public String cutOffStartTime;
    public String cutOffEndTime;
    public String promotionStartTime;
    public String promotionEndTime;
    public int StoreType;
    public int memberCheckType;
    public int openType;
    public String memberAward;
    public int PersonCountMax;
}
