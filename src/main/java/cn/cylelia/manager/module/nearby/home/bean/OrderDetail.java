/*
 * Order detail data with every value, money amounts and dates included, kept as a string.
 * listshop_order_detail holds the order's product lines as GoodItem entries, the type
 * OrderItemAdapter displays.
 */
package cn.cylelia.manager.module.nearby.home.bean;

import java.util.List;

public class OrderDetail {
    public String createdate;
    public String end_money_real;
    public String payemethod;
    public String shop_phone;
    public String end_money_send;
    public String end_money_on_sale;
    public String signdate;
    public String state;
    public String Diliveryman;
    public String order_no;
    public String user_phone;
    public String shop_name;
    public String DiliveryAddress;
    public String end_money_box;
    public List<GoodItem> listshop_order_detail;
    public String user_address;
    public String user_name;

}
