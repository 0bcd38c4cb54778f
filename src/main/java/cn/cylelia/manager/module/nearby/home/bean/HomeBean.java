/*
 * Plain holder for an order's name, time, number, price and address strings.
 */
package cn.cylelia.manager.module.nearby.home.bean;

public class HomeBean {
    public String name;
    public String time;
    public String order_no;
    public String price;
    public String address;
}
