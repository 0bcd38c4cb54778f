/*
 * Carries the remark, tips text and balance returned after a cash request.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class LetaoGetCashSuccessVO {

    public String remark;
    public String tips;
    public String balance;
}
