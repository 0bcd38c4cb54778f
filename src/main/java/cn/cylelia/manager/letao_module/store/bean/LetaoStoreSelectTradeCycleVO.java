/*
 * Pairs a weekday label with a checked flag; the no-argument constructor leaves week null and
 * isChecked false.
 */
package cn.cylelia.manager.letao_module.store.bean;

/**
 * Purpose: (星期)
 */

public class LetaoStoreSelectTradeCycleVO {

    public LetaoStoreSelectTradeCycleVO() {

    }

    public LetaoStoreSelectTradeCycleVO(String week, boolean isChecked) {
        this.week = week;
        this.isChecked = isChecked;
    }

    public String week;
    public boolean isChecked;
}
