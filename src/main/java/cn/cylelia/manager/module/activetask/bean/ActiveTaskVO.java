/*
 * Summary of one task with name, description and top commission, plus buttons that are each a code
 * and text pair.
 */
package cn.cylelia.manager.module.activetask.bean;

import java.util.List;

public class ActiveTaskVO {

    public String ActiveId;
    public String ActiveName;
    public String Description;
    public String HighestCommission;

    public List<ButtonListBean> ButtonList;

    public static class ButtonListBean {
        public String buttoncode;
        public String buttontxt;
    }
}
