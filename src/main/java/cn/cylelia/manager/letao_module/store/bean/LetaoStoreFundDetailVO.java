/*
 * One fund movement with name, amount, time, order code and id, all kept as text even where
 * numeric.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class LetaoStoreFundDetailVO {


    /**
     * remark : 0.07
     * money : 1.91
     * id : 16355
     * name : 平台转账
     * datetime : 2018-09-21 22:42:13
     */

    public String remark;
    public String money;
    public String id;
    public String name;
    public String ordercode;
    public String datetime;
}
