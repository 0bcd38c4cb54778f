/*
 * Help tip text and picture address, both plain strings.
 */
package cn.cylelia.manager.module.activetask.bean;

public class TaobaoLxHelpVO {

    public String Tips;     //帮助提示语
    public String PicUrl;   //帮助配图

}
