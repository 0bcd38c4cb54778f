/*
 * One product line of an order; isExpress selects the grey price display in OrderItemAdapter.
 */
package cn.cylelia.manager.module.nearby.home.bean;

public class GoodItem {
    public String product_id;
    public String product_name;
    public String product_num;
    public String product_price;
    public boolean isExpress = false;
}
