/*
 * Plain holder of four public string fields with no defaults, so unset ones stay null.
 */
package cn.cylelia.manager.getcash.bean;

public class StoreGetCashSuccessVO {
    public String divideBalance;
    public String Tips;
    public String FaPiaoH5Url;
    public String remark;
}
