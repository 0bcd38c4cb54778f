/*
 * Holds int flags and two messages that default to empty strings; the existing comments give
 * IsHidden and isSwitch as 1/0 switches.
 */
package cn.cylelia.manager.letao_module.my.bean;

public class LetaoSwtichMoneyCodeVO {

    public int IsHidden;//显示收款码1显示 0不显示,
    public int AdZoneOpen;//开通联盟状态
    public String AdZoneMsg = "";//提示语
    public String validTips ="";


    public int isSwitch; //是否上传淘口令控制0否1是
}
