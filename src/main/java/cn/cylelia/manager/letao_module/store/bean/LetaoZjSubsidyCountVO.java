/*
 * Holds a subsidy total's money and count, both as text.
 */
package cn.cylelia.manager.letao_module.store.bean;

/**
 * Purpose: 商家订单补贴合计
 */

public class LetaoZjSubsidyCountVO {

    public String money;
    public String count;
}
