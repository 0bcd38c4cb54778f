/*
 * Pairs a refresh flag with a list of SuperRebate goods.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class SuperRebateS {
    public boolean refreshFlag;
    public List<SuperRebate> columnSourceGoodList;
}
