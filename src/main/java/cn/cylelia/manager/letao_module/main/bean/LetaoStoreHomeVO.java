/*
 * Holds a store's profit and order count, both stored as strings.
 */
package cn.cylelia.manager.letao_module.main.bean;

public class LetaoStoreHomeVO {
    public String profit;
    public String order_count;
}
