/*
 * Holds two switch values and an SMS quota, all kept as strings.
 */
package cn.cylelia.manager.letao_module.my.bean;

public class LetaoSMSManageVO {

    public String SecKillOrderSmsSwitch;//超过库存

    public String OvertimeSMSReminderSwitch;//飞鸽

    public String SmsNum;//短信额度
}
