/*
 * One participant row, filled from the response array by JSON.parseArray in
 * ActivePartInUserInfoActivity, with status and reward kept as strings.
 */
package cn.cylelia.manager.module.activetask.bean;

public class ActiveTaskPartInUsersListVO {
    public int id;
    public String PromotionSubName;        //小任务的名称
    public String PromotionTaskName;    //小任务内大任务的名称
    public String SignupRealName;        //参赛者姓名
    public String SignupMobile;            //参赛者手机
    public String MemberId;
    public String ZJStatus;
    public String RewardMoney;
    public String StoreId;
}
