/*
 * Holds a count together with a list of balance entries, each giving its day, time, status code,
 * status text and remark.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

import java.util.List;

public class LetaoManageResultVO {

    public int count;
    public static class ItemBean {
        public String Month_Day;
        public String Hour_Point;
        public String Status;
        public String StatusText;
        public String Remark;
    }

    public List<ItemBean> BalanceMoneyList;
}
